/*
 * Builds a binary space partition of 3D facets. subdivide takes the first facet as a node's plane,
 * sorts the rest by classifyPoint into coplanar, front and back lists, cuts crossing facets with
 * splitEdge and interpolate, and recurses. collectLeaves then lists the facets back to front. The
 * class also supplies byte padding whose pad value is the complement of the last data bit, a
 * minimum, a three-value combine and many empty callback methods.
 */
package app.codec;

import app.graphics.MathOps;
import app.layout.DoubleCombiner;
import app.layout.TreeVisitor;

import java.security.SecureRandom;
import java.util.ArrayList;

/**
 * Binary space partitioning of facets, trailing-bit-complement padding and a few
 * numeric helpers.
 */

public class SurfaceSplitter implements BlockPadding, TreeVisitor, DoubleCombiner
{
    public SurfaceSplitter(int variant) {}

    /**
     * Finds out on which side of a facet the specified point is located.
     * Returns 1 for the front side, 2 for the back side and 0 for points on the plane.
     */

	public static int classifyPoint(final Facet plane, final Point3 point) {
        // The first point of the facet's first point list is the reference point, and the point's
        // offset from it is weighed against the facet normal, starting with the x term.
        final ItemList points = (PointSource)plane.get(0);
        final double normalX = plane.normal.x;
        final double dotX = (point.x - ((Point3)points.get(0)).x) * normalX;
        final double normalY = plane.normal.y;
        final double dotXY = androidx.constraintlayout.motion.utils.a_2.a(point.y, ((Point3)points.get(0)).y, normalY, dotX);
        final double normalZ = plane.normal.z;
        final double distance = androidx.constraintlayout.motion.utils.a_2.a(point.z, ((Point3)points.get(0)).z, normalZ, dotXY);
        // The threshold is 0.1f widened to double, and distances strictly inside the band count as
        // on the plane. So 0.05 gives 0, 0.2 gives 1 and -0.2 gives 2.
        if (distance >= 0.10000000149011612) {
            return 1;
        }
        if (distance <= -0.10000000149011612) {
            return 2;
        }
        return 0;
    }

    /**
     * Interpolate between two 3D points at the parameter offset + bias.
     */

	public static Point3 interpolate(final Point3 start, final Point3 end, final double offset, final double bias) {
        final double startX = start.x;
        // The parameter is the sum of offset and bias, and each coordinate is cast to float, so
        // the new point has float precision only.
        final double t = offset + bias;
        final double x = (float)androidx.constraintlayout.motion.utils.a_2.a(end.x, startX, t, startX);
        final double startY = start.y;
        final double y = (float)androidx.constraintlayout.motion.utils.a_2.a(end.y, startY, t, startY);
        final double startZ = start.z;
        final double z = (float)androidx.constraintlayout.motion.utils.a_2.a(end.z, startZ, t, startZ);
        return new Point3(x, y, z);
    }

    /**
     * Splits an edge at the plane of a facet and adds the two points, shifted by
     * -offset and +offset along the edge, to the two point lists.
     */

	public static void splitEdge(final Point3 start, final Point3 end, final Facet plane, final double offset, final PointSource first, final PointSource second) {
        final Point3 origin = plane.get(0).get(0);
        final Normal3 normal = plane.normal;
        final double normalX = normal.x;
        final double endX = end.x;
        final double startX = start.x;
        final double normalY = normal.y;
        final double endY = end.y;
        final double startY = start.y;
        final double dotXY = androidx.constraintlayout.motion.utils.a_2.a(endY, startY, normalY, (endX - startX) * normalX);
        final double normalZ = normal.z;
        final double endZ = end.z;
        final double startZ = start.z;
        final double denominator = androidx.constraintlayout.motion.utils.a_2.a(endZ, startZ, normalZ, dotXY);
        // t stays -1 when the denominator is zero or the candidate lies below 0 or above 1, and
        // then neither list gets a point.
        double t = -1.0;
        if (denominator != 0.0) {
            final double originX = origin.x * normalX;
            final double originXY = origin.y * normalY + originX;
            final double candidate = LineMath.intersectionParameter(normalZ, startZ, origin.z * normalZ + originXY - normalX * startX - normalY * startY, denominator);
            if (!(candidate < 0.0) && !(candidate > 1.0)) {
                t = candidate;
            }
        }
        if (t < 0.0) {
            return;
        }
        // The first list gets the point at t minus offset and the second the point at t plus
        // offset, so the caller's sign of offset decides which one lies nearer start.
        final Point3 point1 = interpolate(start, end, t, -offset);
        final Point3 point2 = interpolate(start, end, t, offset);
        first.add(point1);
        second.add(point2);
    }

