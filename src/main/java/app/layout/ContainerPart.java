/*
 * Base for layout nodes that own a chain of children reached through firstChild and lastChild,
 * along with a layout cache, hidden and locked flags and start and end values. Changes go through
 * invalidate, whose bits decide whether to drop the cache, push the change to the parent and host,
 * unhide the part or push it down to the children; appendChild and removeChild both call it with
 * 3. Widths derive from start minus leading and trailing widths that subclasses may override.
 * Children are walked from lastChild along getNextSibling, while findBoundaryPart walks from
 * firstChild along getPrevSibling.
 */
package app.layout;

import java.util.ArrayList;

import app.codec.LayoutCache;

public abstract class ContainerPart extends LayoutNode {
    public int position;
    public boolean hidden;
    public LayoutCache cache;

    public LayoutNode firstChild;
    public LayoutNode lastChild;
    public boolean locked;
    /**
     * start and end hold Integer.MIN_VALUE until setStart or setEnd assigns them.
     */
    public int start = Integer.MIN_VALUE;
    public int end = Integer.MIN_VALUE;

    @Override
    public void clearCache(LayoutCache rect) {
        cache = null;
    }

    @Override
    public boolean invalidate(int changes) {
        // Returns true with nothing done when the part is locked, or visible with bit 4 clear;
        // otherwise it acts on each bit and returns false. For example a hidden part given 3
        // clears its cache, invalidates its parent with 3, asks the host to relayout and becomes
        // visible.
        if (!isHidden() && (changes & 4) == 0 || locked) {
            return true;
        }
        clearCache(null);
        if ((changes & 2) != 0) {
            if (getParent() != null) {
                getParent().invalidate(changes);
            }
            if (getHost() != null) {
                getHost().invalidateLayout();
            }
        }
        if ((changes & 1) != 0) {
            setHidden(false);
        }
        // Bit 4 reaches each child with bit 1 added, which also unhides them; a container of part
        // type 32 does not pass it down.
        if ((changes & 4) != 0 && getPartType() != 32) {
            LayoutNode g = lastChild;
            while (g != null) {
                g.invalidate(changes | 1);
                g = g.getNextSibling();
            }
        }
        return false;
    }

    @Override
    public LayoutCache getCache() {
        return this.cache;
    }

    @Override
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getStart() {
        return start;
    }

    @Override
    public final void setStart(int clientWidth) {
        start = clientWidth;
    }

    @Override
    public int getEnd() {
        return end;
    }

    @Override
    public void setEnd(int width) {
        end = width;
    }

    @Override
    public final void layoutChildren() {
        for (LayoutNode g = lastChild; g != null; g = g.getNextSibling()) {
            g.layoutChildren();
        }
    }

    public void appendChild(LayoutNode n) {
        n.ensureEditable();
        n.invalidate(1);
        invalidate(3);
        n.setParent(this);
        // n must already be linked to its siblings: firstChild moves to n when the chain is empty
        // or n's previous sibling is the old firstChild, and lastChild likewise through n's next
        // sibling.
        if (firstChild == null || n.getPrevSibling() == firstChild) {
            firstChild = n;
        }
        if (lastChild == null || n.getNextSibling() == lastChild) {
            lastChild = n;
        }
    }

    @Override
    public LayoutNode copyShallow() {
        ContainerPart q = (ContainerPart) super.copyShallow();
        q.firstChild = null;
        q.lastChild = null;
        return q;
    }

    public final boolean hasNoChildren() {
        return lastChild == null;
    }

    public void removeChild(LayoutNode n, boolean trim) {
        n.ensureEditable();
        n.detachFrom(this);
        invalidate(3);
        // The ends move to n's neighbours before the parent link is cleared; with trim set, a
        // container left without children removes itself.
        if (lastChild == n) {
            lastChild = n.getNextSibling();
        }
        if (firstChild == n) {
            firstChild = n.getPrevSibling();
        }
        n.setParent(null);
        if (trim && hasNoChildren()) {
            removeSelf();
        }
    }

    public final int getContentWidth() {
        // With start 100, leading 10 and trailing 5 the inner width is 90 and the content width
        // 85; the base widths are 0, so both equal start.
        return getInnerWidth() - getTrailingWidth();
    }

