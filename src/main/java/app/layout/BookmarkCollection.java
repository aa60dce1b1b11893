/*
 * Exposes the bookmark-start children of a node as CurveSolver wrappers, either by iteration or by
 * a case-insensitive name lookup. The constructor builds one ChildIterator over the node's
 * children, or uses the shared empty list when the node is not composite. BookmarkIterator and
 * findBookmark both wrap that shared list in a new NodeIterator, so each pass starts again from
 * the first child. Their casts assume the list yields only BookmarkStart nodes.
 */
package app.layout;

import app.codec.StringChecks;
import java.util.Iterator;
import java.util.Objects;

public class BookmarkCollection implements Iterable<CurveSolver> {

    public static final class BookmarkIterator implements Iterator<CurveSolver> {
        public BookmarkIterator(ChildIterator list) {
            // A null list fails here with NullPointerException, before any iterator exists.
            Objects.requireNonNull(list);

            iterator =
                new NodeIterator<ContentNode>(list);
        }    public Iterator<ContentNode> iterator;

        @Override
        public final CurveSolver next() {
            // A null element from the underlying iterator yields null rather than a wrapper.
            BookmarkStart next = (BookmarkStart)iterator.next();

            return next != null
                ? new CurveSolver(next)
                : null;
        }

        @Override
        public final boolean hasNext() {
            return iterator.hasNext();
        }

        @Override
        public final void remove() {
            // The collection is read-only through its iterators.
            throw new UnsupportedOperationException();
        }
    }
    public BookmarkCollection(ContentNode node) {
        // A non-composite node has no children, so the cast to ParentNode is reached only after
        // this check.
        if (!node.isComposite())
            nodeList = EmptyChildList.INSTANCE;
        else {
            ParentNode parent = (ParentNode)node;

            nodeList = new ChildIterator<>(parent,
                9, true);
        }

    }

    /**
     * Returns the first bookmark whose name matches ignoring case, or null when none does; every
     * call walks the list from its start.
     */
    public CurveSolver findBookmark(String name) {
        Objects.requireNonNull(name, "bookmarkName");

        ChildIterator list = nodeList;
        Objects.requireNonNull(list);
        NodeIterator iterator = new NodeIterator<ContentNode>(list);

        while (iterator.hasNext()) {
            BookmarkStart bookmark = (BookmarkStart)iterator.next();
            if (StringChecks.equalsIgnoreCase(name, bookmark.name))
                return new CurveSolver(bookmark);
        }

        return null;
    }

    @Override
    public Iterator<CurveSolver> iterator() {
        return new BookmarkIterator(nodeList);
    }

    public ChildIterator nodeList;


}