    /**
     * Collects the facets of a partitioned tree, back side first.
     */

	public void collectLeaves(BspNode node, final ArrayList<Facet> list) {
        // Visits the back subtree recursively and adds this node's facets. It then moves to the
        // front child in the loop instead of recursing, giving back-to-front order; node must not
        // be null.
        while (true) {
            if (node.back != null) {
                this.collectLeaves((BspNode)node.back, list);
            }
            for (Facet facet : (ArrayList<Facet>)node.faces) {
                list.add(facet);
            }
            if (node.front == null) {
                return;
            }
            node = (BspNode)node.front;
        }
    }

    /**
     * Partitions the facets: the first one becomes the plane of the node, the others
     * go to the node, to its front or back subtree, or are split along the plane.
     */

	public void subdivide(BspNode node, ArrayList<Facet> list) {
        // The list must be non-empty. Front subtrees are built by recursion, while the back
        // subtree reuses this loop with current and remaining moved down.
        BspNode current = node;
        ArrayList remaining = list;
        while (true) {
            final Facet plane = (Facet)remaining.get(0);
            ((ArrayList)current.faces).add(plane);
            final ArrayList frontList = new ArrayList<>();
            final ArrayList backList = new ArrayList<>();
            for (int i = 1; i < remaining.size(); ++i) {
                final Facet facet = (Facet)remaining.get(i);
                // Only the facet's first point list is classified.
                final ItemList points = (PointSource)facet.get(0);
                int n = 0;
                int hasFront = 0;
                int hasBack = 0;
                int location;
                while (true) {
                    if (n < points.size()) {
                        final int pointLocation = classifyPoint(plane, (Point3)points.get(n));
                        if (pointLocation == 1) {
                            hasFront = 1;
                        }
                        if (pointLocation == 2) {
                            hasBack = 1;
                        }
                        // The scan stops as soon as points on both sides have been seen.
                        if (hasFront == 0 || hasBack == 0) {
                            ++n;
                            continue;
                        }
                        // A crossing facet of kind 12 is not split: it falls through to location 0
                        // and is kept with this node's plane.
                        if (facet.kind != 12) {
                            location = 3;
                            break;
                        }
                    }
                    else if (hasFront != 0 || hasBack != 0) {
                        if (hasFront != 0) {
                            location = 1;
                            break;
                        }
                        location = 2;
                        break;
                    }
                    location = 0;
                    break;
                }
                switch (location) {
                    default: {
                        throw new IllegalStateException("Unknown face/edge location relative to surface.");
                    }
                    case 0: {
                        ((ArrayList)current.faces).add(remaining.get(i));
                        continue;
                    }
                    case 1: {
                        frontList.add(remaining.get(i));
                        continue;
                    }
                    case 2: {
                        backList.add(remaining.get(i));
                        continue;
                    }
                    case 3: {
                        final ItemList<PointSource> backFacet = new Facet(facet.normal, facet.kind, facet.fill, facet.stroke, facet.owner);
                        final ItemList<PointSource> frontFacet = new Facet(facet.normal, facet.kind, facet.fill, facet.stroke, facet.owner);
                        final PointSource frontPoints = new PointSource();
                        final PointSource backPoints = new PointSource();
                        final ItemList facetPoints = (PointSource)facet.get(0);
                        // previous starts at 0, so the first point never triggers a split. A point
                        // on the plane goes to both lists and sets previous to 0, so an edge
                        // ending on the plane is not cut.
                        int previous = 0;
                        int j = 0;
                        while (j < facetPoints.size()) {
                            final int pointLocation = classifyPoint(plane, (Point3)facetPoints.get(j));
                            switch (pointLocation) {
                                default: {
                                    throw new IllegalStateException("Unknown point location relative to surface.");
                                }
                                case 1: {
                                    // A back-to-front edge uses +0.03: the front list gets the
                                    // point at t - 0.03 and the back list the one at t + 0.03, so
                                    // each piece reaches slightly past the plane. For an edge
                                    // crossing at t = 0.5 these are 0.47 and 0.53.
                                    if (previous == 2) {
                                        splitEdge((Point3)facetPoints.get(j - 1), (Point3)facetPoints.get(j), plane, 0.03, frontPoints, backPoints);
                                    }
                                    frontPoints.add((Point3)facetPoints.get(j));
                                    break;
                                }
                                case 2: {
                                    if (previous == 1) {
                                        // A front-to-back edge mirrors this with -0.03, so the
                                        // front list gets t + 0.03, which again lies on the far
                                        // side of the plane.
                                        splitEdge((Point3)facetPoints.get(j - 1), (Point3)facetPoints.get(j), plane, -0.03, frontPoints, backPoints);
                                    }
                                    backPoints.add((Point3)facetPoints.get(j));
                                    break;
                                }
                                case 0: {
                                    frontPoints.add((Point3)facetPoints.get(j));
                                    backPoints.add((Point3)facetPoints.get(j));
                                    break;
                                }
                            }
                            ++j;
                            previous = pointLocation;
                        }
                        // The closing edge from the last point back to the first is checked
                        // separately, with the offset sign picked by the same rule.
                        final int firstLocation = classifyPoint(plane, (Point3)facetPoints.get(0));
                        if ((previous == 1 && firstLocation == 2) || (previous == 2 && firstLocation == 1)) {
                            splitEdge((Point3)facetPoints.get(facetPoints.size() - 1), (Point3)facetPoints.get(0), plane, previous == 2 ? 0.03 : -0.03, frontPoints, backPoints);
                        }
                        // Each piece holds a single point list and copies the normal, kind, fill,
                        // stroke and owner of the split facet.
                        backFacet.add(backPoints);
                        frontFacet.add(frontPoints);
                        backList.add(backFacet);
                        frontList.add(frontFacet);
                        continue;
                    }
                }
            }
            // Front and back children are created only for non-empty lists, so get(0) above always
            // has an element.
            if (frontList.size() > 0) {
                final BspNode frontNode = new BspNode(11);
                current.front = frontNode;
                this.subdivide(frontNode, frontList);
            }
            if (backList.size() <= 0) {
                return;
            }
            final BspNode backNode = new BspNode(11);
            current.back = backNode;
            current = backNode;
            remaining = backList;
        }
    }

