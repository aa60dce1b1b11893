/*
 * Applies a link rule to its owner chain through three hooks. tryAdvance acts only once the
 * owner's span has reached the threshold and nothing is pending; it wraps a non-empty owner's head
 * in a new group under a ChainHead, then refreshes the owner. relink moves stray links back onto
 * the owner and splices the links' node lists end to end, then restores the chain's outer
 * neighbours. finish picks a target tail, either from a key scan of the source tail's children or
 * from the source default, and regroups every link bound to it. finish reports true only when that
 * leaves the owner empty.
 */
package app.layout;

import app.codec.ScanCursor;
import java.util.ArrayList;

public final class ChainLinkRule extends LinkRule {

    @Override
    public final boolean tryAdvance(ScanCursor state) {
        // distance is how far the owner's span still falls short of the threshold, clamped at
        // zero; e.g. threshold 10 and span 7 store 3 and return false, while span 12 stores 0. It
        // is written to the cursor before the early return, so the caller can read it either way.
        state.distance = Math.max(0, this.threshold - this.owner.getSpan());
        if (state.distance != 0 || this.pending) {
            return false;
        }
        if (!this.owner.isEmpty()) {
            Object parent = this.owner.getChain().parent;
            // A parent that is a ChainHead is used directly; otherwise the chain's fallback is
            // cast to ChainHead, which must hold for that cast to succeed.
            ChainHead head = parent instanceof ChainHead ? (ChainHead) parent : null;
            if (head == null) {
                head = (ChainHead) this.owner.getChain().getFallback();
            }
            // The owner's container must be a ChainFactory.
            ChainGroup group = ((ChainFactory) this.owner.container).createGroup(head, true);
            this.owner.head.linkTo(group);
        }
        // Refresh runs whether or not the owner was empty, and only after the distance check
        // passed.
        this.owner.refresh();
        return true;
    }

    @Override
    public final void relink() {
        int i;
        if (this.detached) {
            return;
        }
        ArrayList<ChainItem> entries = ((ChainHead) this.owner.getChain()).getLinks();
        // First pass: a link whose head or tail node belongs to another chain is reset and its
        // head reattached to the owner, so the splice below sees only this chain's nodes.
        for (final ChainItem item : entries) {
            final LinkSpec site = (LinkSpec) item.getLink();
            if (((ChainNode) site.head).getChain() != this.owner || ((ChainNode) site.tail).getChain() != this.owner) {
                site.reset();
                ((ChainNode) site.head).attachTo(this.owner, false);
            }
        }
        final ChainLink chain = (ChainLink) this.owner;
        // With no links there is nothing to splice, although the reattach pass above has already
        // run.
        if (entries.size() == 0) {
            return;
        }
        // The nodes just outside the chain are saved before splicing, so the chain can be hooked
        // back into its surroundings afterwards.
        final ChainNode prevTail = (ChainNode) ((ChainNode) chain.head).prev;
        final ChainNode nextHead = (ChainNode) ((ChainNode) chain.tail).next;
        boolean mutated = false;
        // Each adjacent pair is joined in both directions; e.g. links A, B, C give A.tail.next =
        // B.head and B.tail.next = C.head. Pairs that are already joined are left alone, and
        // mutated records whether any join changed.
        for (i = 0; i < entries.size() - 1; ++i) {
            final LinkSpec thisLoc = (LinkSpec) entries.get(i).getLink();
            final LinkSpec nextLoc = (LinkSpec) entries.get(i + 1).getLink();
            ((ChainNode) thisLoc.head).getChain();
            ((ChainNode) nextLoc.head).getChain();
            final ChainNode thisTail = (ChainNode) thisLoc.tail;
            final ChainNode nextHead2 = (ChainNode) thisTail.next;
            final ChainNode nextHeadLocal = (ChainNode) nextLoc.head;
            if (nextHead2 != nextHeadLocal) {
                thisTail.next = nextHeadLocal;
                nextHeadLocal.prev = thisTail;
                mutated = true;
            }
        }
        if (mutated) {
            final LinkSpec last = (LinkSpec) entries.get(entries.size() - 1).getLink();
            // The chain now ends at the last link's tail, whose next is restored to the node that
            // followed the old tail.
            chain.tail = (ChainNode) last.tail;
            chain.tail.next = nextHead;
            // If the root entry found from the chain head has this chain in slot 2, the first
            // link's head becomes the chain head and is linked back to the saved previous node.
            final ChainItem rootEntry = (ChainItem) ChainUtil.findHead((ChainNode) chain.head);
            final ChainNode reparentTo = (ChainNode) ((LinkSpec) entries.get(0).getLink()).head;
            if (rootEntry.getLinkAt(2) == chain.getChain()) {
                chain.head = reparentTo;
                chain.head.prev = prevTail;
            } else {
                ChainNode link;
                // Otherwise the loop walks forward from the chain head to the first node whose
                // owner's node has this chain in slot 2, and the first link's head is spliced in
                // just before it.
                for (link = (ChainNode) chain.head; ((LinkSpec) link.owner).getNode().getLinkAt(2) != chain.getChain(); link = (ChainNode) link.next) {
                }
                final ChainNode linkPrev = (ChainNode) link.prev;
                linkPrev.next = reparentTo;
                reparentTo.prev = linkPrev;
            }
        }
    }

    @Override
    public final boolean finish() {
        // An empty owner ends the rule at once with false.
        if (this.owner.isEmpty()) {
            return false;
        }
        final ChainHead source = (ChainHead) this.owner.getChain();
        ChainHead matchedTail = null;
        boolean matched = false;
        // The scan runs only when the source has a tail that is not a RootNode, and that tail must
        // then be a TextNode.
        if (!source.isEmpty() && !(source.tail instanceof RootNode)) {
            final TextNode tailInline = (TextNode) source.tail;
            // Children are walked in order: key 21788 or 10528 creates a fresh tail and stops;
            // keys 0 and 21537 are passed over; any other key ends the scan without a match.
            for (SegmentNode current = tailInline.getFirstChild(); current != null; current = (SegmentNode) current.getNext()) {
                if (current.getKey() == 21788 || current.getKey() == 10528) {
                    matchedTail = source.createTail(false);
                    matched = true;
                    break;
                }
                if (current.getKey() != 0) {
                    if (current.getKey() != 21537) {
                        break;
                    }
                }
            }
        }
        // Without a key match the source default is used, and a null default makes finish return
        // false.
        if (!matched) {
            matchedTail = source.findDefault();
        }
        if (matchedTail == null) {
            return false;
        }
        ArrayList<ChainItem> entries = this.collectLinks();
        // Links are visited from last to first. Only those whose slot 2 is the chosen tail are
        // moved, each into a new group made by its own container.
        for (int i = entries.size() - 1; i >= 0; --i) {
            if (entries.get(i).getLinkAt(2) != matchedTail) {
                continue;
            }
            final LinkSpec site = (LinkSpec) entries.get(i).getLink();
            final ChainGroup group = ((ChainFactory) site.container).createGroup(matchedTail, true);
            ((ChainNode) site.head).attachTo(group, true);
        }
        // True is returned only when moving the links emptied the owner, and the owner is
        // refreshed in that case alone.
        if (!this.owner.isEmpty()) {
            return false;
        }
        this.owner.refresh();
        return true;
    }
}
