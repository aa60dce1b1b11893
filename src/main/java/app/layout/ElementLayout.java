/*
 * Resolves where an element's content begins from a target offset and trims the frame's node lists
 * to match. seekPosition first builds an offset map of the node chain. When that map gives no
 * usable inline match, it scans forward with findStart and findNext instead. Either way it updates
 * cursor and contentOffset, removes or finishes leading and trailing list items that come before
 * the resolved node, and stores that node in pending. applyFlags clears pending whenever the
 * superclass does not consume the flags, handleEvent passes span updates to the frame bounds, and
 * getSnapshot builds and caches a frame whose contour comes from the bounds at the cursor.
 */
package app.layout;

import app.codec.Contour;
import app.codec.FrameResult;
import app.codec.FrameSnapshot;
import app.render.DocumentUtils;
import java.util.ArrayList;
import java.util.Iterator;

public class ElementLayout extends BaseLayout {

    /**
     * Node resolved by the last seekPosition call, or null when none was found or after applyFlags
     * cleared it; hasPending reports whether it is set.
     */
    public LayoutNode pending;

    @Override
    public final ContainerPart getStyle() {
        ContainerPart style = super.getStyle();
        // Fall back to the host's default part when no own part is set
        return style != null ? style : ((LayoutHost) host()).defaultPart;
    }

    @Override
    public final boolean applyFlags(int flags) {
        // If the superclass consumes the flags, pending is kept and true is returned; otherwise
        // pending is dropped until the next seekPosition.
        if (super.applyFlags(flags)) {
            return true;
        }
        pending = null;
        // Only the bit with value 2 is forwarded to the frame; any other bits just clear pending.
        if ((flags & 2) != 0) {
            getFrame().applyLayoutFlags(flags);
        }
        return false;
    }

    /**
     * One slot of the offset map built in seekPosition; an inline slot stands for a whole RunSpan,
     * anchored at its start node and carrying the offset reached after its nodes.
     */
    public static final class PositionEntry {
        public LayoutNode node;
        public int offset;
        public boolean inline;

        public PositionEntry(LayoutNode node, int offset, boolean inline) {
            this.node = node;
            this.offset = offset;
            this.inline = inline;
        }
    }

