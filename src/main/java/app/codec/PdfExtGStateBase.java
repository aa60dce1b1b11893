package app.codec;

/**
 * Base class for ExtGState dictionary objects.
 */

public abstract class PdfExtGStateBase extends PdfObjectBase implements NamedResource
{
    /**
     * The ExtGState resource name.
     */

	public String name;

	@Override
	public final String getName() { return this.name; }

	@Override
	public final void writeTo(ContentWriter writer) {
		// writeBody runs between the delimiters after /Type, so subclasses write entries only,
		// never their own "<<" or ">>".
		writer.write("<<");
		writer.writeName("/Type", "/ExtGState");
		this.writeBody(writer);
		writer.write(">>");
    }

	public abstract void writeBody(ContentWriter writer);

    /**
     * Creates a new instance of the indirect ExtGState dictionary.
     * 
     * @param document The hosting document.
     * @param name The ExtGState resource name.
     */
    public PdfExtGStateBase(PdfDocument document, String name) {
        super(document);
        this.name = name;
    }

    /**
     * Adds the state data to the passed resource dictionary.
     * 
     * @param resources The resource dictionary.
     */

	public abstract void applyResources(ResourceDictionary resources);
}
