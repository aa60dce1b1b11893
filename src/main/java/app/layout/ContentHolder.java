/*
 * Holds an optional PartReference to a DocumentPart, and getPart and setPart treat null as no
 * content. copy clones the holder, then gives the clone content.deepCopy() in place of the shared
 * reference.
 */
package app.layout;

public final class ContentHolder implements Cloneable {
    public PartReference content;

    public final DocumentPart getPart() {
        return content != null ? content.part : null;
    }

    public final ContentHolder copy() {
        try {
            ContentHolder copy = (ContentHolder) clone();
            if (this.content != null) {
                copy.content = this.content.deepCopy();
            }
            return copy;
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public final void setPart(DocumentPart part) {
        this.content = (part != null) ? new PartReference(part) : null;
    }
}