    /**
     * Fills the rest of the block with the complement of the last data bit.
     */
	@Override
	public int addPadding(byte[] block, int offset) {
        // The pad byte is 0 when the low bit of the last data byte is 1, and 255 when it is 0;
        // with no data, the block's existing last byte decides. Filling an 8-byte block from
        // offset 5 after a byte 0x03 writes three zeros and returns 3.
        final int count = block.length - offset;
        final byte code = (byte)((offset > 0 ? (block[offset - 1] & 1) != 0 : (block[block.length - 1] & 1) != 0) ? 0 : 255);
        for (; offset < block.length; offset++) {
            block[offset] = code;
        }
        return count;
    }

	public void begin() {}

	public void end() {}

	@Override
	public int padCount(byte[] block) {
        // Counts the trailing run of bytes equal to the last byte. The complement rule keeps the
        // last data byte different from the pad, so [.., 0x41, 0, 0, 0] gives 3, and a block of
        // one repeated byte gives its full length.
        final byte code = block[block.length - 1];
        int index;
        for (index = block.length - 1; index > 0 && block[index - 1] == code; index--) {}
        return block.length - index;
    }

	public void start() {}

	public void stop() {}

	public void pause() {}

	public void resume() {}

	public void reset() {}

	public void visit(ElementNode node) {}

	public void visit(AttributeNode node) {}

	public void visit(TextNode node) {}

	public void visit(CommentNode node) {}

	public void visit(DocumentNode node) {}

	public void visit(EntityNode node) {}

	public void visit(FragmentNode node) {}

	public void visit(HeaderNode node) {
		throw null;
	}

	public void visit(InstructionNode node) {}

	public void clear() {}

	public void flush() {}

	public void open() {}

	public void close() {}

	public void commit() {}

	public void rollback() {}

	public void refresh() {}

	@Override
	public double combine(double first, double second) {
		// Returns the smaller value. When the comparison is false, as with a NaN argument, second
		// is returned.
		if (first < second) {
			return first;
		}
		return second;
	}

	public void invalidate() {}

	public void validate() {}

	public void update() {}

	public void prepare() {}

	public void finish() {}

	public void cancel() {}

	public void release() {}

	public void dispose() {}

	public void initialize() {}

	public void attach() {}

	public void detach() {}

	@Override
	public void init(SecureRandom random) {}

	public void enable() {}

	public void disable() {}

	public void show() {}

	public void hide() {}

	@Override
	public double combine(double x, double y, double z) {
		// Passes z, z and the sum of x squared and y squared to MathOps.multiplyAdd.
		return MathOps.multiplyAdd(z, z, y * y + x * x);
	}

	public void layout() {}
}
