/*
 * Segment of degree 2 and dimension 2 read through a DefaultSegmentReader. It joins another
 * segment only when both have at least two points, and only if the base rule then agrees.
 */
package app.layout;

public final class SegmentNode extends SegmentBase {
    public SegmentNode(SegmentOwner owner, int i) {
        super(owner, i);
    }

    @Override
    public final int getDegree() {
        return 2;
    }

    @Override
    public final int getDimension() {
        return 2;
    }

    @Override
    public final SegmentReader createReader() {
        return new DefaultSegmentReader(0);
    }

    @Override
    public final boolean canJoin(SegmentBase other) {
        if (getPointCount() >= 2 && other.getPointCount() >= 2) {
            return super.canJoin(other);
        }
        return false;
    }
}