    public final int getInnerWidth() {
        return getStart() - getLeadingWidth();
    }

    public int getLeadingWidth() {
        return 0;
    }

    public int getLeadingWidthFor(boolean cellIgnored) {
        return getLeadingWidth();
    }

    public int getTrailingWidth() {
        return 0;
    }

    public int getTrailingWidthFor(boolean cellIgnored) {
        return getTrailingWidth();
    }

    public int getExtraWidth() {
        return 0;
    }

    public boolean isResizable() {
        return false;
    }

    // Moves children of the preceding containers, up to and including firstChild, into dstCell.
    public void moveChildrenTo(LayoutNode firstChild, ContainerPart dstCell) {
        if (dstCell == this) {
            return;
        }
        if (dstCell == null) {
            // A null destination is replaced by a new container, which is not handed back to the
            // caller.
            dstCell = createContainer();
        }
        dstCell.invalidate(4);
        // A box's layout state (part type 8) is recorded so that it is invalidated with 5 only if
        // the move changed that state.
        int prevState = firstChild.getPartType() == 8 ? ((LayoutBox) firstChild).getLayoutState() : 0;
        boolean moveFlag = true;
        // Sources are visited backwards along previousPart from dstCell; the inner loop relies on
        // moveTo taking the child out of srcCell so that srcCell.firstChild advances, and stops
        // once firstChild itself has moved.
        for (ContainerPart srcCell = (ContainerPart) dstCell.previousPart; moveFlag && srcCell != null; srcCell = (ContainerPart) srcCell.previousPart) {
            while (moveFlag && srcCell.firstChild != null) {
                LayoutNode nextChild = srcCell.firstChild;
                if (nextChild == firstChild) {
                    moveFlag = false;
                }
                nextChild.moveTo(dstCell);
            }
        }

        if (firstChild.getPartType() == 8 && prevState != ((LayoutBox) firstChild).getLayoutState()) {
            firstChild.invalidate(5);
        }
    }

    public final boolean isWithinParent(LayoutNode e) {
        while (e != null) {
            if (e == this) {
                return true;
            }
            e = e.getParent();
        }
        return false;
    }

    public final void addTrackedItem(TrackedItem element) {
        getTracking();
        PartReference reference = new PartReference(this);
        TrackingContext tracking = getTracking();
        element.reference = reference;
        tracking.items.add(element);
    }

    public final void addTrackedFromStory(TrackedSource trackable) {
        getTracking();
        TrackedItem item = trackable.getTrackingInfo().item;
        PartReference reference = trackable.createReference(this);
        TrackingContext tracking = getTracking();
        item.reference = reference;
        tracking.items.add(item);
    }

    public final ArrayList<LayoutNode> collectSiblings(LayoutNode firstChild, LayoutNode afterLastChild) {
        if (firstChild == null) {
            // A null start begins at lastChild; the walk stops before afterLastChild, at the
            // chain's end, or at a node whose parent is not this container.
            firstChild = this.lastChild;
        }
        ArrayList<LayoutNode> res = new ArrayList<>();
        while (firstChild != null && afterLastChild != firstChild && this == firstChild.getParent()) {
            res.add(firstChild);
            firstChild = firstChild.getNextSibling();
        }
        return res;
    }

    // Walks back from firstChild and returns the first box or anchor part that is not collapsed or skipped.
    public static LayoutMarker findBoundaryPart(ContainerPart q) {
        for (LayoutNode m = q.firstChild; m != null && m.getParent() == q; m = m.getPrevSibling()) {
            switch (m.getPartType()) {
            case 8:
                LayoutBox cb = (LayoutBox) m;
                if (!cb.isCollapsed()) {
                    return cb;
                }
                break;
            case 32:
                AnchorPart part = (AnchorPart) m;
                Anchor anchor = (Anchor) part.anchor;
                if (!anchor.isSkipped()) {
                    return part;
                }
                // A skipped anchor makes the walk resume from the sibling before its target; part
                // types other than 8 and 32 throw, and null means nothing qualified.
                m = anchor.target;
                break;
            default:
                throw new IllegalStateException("Unexpected part type.");
            }
        }
        return null;
    }
}
