/*
 * Pairs a start and an end point with an index; the owner starts as null.
 */
package app.layout;

public final class Segment
{
    public int index;
    public SegmentPoint start;
    public SegmentPoint end;
    public SegmentOwner owner;

    public Segment(SegmentPoint start, int index, SegmentPoint end)
    {
        this.start = start;
        this.index = index;
        this.end = end;
        this.owner = null;
    }
}
