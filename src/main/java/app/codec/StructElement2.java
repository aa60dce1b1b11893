/*
 * Writes a PDF structure element dictionary: /Type /StructElem, the tag as /S and the parent's
 * reference as /P. /ID and /Alt are added only when non-empty, followed by subclass extras and the
 * kids.
 */
package app.codec;

public class StructElement2 extends StructElement {
    public StructElement parent;
    public String tag;

    public String id;

    public String altText;

    public StructElement2(PdfDocument document, String tag, String altText) {
        super(document);
        this.tag = tag;
        this.altText = altText;
    }

    @Override
    public final void writeBody(ContentWriter writer) {
        writer.write("<<");
        writer.writeEntry("/Type", "/StructElem");
        writer.writeEntry("/S", this.tag);
        // parent must be set before writeBody, since its reference is taken with no null check.
        writer.writeEntry("/P", this.parent.reference());
        if (TextUtils.isNotEmpty(this.id)) {
            writer.writeStringEntry("/ID", this.id);
        }

        if (TextUtils.isNotEmpty(this.altText)) {
            writer.writeTextEntry("/Alt", this.altText);
        }

        this.writeExtras(writer);
        this.writeKids(writer);
        writer.write(">>");
    }

    /**
     * Empty hook. Subclasses override it to add entries, which land after /Alt and before the
     * kids.
     */
    public void writeExtras(ContentWriter writer) {
    }
}
