/*
 * Tracks which parts of recorded anchor regions stay uncovered while a laid-out frame tree is
 * walked in kind 1. Entering a frame raises the depth and, unless a lock is held, clips regions
 * stored at that depth or shallower by the frame's bounds. When the frame has content, it then
 * records its own region and locks at that depth so its descendants do not clip. Exiting the frame
 * lowers the depth and drops a lock taken there. References add a region one level deeper without
 * clipping. Kind 0, built from a render context, only forwards line-end targets and counts depth.
 */
package app.layout;

import app.codec.Anchor;
import app.codec.ArcSegment;
import app.codec.BoundsCalculator;
import app.codec.FigureBuilder;
import app.codec.FloatBits;
import app.codec.FrameResult;
import app.codec.IntMap;
import app.codec.LayoutNode;
import app.codec.LineEndShape;
import app.codec.ModeFunction;
import app.codec.Outline;
import app.codec.PathBuilder;
import app.codec.PathBuilder2;
import app.codec.Rect2;
import app.codec.ReferenceNode;
import app.codec.SegmentRouter;
import app.geom.PointCodec;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class OverlapResolver extends ModeFunction implements SegmentRouter {
    /**
     * 1 for the frame-tree constructor and 0 for the render-context one; most visit methods act
     * only in one of the two kinds.
     */
    public final int kind;
    public Object root;
    public int depth;
    /**
     * In kind 1 this is an IntMap from depth to the RegionEntry lists recorded at that depth.
     */
    public Object levels;
    /**
     * -1 means unlocked; any other value is the depth at which clipping was suspended.
     */
    public int lockedDepth;

    // Bounds of the node, shifted by the translations of its outline ancestors up to the stop node.
    public static Rect2 computeBounds(LayoutNode node, LayoutNode stop) {
        // Example: bounds at (5,5) under an outline translated by (10,0), itself under one
        // translated by (0,20), give (15,25). Outlines at or above the stop node are not applied,
        // and only translations are added, never scale.
        Rect2 bounds = new BoundsCalculator(false, false).compute(node);
        long point = PointCodec.pack(bounds.x, bounds.y);
        for (LayoutNode current = node.parent; current != null && current != stop; current = current.parent) {
            if (current instanceof Outline) {
                Outline outline = (Outline) current;
                if (outline.getTransform() != null) {
                    PathBuilder2 transform = outline.getTransform();
                    point = PointCodec.pack(Float.intBitsToFloat((int) point) + transform.translateX, PointCodec.unpackY(point) + transform.translateY);
                }
            }
        }
        return new Rect2(Float.intBitsToFloat((int) point), PointCodec.unpackY(point), bounds.width, bounds.height);
    }

    public OverlapResolver(FrameResult frame) {
        super(0);
        this.kind = 1;
        this.root = frame;
        this.levels = new IntMap<>();
        // Depth starts at -1 so the first entered frame, the root, sits at depth 0.
        this.depth = -1;
        this.lockedDepth = -1;
    }

    public OverlapResolver(RenderContext context) {
        super(0);
        this.kind = 0;
        // In this kind, levels stays null and lockedDepth keeps its default of 0.
        this.depth = 0;
        this.root = context;
    }

    public boolean isLocked() {
        return this.lockedDepth >= 0;
    }

    // Cuts the given rectangle out of every region recorded at a depth not deeper than the current one.
    public void clipRegions(Rect2 clip) {
        int i = 0;
        while (true) {
            IntMap map = (IntMap) this.levels;
            if (i >= map.size) {
                return;
            }
            // Keys are visited by list position, so every depth bucket is checked regardless of
            // its numeric order.
            int intValue = ((Integer) ((ArrayList) map.keys()).get(i)).intValue();
            if (intValue <= this.depth) {
                Iterator it = ((ArrayList) ((IntMap) this.levels).get(intValue)).iterator();
                while (it.hasNext()) {
                    RegionEntry entry = (RegionEntry) it.next();
                    Objects.requireNonNull(entry);
                    ArrayList removed = new ArrayList();
                    ArrayList added = new ArrayList();
                    Iterator it2 = entry.regions.iterator();
                    while (it2.hasNext()) {
                        Rect2 region = (Rect2) it2.next();
                        Rect2[] pieces = null;
                        // Degenerate rectangles are left alone. The overlap test uses strict
                        // comparisons, so rectangles that only touch edges do not count as
                        // overlapping.
                        if (!RectUtils.isDegenerate(region) && !RectUtils.isDegenerate(clip)) {
                            float f = clip.x;
                            float f2 = region.x;
                            boolean z = f < region.width + f2 && f2 < f + clip.width;
                            float f3 = clip.y;
                            float f4 = region.y;
                            if (z && f3 < region.height + f4 && f4 < f3 + clip.height) {
                                // Fully covered regions are removed with no replacement. A region
                                // that contains the clip is split around it, and a partial overlap
                                // subtracts just the shared part.
                                if (clip.contains(region)) {
                                    pieces = new Rect2[0];
                                } else if (region.contains(clip)) {
                                    pieces = RectUtils.subtract(region, clip);
                                } else {
                                    pieces = RectUtils.subtract(region, Rect2.intersect(region, clip));
                                }
                            }
                        }
                        if (pieces != null) {
                            removed.add(region);
                            removed.size();
                            if (pieces.length > 0) {
                                FloatBits.addArray(added, pieces);
                            }
                        }
                    }
                    // Removals and additions are applied after the scan so the list is never
                    // modified while it is being iterated.
                    Iterator it3 = removed.iterator();
                    while (it3.hasNext()) {
                        entry.regions.remove((Rect2) it3.next());
                    }
                    FloatBits.addAll(entry.regions, added);
                }
            }
            i++;
        }
    }

    /**
     * The result is reversed twice over: buckets run from the last map value to the first, and
     * entries within each bucket from last to first.
     */
    public ArrayList<RegionEntry> collectRegions() {
        ArrayList arrayList = new ArrayList();
        for (int i = ((IntMap) this.levels).size - 1; i >= 0; i--) {
            ArrayList arrayList2 = (ArrayList) ((IntMap) this.levels).values().get(i);
            for (int size = arrayList2.size() - 1; size >= 0; size--) {
                arrayList.add(arrayList2.get(size));
                arrayList.size();
            }
        }
        return arrayList;
    }

    /**
     * Only the first lock holds; a nested frame with content cannot move the lock deeper while an
     * outer one is active.
     */
    public void lock() {
        if (!isLocked()) {
            this.lockedDepth = this.depth;
        }
    }

    /**
     * The current-depth bucket is returned if it exists; otherwise a new list is stored under i,
     * and addRegion, the caller shown here, passes the current depth.
     */
    public ArrayList<RegionEntry> regionsAt(int i) {
        if (((IntMap) this.levels).containsKey(this.depth)) {
            return (ArrayList) ((IntMap) this.levels).get(this.depth);
        }
        ArrayList<RegionEntry> arrayList = new ArrayList<>();
        ((IntMap) this.levels).put(i, arrayList);
        return arrayList;
    }

    @Override
    public void visitReference(ReferenceNode reference) {
        // The depth is raised only while the region is added, so a reference lands one level below
        // its parent frame, and it is restored at once.
        if (this.kind == 1 && !reference.hidden) {
            this.depth++;
            if (reference.target != null) {
                addRegion(reference, computeBounds(reference, (FrameResult) this.root));
            }
            this.depth--;
        }
    }

    @Override
    public boolean visitFigure(FigureBuilder figure) {
        ((LevelIndex) this.levels).addFigure(this.depth, figure);
        return true;
    }

    @Override
    public void visitLineEnd(LineEndShape shape) {
        // The target is visited before the depth rises, so the target's contents count at the old
        // depth; nothing here lowers the depth again.
        if (this.kind == 0) {
            shape.target.accept(this);
            this.depth++;
        }
    }

    public void addRegion(LayoutNode node, Rect2 bounds) {
        ArrayList<RegionEntry> regions = regionsAt(this.depth);
        // A reference supplies its target as the anchor, and a frame supplies its content only
        // when that content is an Anchor. Nodes with no anchor record nothing.
        Anchor anchor = node instanceof ReferenceNode ? ((ReferenceNode) node).target : null;
        if (!(node instanceof ReferenceNode) && node instanceof FrameResult) {
            anchor = (Anchor) (!Anchor.class.isInstance(((FrameResult) node).content) ? null : ((FrameResult) node).content);
        }
        if (anchor == null) {
            return;
        }
        regions.add(new RegionEntry(anchor.id, bounds));
    }

    @Override
    public boolean visitArc(ArcSegment arc) {
        ((LevelIndex) this.levels).addArc(this.depth, arc, this.lockedDepth);
        return true;
    }

    @Override
    public void exitFrame(FrameResult frame) {
        if (this.kind != 1) {
            return;
        }
        int current = this.depth;
        // A lock is released only when leaving the exact depth that took it, so inner frames keep
        // it in place.
        if (current == this.lockedDepth) {
            this.lockedDepth = -1;
        }
        this.depth = current - 1;
    }

    @Override
    public boolean enterPath(PathBuilder path) {
        return true;
    }

    @Override
    public boolean exitPath(PathBuilder path) {
        // The lock depth is overwritten with the path's level whether or not a lock is already
        // held.
        this.lockedDepth = path.getLevel();
        return true;
    }

    @Override
    public void enterFrame(FrameResult frame) {
        if (this.kind == 1) {
            this.depth++;
            Rect2 bounds = computeBounds(frame, (FrameResult) this.root);
            if (!isLocked()) {
                // Clipping runs before this frame records its own region; otherwise the frame
                // would contain its own region and erase it.
                clipRegions(bounds);
            }
            if (frame.content != null) {
                addRegion(frame, bounds);
                lock();
            }
        }
    }

}