    public final void seekPosition(int targetOffset) {
        NodeMetrics metrics = (NodeMetrics) ((LayoutHost) host()).getPageLayout().metrics;
        int totalSize = ((NodeMetrics) ((LayoutHost) host()).getPageLayout().metrics).totalSize;
        // Orientation picks the metrics edge: leading when vertical, trailing otherwise;
        // effectiveOffset is only used on the vertical branch below.
        int leadingEdge = isVertical() ? metrics.leading : metrics.trailing;
        int effectiveOffset = targetOffset + leadingEdge;

        LayoutNode resolvedNode = null;

        if (!state().isDone()) {
            // Build a linear mapping of nodes with their logical offsets
            // (RunSpan children are collapsed into a single entry)
            ArrayList<PositionEntry> entries = new ArrayList<>();
            // Stays -1 until the first plain node is seen, so a RunSpan met before any plain node
            // adds no entry.
            int currentOffset = -1;

            // Phase 1: Linearize nodes
            LayoutNode scanner = firstNode;
            while (scanner != null) {
                RunSpan range = RunSpan.find(scanner);
                if (range != null) {
                    if (currentOffset >= 0) {
                        // Sum lengths of the inline range between start and end
                        LayoutNode s = range.start;
                        int inlineLength = 0;
                        while (true) {
                            inlineLength += s.getLength();
                            if (s == range.end) break;
                            s = s.getNext();
                        }
                        // Example: a plain node at offset 10 followed by a span whose nodes have
                        // lengths 3 and 4 gives an inline entry at 17.
                        entries.add(new PositionEntry(range.start, inlineLength + currentOffset, true));
                    }
                    // Continue scanning from range end
                    scanner = range.end;
                } else {
                    currentOffset = scanner.getOffset();
                    entries.add(new PositionEntry(scanner, currentOffset, false));
                }
                // After a span, scanning resumes at the node following range.end, so nodes inside
                // a span never get their own entries.
                scanner = scanner.getNext();
            }

            // Phase 2: Find first entry with offset > targetOffset
            boolean hasInlineContent = false;
            for (Iterator<PositionEntry> it = entries.iterator(); it.hasNext();) {
                PositionEntry entry = it.next();
                hasInlineContent |= entry.inline;
                // Entries follow chain order, so the first offset past the target is the nearest
                // following node; hasInlineContent only covers entries up to that match.
                if (entry.offset > targetOffset) {
                    resolvedNode = entry.node;
                    break;
                }
            }

            // Discard result if no inline nodes were encountered
            if (!hasInlineContent) {
                resolvedNode = null;
            }
        }

        // Stays -1 unless the box below is measured; only a positive shift moves the cursor.
        int shrinkOffset = -1;

        // Fall back to a linear scan when the logical traversal found nothing
        if (resolvedNode == null) {
            // A cursor already at or before the target means nothing is re-resolved: contentOffset
            // and pending keep their earlier values.
            if (cursor <= targetOffset) {
                return;
            }

            // Slow-path scan: iterate from start while nodes lie at or before targetOffset
            resolvedNode = findStart();
            // findStart must return a node here; its offset becomes the cursor even if the loop
            // does not advance.
            cursor = resolvedNode.getOffset();
            boolean atStart = true;
            // Leaves cursor at the offset of the last node at or before the target and
            // resolvedNode at the node after it, or null at the chain's end.
            while (resolvedNode != null && resolvedNode.getOffset() <= targetOffset) {
                cursor = resolvedNode.getOffset();
                resolvedNode = findNext(resolvedNode);
                atStart = false;
            }

            // atStart stays true only when the very first node already lies past the target.
            if (!atStart) {
                LayoutBox layoutBox = LayoutBox.class.isInstance(resolvedNode) ? (LayoutBox) resolvedNode : null;
                if (layoutBox != null) {
                    // Target relative to the following box; e.g. target 50 with cursor 40 gives
                    // 10.
                    int localTarget = targetOffset - cursor;
                    // The box is measured when layout is done, when it cannot shrink, or when its
                    // minimum size fits within localTarget.
                    if (state().isDone() || !layoutBox.isShrinkable() || layoutBox.getMinSize() <= localTarget) {
                        measuring = true;
                        shrinkOffset = BoundsUtil.measureShift(layoutBox, localTarget);
                        measuring = false;
                    }
                    if (shrinkOffset > 0) {
                        cursor += shrinkOffset;
                        // The cursor advances by the measured shift, and the box's detached child
                        // becomes the resolved node.
                        RtfSupport.detachRecursively((LayoutBox) layoutBox.child);
                        resolvedNode = (LayoutBox) layoutBox.child;
                    }
                }
            } else if (RtfSupport.hasWrapCode(firstNode)) {
                cursor = 0;
                resolvedNode = findStart();
            } else if (firstNode.getType() == 8) {
                if (!state().isDone()) {
                    firstNode.getOffset();
                    // Replacing targetOffset with cursor makes the contentOffset below use
                    // cursor.
                    targetOffset = cursor;
                    resolvedNode = firstNode.getNext();
                } else {
                    // Once layout is done, no node is resolved, so pending ends up null.
                    resolvedNode = null;
                }
            }
        }

        // Determine final content offset
        if (isVertical()) {
            // Example: target 50, cursor 40 and edge 5 give min(55, 45) = 45.
            contentOffset = Math.min(effectiveOffset, cursor + leadingEdge);
        } else {
            // Measured back from totalSize; e.g. totalSize 200, target 50, cursor 40, edge 5 gives
            // 200 - 40 - 5 = 155.
            contentOffset = (int) (totalSize - Math.min(targetOffset, cursor) - leadingEdge);
        }
        // Trim the frame's leading and trailing node lists up to the resolved node
        if (resolvedNode != null) {
            LayoutFrame frame = getFrame();
            FrameBounds frameBounds = frame.getFrameBounds(false);
            NodeList2[] containers = {frame.getLeadingNodes(false), frame.getTrailingNodes(false)};
            for (NodeList2 container : containers) {
                if (container == null) {
                    continue;
                }
                LayoutMarker node = (LayoutMarker) resolvedNode;
                LayoutNode lastStart = null;
                int removalLimit = 0;
                // Counts leading items that lie before the resolved node, walking back from each
                // item's start (or its style node for kind 25604) with getPrev.
                outer:
                while (removalLimit < ((ArrayList<?>) container.items).size()) {
                    RunSpan rangeItem = (RunSpan) ((ArrayList<?>) container.items).get(removalLimit);
                    LayoutNode start = rangeItem.start;
                    start.prepare();
                    if (rangeItem.getKind() == 25604) {
                        // Scan from style node rather than raw run start
                        start = start.getStyle();
                    }
                    LayoutNode s = start;
                    while (true) {
                        // Reaching the chain head or the previous item's start without meeting the
                        // node puts this item before it: count it and move on.
                        if (s == null || s == lastStart) {
                            removalLimit++;
                            lastStart = start;
                            continue outer;
                        }
                        if (s == node) {
                            break;
                        }
                        s = s.getPrev();
                    }
                    break;
                }
                // removeUpTo is given the first uncounted entry's ref, and then each counted entry
                // before it is finished.
                if (removalLimit < container.getCount()) {
                    container.removeUpTo(container.getEntry(removalLimit).ref, frameBounds, false);
                }
                for (int i = 0; i < removalLimit; i++) {
                    container.getEntry(i).finish();
                }
            }
        }

        pending = resolvedNode;
    }

    @Override
    public final void handleEvent(LayoutEvent event) {
        // Events are ignored while the element is detached; types other than 4, 5 and 6 are
        // ignored too.
        if (!isAttached()) {
            return;
        }
        switch (event.type) {
            case 4: {
                // Type 4 carries one RunSpan, re-resolved from its start before it is applied to
                // the frame bounds.
                RunSpan range = (RunSpan) event.args[0];
                range = RunSpan.resolveRun(range, range.start);
                FrameBounds frameBounds = getFrame().getFrameBounds(true);
                updateSpan(range, frameBounds, 1024);
                break;
            }

            case 5: {
                ArrayList<RunSpan> ranges = (ArrayList<RunSpan>) event.args[0];
                FrameBounds frameBounds = getFrame().getFrameBounds(true);
                updateEntries(ranges, frameBounds);
                break;
            }

            case 6: {
                ArrayUtil.invalidateAll((LayoutFrame) getStyle());
                break;
            }
        }
    }

    @Override
    public final void reset() {
    }

    @Override
    public final boolean canSplit() {
        return false;
    }

    public final boolean isVertical() {
        return ((LayoutHost) host()).isVertical();
    }

    public final boolean hasPending() {
        return (boolean) (pending != null);
    }

    @Override
    public final int getType() {
        return 1024;
    }

    @Override
    public final FrameSnapshot getSnapshot() {
        // Built on first use and cached; later cursor changes do not rebuild the contour.
        if (snapshot == null) {
            FrameResult result = FrameFactory.create(this, false);
            result.contour = Contour
                            .of(DocumentUtils.thousandthsToRect(FrameFactory.boundsOf(this, (int) cursor)));
            snapshot = result;
        }

        return snapshot;
    }

}
