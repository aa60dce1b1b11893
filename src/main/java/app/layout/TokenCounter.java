/*
 * When both flags hold after base setup, counts the document's children with a ChildIterator and
 * stores the count.
 */
package app.layout;

public final class TokenCounter extends NodeVisitorBase {
    public TokenCounter(DocumentContext context, DocumentOptions options) {
        super(context, options.source, 262144, 0);
        if (isFlagged() && isCounted()) {
            ChildIterator itr = new ChildIterator(document, 8, true);
            count = itr.getCount();
        }
    }
}
