/*
 * Produces shapes for one glyph from its glyph data and text style. basePath lazily creates one
 * cached LineEndShape filled from the style colour. scaledPath either returns that shape or, when
 * a ScaleSpec is set, rebuilds its polygon figures on an integer grid, runs them through
 * PolygonClipper and scales the solution back into a new shape. computePosition turns the style
 * offsets into a packed x,y pair, scaled by an axis-driven ratio unless the style is fixed size.
 */
package app.codec;

import app.geometry.PackedPoint;
import app.graphics.XpsUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

/**
 * Base class for building glyph outlines.
 */

public abstract class GlyphPathBuilder
{
    /**
     * The glyph data.
     */

	public GlyphInfo glyph;

    /**
     * The text style.
     */

	public TextStyle style;

	/**
	 * Passed as the third argument of XpsUtils.convertUnits when the position offsets are
	 * converted.
	 */
	public int index;

    /**
     * Optional scaling applied to the outline.
     */

	public ScaleSpec transformSpec;

	public abstract LineEndShape buildPath();

	public abstract LineEndShape buildOutline();

    /**
     * Builds the base path; with a scale set, its figures are scaled to integer points,
     * merged by the clipper and scaled back.
     */

	public final LineEndShape scaledPath() {
        // Without a ScaleSpec the cached shape itself is returned, so changes to it affect later
        // calls. With one, a new shape is built on every call.
        final ScaleSpec transformSpec = this.transformSpec;
        if (transformSpec != null) {
            final LineEndShape source = this.basePath();
            Objects.requireNonNull(transformSpec);
            final PolygonClipper clipper = new PolygonClipper();
            final ArrayList polygons = new ArrayList<>();
            // Every segment must be a PolySegment or the cast throws. The points are counted first
            // to size the integer polygon.
            for (Figure figure : source.geometry.figures) {
                int pointCount = 0;
                for (Segment segment : figure.segments) {
                    pointCount += ((PolySegment)segment).points.count;
                }
                final PointArray polygon = new IntPolygon(pointCount);
                for (Segment segment : figure.segments) {
                    final PolySegment polySegment = (PolySegment)segment;
                    int i = 0;
                    while (true) {
                        final PackedPointList points = polySegment.points;
                        if (i >= points.count) {
                            break;
                        }
                        final long packed = points.get(i);
                        // The x value sits in the low 32 bits of the packed long. Both coordinates
                        // are multiplied by the scale and passed to MathUtil.round, so the scale
                        // sets the grid the clipper works on; a scale of 1 skips the multiply.
                        final IntPoint point = transformSpec.scale == 1.0F
                                ? new IntPoint(MathUtil.round(Float.intBitsToFloat((int)packed)), MathUtil.round(PackedPoint.getY(packed)))
                                : new IntPoint(MathUtil.round(Float.intBitsToFloat((int)packed) * transformSpec.scale), MathUtil.round(PackedPoint.getY(packed) * transformSpec.scale));
                        ListUtil.add(polygon.points, point);
                        i++;
                    }
                }
                ListUtil.add(polygons, polygon);
            }
            for (int i = 0; i < polygons.size(); i++) {
                // All figures are added before the single execute call, so the solution is
                // computed over them together.
                clipper.addPath((IntPolygon)polygons.get(i), 0, true);
            }
            final PolygonSet solution = new PolygonSet();
            clipper.execute(1, solution, 2, 2);
            final LineEndShape result = new LineEndShape();
            final Iterator iterator = solution.iterator();
            while (iterator.hasNext()) {
                // Each solution polygon becomes one closed figure holding a single PolySegment,
                // with its coordinates divided by the same scale to return to outline units.
                final PointArray polygon = (IntPolygon)iterator.next();
                final Figure figure = new Figure();
                figure.closed = true;
                final PolySegment segment = new PolySegment();
                ListUtil.add(figure.segments, segment);
                for (int i = 0; i < polygon.getCount(); i++) {
                    final PackedPointList points = segment.points;
                    final IntPoint point = (IntPoint)polygon.get(i);
                    final float scale = transformSpec.scale;
                    final float x = point.x;
                    points.add(scale == 1.0F ? PackedPoint.pack(x, point.y) : PackedPoint.pack(x / scale, point.y / scale));
                }
                ListUtil.add(result.geometry.figures, figure);
            }
            // A null fill or stroke on the source stays null on the result.
            final Brush fill = source.fill;
            if (fill != null) {
                result.fill = fill.copy();
            }
            final Pen stroke = source.stroke;
            if (stroke != null) {
                result.stroke = stroke.copy();
            }
            return result;
        }
        return this.basePath();
    }

    /**
     * Returns the cached shape, creating it with the style's fill on first use.
     */

	public final LineEndShape basePath() {
        // The shape is made once and then reused. Render mode 2 wraps the style colour in a Color2
        // built with 127; other modes use the colour directly.
        if (this.cachedPath == null) {
            this.cachedPath = new LineEndShape();
            final TextStyle style = this.style;
            Color2 brush;
            if (style.renderMode == 2) {
                brush = new Color2(127, style.color);
            }
            else {
                brush = style.color;
            }
            this.cachedPath.fill = new SolidColorBrush(brush);
        }
        return this.cachedPath;
    }

    /**
     * Computes the position of this glyph.
     */

	public final long computePosition() {
        // The ratio is 1 for fixed-size styles or for glyphs with a negative axis index. Otherwise
        // it is (value times axisScale plus 170) divided by 680, so a product of 510 gives 1, 170
        // gives 0.5 and 0 gives 0.25. A null axis table makes the ratio, and so both coordinates,
        // NaN.
        float ratio;
        if (this.style.fixedSize) {
            ratio = 1.0f;
        }
        else {
            if (this.glyph.axisIndex >= 0) {
				final AxisTable e = this.glyph.axisTable;
                float n5;
				if (e == null) {
					n5 = Float.NaN;
				} else {
					n5 = e.values[this.glyph.instanceIndex];
				}
				
                ratio = (n5 * this.glyph.axisScale + 170.0f) / 680.0f;
            }
            else {
                ratio = 1.0f;
            }
        }
        final float convertUnits = (float)XpsUtils.convertUnits((float)this.style.offsetX, this.style.unitX, this.index);
        final float convertUnits2 = (float)XpsUtils.convertUnits((float)this.style.offsetY, this.style.unitY, this.index);
        return this.style.fixedSize ? ListUtil.packFloats(convertUnits, convertUnits2) : ListUtil.packFloats(convertUnits * ratio, convertUnits2 * ratio);
    }
    
    /**
     * The cached path.
     */

	public LineEndShape cachedPath;

	public GlyphPathBuilder(final GlyphInfo glyph, final TextStyle style, final ScaleSpec transformSpec, final int index) {        
        this.glyph = glyph;
        this.style = style;
        this.transformSpec = transformSpec;
        this.index = index;
    }
}
