package app.layout;

import java.util.Iterator;

public final class ElementList2 implements Iterable<LayoutNode> {
    public int endIndex;
    public int startIndex;
    public int step;
    public int count;
    public LayoutNode first;
    public LayoutNode last;

    /**
     * Only count, first and last are set; the index and step fields keep their defaults.
     */
    public ElementList2(LayoutNode first, LayoutNode last, int length) {
        this.count = length;
        this.first = first;
        this.last = last;
    }

    @Override
    public final Iterator<LayoutNode> iterator() {
        return new ElementIterator(this.first, this.last);
    }

    public static final class ElementIterator implements Iterator {
        public LayoutNode current;
        public LayoutNode start;
        public LayoutNode end;

        public ElementIterator(LayoutNode start, LayoutNode end) {
            this.start = start;
            this.end = end;
        }

        // Advances to the next node with a non-zero kind; next() only returns the current node.
        @Override
        public final boolean hasNext() {
            try {
                // The first call yields start without checking its kind, and later calls skip
                // kind-0 nodes. Every call moves on, so calling hasNext twice skips a node.
                if (this.current == null) {
                    this.current = this.start;
                    return true;
                } else if (this.current == this.end) {
                    return false;
                } else {
                    LayoutNode node = (LayoutNode) this.current.next;
                    while (true) {
                        this.current = node;
                        if (this.current.getKind() != 0) {
                            break;
                        }
                        node = (LayoutNode) this.current.next;
                    }
                    return true;
                }
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }

        @Override
        public final Object next() {
            return this.current;
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }
    }

    public static boolean isSpecialNode(int nodeType) {
        return NodeKinds.isGrouped(nodeType) || nodeType == 10754;
    }

    /**
     * Walks next or previous from node, skipping kind-0 nodes. Returns the farthest node in the
     * unbroken run of special nodes that are anchors or share the start node's group id. Returns
     * null if the first non-zero node fails.
     */
    public static LayoutNode findVisibleNode(LayoutNode node, boolean direction) {
        int targetId = node.owner.group.id;
        LayoutNode result = null;
        while (node != null) {
            if (node.getKind() != 0) {
                boolean predicate = isSpecialNode(node.getKind());
                if (predicate) {
                    predicate = node.isAnchor() || node.owner.group.id == targetId;
                }
                if (predicate) {
                    result = node;
                } else {
                    break;
                }
            }
            if (direction) {
                node = (LayoutNode) node.next;
            } else {
                node = (LayoutNode) node.previous;
            }
        }
        return result;
    }
}
