/*
 * Walks a LayoutBox's children from last to first through getPrevious and stops at a boundary
 * node.
 */
package app.layout;

import app.codec.Traversal;

/**
 * Iterates through child nodes backwards.
 */
public final class ReferenceIterator extends Traversal
{

    public ReferenceIterator(LayoutBox owner) {
        super(owner);
    }

    @Override
    public final boolean hasCurrent() {
        return ((LayoutItem)this.target) != null;
    }

    @Override
    public final boolean advance() {
        // The first advance starts at the owner's last child; later calls step back unless a
        // boundary has already been reached.
        if (!this.hasCurrent()) {
            this.target =
                (BoundaryNode) ((LayoutBox) (ContainerPart)this.source).lastChild;
        }
        else if (!this.isFinished()) {
            this.target =
                ((LayoutItem)this.target).getPrevious();
        }

        return !this.isFinished();

    }

    @Override
    public final boolean isFinished() {
        // Finished once the current item is a boundary; having no current item does not count as
        // finished.
        return this.hasCurrent()
            && ((BoundaryNode)(LayoutItem)this.target).isBoundary();
    }
}
