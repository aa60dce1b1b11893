/*
 * Activates first and stores it with the flag, then detaches second if present and, when target is
 * non-null, links second after it.
 */
package app.layout;

public final class LinkedPair {
    public boolean enabled;
    public DocumentElement first;

    public LinkedPair(DocumentElement first, boolean x, DocumentElement second, DocumentElement target) {
        this.first = first;
        first.activate();
        enabled = x;
        if (second != null) {
            NodeUtils.detach(second);
        }
        if (target != null) {
            target.linkAfter(second);
        }
    }
}
