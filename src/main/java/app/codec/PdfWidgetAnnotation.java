package app.codec;

public abstract class PdfWidgetAnnotation extends PdfObjectBase
{
    /**
     * The containing page object.
     */

	public PdfPage page;

    /**
     * The widget annotation rectangle.
     */

	public Rect2 rect;

    /**
     * The field flags.
     */

	public int flags;

	public boolean hidden;

	/**
     * The name of the field.
     */

	public String fieldName;

    /**
     * Computes the additional field flags.
     * 
     * @return The field flags.
     */

	public int computeFlags() {
		// Hidden fields add no bit; visible ones add 1, which writeTo ORs into flags.
		return this.hidden ? 0 : 1;
	}

    /**
     * Returns the widget field type.
     */

	public abstract int fieldType();

	protected PdfWidgetAnnotation() { 
		super(0);
	}

	@Override
	public final void writeTo(ContentWriter writer) {
    	writer.write("<<");
    	writer.writeName("/Type", "/Annot");
    	writer.writeName("/Subtype", "/Widget");
    	// page must be set before writing, since both its reference and its height are used.
    	writer.writeName("/P", this.page.getReference());
    	
    	String fieldTypeName;
    	// Only types 0 to 3 are valid; any other value throws after part of the dictionary has
    	// already been written.
    	switch (this.fieldType()) {
	    	case 0: fieldTypeName = "/Btn"; break;
	    	case 1: fieldTypeName = "/Tx"; break;
	    	case 2: fieldTypeName = "/Ch"; break;
	    	case 3: fieldTypeName = "/Sig"; break;
	    	default: 
	    		throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
    	}
    	writer.writeName("/FT", fieldTypeName);
    	writer.writeInt("/F", 4); // Print
    	// The rectangle is written in page coordinates with the origin at the bottom.
    	final float x = this.rect.x;
    	// Flips the vertical axis: with page height 792 and a rect bottom of 120, the lower edge
    	// is 672 and the upper edge is 672 plus the height.
    	final float y = this.page.height - this.rect.getBottom();
    	final float width = this.rect.width;
    	final float height = this.rect.height;
    	writer.write("/Rect");
    	writer.write(" ");
    	writer.write("[");
    	writer.writeNumber(x);
    	writer.write(" ");
    	writer.writeNumber(y);
    	writer.write(" ");
    	writer.writeNumber(x + width);
    	writer.write(" ");
    	writer.writeNumber(y + height);
    	writer.write("]");
    	// The OR is stored back into flags, so the computed bit stays set after writing; /Ff is
    	// left out only when the result is 0.
    	if ((this.flags |= this.computeFlags()) != 0) {
    		writer.writeInt("/Ff", this.flags);
    	}
    	writer.writeString("/T", this.fieldName);
    	this.writeFieldBody(writer);
    	writer.write(">>");
    }

    /**
     * Writes the field dictionary body.
     * 
     * @param writer The low-level ContentWriter instance.
     */

    public abstract void writeFieldBody(ContentWriter writer);
}
