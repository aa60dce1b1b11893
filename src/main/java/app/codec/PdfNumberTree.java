/*
 * Writes a PDF number tree dictionary whose /Nums array holds every element of entries in index
 * order, each one writing its own content.
 */
package app.codec;

public final class PdfNumberTree extends PdfObject {
    public int count;
    public SparseArray2<NumberEntry> entries = new SparseArray2<>();

    @Override
    public final void writeContent(ContentWriter out) {
        out.write("<</Nums [");
        for (int i = 0; i < entries.size; i++) {
            entries.get(i).writeTo(out);
            if (i != entries.size) out.write(" ");
        }
        out.write("]>>");
    }

    public PdfNumberTree(PdfDocument doc) {
        super(doc);
    }
}
