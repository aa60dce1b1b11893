/*
 * Routes incoming segments into two path buffers registered on the context shape's paths, choosing
 * for each buffer by the running step index. primaryFilters must be filled before addSegment runs,
 * while an entry of secondaryFilters may stay null.
 */
package app.layout;

import app.codec.ArcSegment;
import app.codec.FigureBuilder;
import app.codec.FloatBits;
import app.codec.PathBuilder;
import app.codec.RangeFilter;
import app.codec.Segment;

public abstract class ShapePathBuffer
extends PathSink {
    public PathBuilder[] lineBuffers = new PathBuilder[2];
    public int step;
    public RangeFilter[] primaryFilters;
    public RangeFilter[] secondaryFilters;

    public ShapePathBuffer() {
        for (int i = 0; i < this.lineBuffers.length; ++i) {
            this.lineBuffers[i] = new PathBuilder();
            FloatBits.addTo(this.getContext().shape.paths, this.lineBuffers[i]);
        }
        this.primaryFilters = new RangeFilter[2];
        this.secondaryFilters = new RangeFilter[2];
    }

    public final void addSegment(Segment segment) {
        // A step in a buffer's primary range appends a copy, and the secondary range is checked
        // only when the primary one misses. step advances once per segment even when no buffer
        // takes it, and each figure and arc counts as one step.
        for (int i = 0; i < 2; ++i) {
            if (this.primaryFilters[i].contains(this.step)) {
                FloatBits.addTo(this.lineBuffers[i].segments, segment.copy());
                continue;
            }
            if (this.secondaryFilters[i] == null || !this.secondaryFilters[i].contains(this.step)) continue;
            // secondary buffers receive the segment reversed and in front
            Segment reversed = segment.copy();
            reversed.reverse();
            this.lineBuffers[i].segments.add(0, reversed);
        }
        ++this.step;
    }

    @Override
    public final void addFigure(int index, FigureBuilder figure) {
        this.addSegment(figure);
    }

    @Override
    public final void addArc(int index, ArcSegment arc, int flags) {
        this.addSegment(arc);
    }
}
