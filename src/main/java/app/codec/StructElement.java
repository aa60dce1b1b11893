/*
 * A base for PDF structure elements holding an ordered list of kids; visit forwards the visitor to
 * each kid in list order, and writeKids writes them as a /K array.
 */
package app.codec;

import java.util.ArrayList;

public abstract class StructElement extends PdfObject {
    public ArrayList<StructKid> kids = new ArrayList<>();

    public StructElement(PdfDocument document) {
        super(document);
    }

    @Override
    public void visit(WriteVisitor visitor) {
        for (StructKid kid : this.kids) {
            kid.visit(visitor);
        }
    }

    public final void writeKids(ContentWriter writer) {
        // An empty list writes nothing, so no /K entry appears at all.
        if (this.kids.size() == 0) {
            return;
        }

        writer.write("/K [");
        // Each kid is followed by a space, so two kids give "/K [a b ]", where a and b are their
        // written forms.
        for (StructKid kid : this.kids) {
            kid.writeTo(writer);
            writer.write(" ");
        }
        writer.write("]");
    }

}
