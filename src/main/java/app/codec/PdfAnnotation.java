/*
 * Serialises an annotation as a PDF dictionary. It writes a fixed /Type, a /Subtype chosen from
 * the numeric subtype, /Rect, and /Contents only when that text is non-empty. Subclass entries
 * then come from writeExtras before the dictionary is closed, and subclasses also supply
 * collectAppearance.
 */
package app.codec;

public abstract class PdfAnnotation extends PdfObject {
    public String contents;
    /**
     * Starts at -1 until assigned elsewhere.
     */
    public int index = -1;
    public Rect2 rect = Rect2.EMPTY;
    public int subtype;

    public abstract void collectAppearance(AnnotationContext context, HashDictionary<PdfReference> hashDictionary);

    @Override
    public final void writeObject(ContentWriter contentWriter) {
        String str;
        contentWriter.writeToken("<<");
        contentWriter.writeNameEntry("/Type", "/Annot");
        // Only subtypes 0 to 3 are valid. Any other value throws after "<<" and /Type have already
        // been written, which leaves the dictionary unclosed.
        switch (this.subtype) {
            case 0:
                str = "/Link";
                break;
            case 1:
                str = "/Highlight";
                break;
            case 2:
                str = "/Underline";
                break;
            case 3:
                str = "/Widget";
                break;
            default:
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
        }
        contentWriter.writeNameEntry("/Subtype", str);
        contentWriter.writeRectEntry("/Rect", this.rect);
        if (StringChecks.isNotEmpty(this.contents)) {
            contentWriter.writeTextEntry("/Contents", this.contents);
        }
        // Runs while the dictionary is still open, so subclasses add entries to it rather than
        // whole objects.
        writeExtras(contentWriter);
        contentWriter.writeToken(">>");
    }

    public PdfAnnotation(PdfDocument pdfDocument, Rect2 rect2, String str, int i) {
        super(pdfDocument);
        this.rect = rect2;
        this.subtype = i;
        this.contents = str;
    }

    public abstract void writeExtras(ContentWriter contentWriter);
}
