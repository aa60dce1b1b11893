/*
 * Offsets every contour in contours by scale and writes the grown or shrunk polygons into the
 * caller's PathOutline. generate first computes one edge normal per point into vectors. It then
 * calls step at each vertex, and step adds a single offset point, an inner triple, or a join built
 * by arc or curveSegment. All of these append to the shared path using the scale, angle and
 * rotation fields that generate sets, so they only work inside a generate call.
 */
package app.codec;

import java.util.Collections;
import java.util.Objects;

import static java.lang.Math.PI;
import static java.lang.Math.abs;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

public final class StrokeBuilder {
    public StrokeBuilder() {
        origin.x = -1L;
    }

    /**
     * Returns the edge direction p1→p2 turned to (dy, -dx) and scaled to length one: p1=(0,0),
     * p2=(3,4) gives (0.8, -0.6), and coincident points give (0,0).
     */
    public static Vector2 unitNormal(LongPoint p1, LongPoint p2) {
        double dx = p2.x - p1.x;
        double dy = p2.y - p1.y;
        if (dx == 0 && dy == 0) return new Vector2(0, 0);
        double f = 1 / sqrt(dx * dx + dy * dy);
        return new Vector2(f * dy, -(f * dx));
    }

    public final void generate(PathOutline outlines, double scale) {
        outlines.items.clear();
        // Contours keep their order when origin.x is negative, as the constructor leaves it, or
        // when the contour it indexes is closed; otherwise every contour's points are reversed in
        // place.
        if (origin.x < 0 || Geometry.isClosed(contours.items.get((int) origin.x).points)) {
            for (int i = 0; i < contours.items.size(); i++)
                Objects.requireNonNull(contours.items.get(i));
        } else for (int i = 0; i < contours.items.size(); i++)
            Collections.reverse(contours.items.get(i).points.items);
        outline = new PathOutline();
        this.scale = scale;
        boolean isZero = scale < 1e-20 && scale > -1e-20;
        if (isZero) {
            outline.items.ensureCapacity(contours.items.size());
            for (int i = 0; i < contours.items.size(); i++) {
                Contour contour = contours.items.get(i);
                ListUtil.add(outline.items, contour.points);
            }
        } else {
            // With the default sharpness of 2 this is 0.5; a sharpness of 4 gives 2/16 = 0.125.
            minCurvature = sharpness > 2 ? 2 / (sharpness * sharpness) : 0.5;
            // minp is 0.25 when minRadius is not positive and is capped at a quarter of |scale|:
            // scale 0.4 with minRadius 0.25 gives 0.1.
            double minp = minRadius <= 0 ? 0.25 : (minRadius > Math.abs(scale) * 0.25 ? 0.25 * Math.abs(scale) : minRadius);
            double maxp = Math.abs(scale);
            // npt is the number of steps in a full circle: scale 10 with minp 0.25 gives PI /
            // acos(0.975) ≈ 14.02, a step of about 0.448 rad and turnRatio ≈ 2.23.
            double npt = PI / Math.acos(1 - minp / maxp);
            double a = 2 * PI / npt;
            sinStep = sin(a);
            cosStep = cos(a);
            turnRatio = npt / (2 * PI);
            int sign = scale < 0 ? -1 : scale == 0 ? 0 : 1;
            // A negative scale reverses the rotation direction used by arc and by the single-point
            // circle.
            if (sign < 0) sinStep = -sinStep;
            outline.items.ensureCapacity(contours.items.size() * 2);
            for (int ii = 0; ii < contours.items.size(); ++ii) {
                Contour contour = contours.items.get(ii);
                int n = (points =contour.points).getCount();
                // Empty contours are dropped, as are contours with fewer than three points when
                // scale is negative.
                if (n == 0 || (sign <= 0 && n < 3)) continue;
                path = new PointList();
                if (n != 1) {
                    vectors.items.clear();
                    vectors.items.ensureCapacity(n);
                    for (int j = 0; j < n - 1; j++)
                        ListUtil.add(vectors.items, unitNormal(points.get(j), points.get(j + 1)));
                    ListUtil.add(vectors.items, unitNormal(points.get(n - 1), points.get(0)));
                    // half starts at n - 1, so the first vertex is joined against the closing
                    // edge; each step call returns the edge index to use as the previous edge next
                    // time.
                    for (int j = 0, half = n - 1; j < n; ++j)
                        half = step(j, half, contour.mode);
                } else if (contour.mode == 1) {
                    double ax = 1;
                    double ay = 0;
                    // A lone point in arc mode becomes a circle of about npt points, made by
                    // rotating (1,0) one step at a time.
                    for (int j = 1; j <= npt; ++j) {
                        ListUtil.add(path.items, new LongPoint(
                                roundToLong(ax * scale + points.get(0).x),
                                roundToLong(ay * scale + points.get(0).y)));
                        double tx = ax;
                        ax = ax * cosStep - sinStep * ay;
                        ay = tx * sinStep + ay * cosStep;
                    }
                } else {
                    double ax = -1;
                    double ay = -1;
                    // Any other lone point becomes a square, visiting (-1,-1), (1,-1), (1,1) and
                    // (-1,1) in turn, each times scale.
                    for (int j = 0; j < 4; ++j) {
                        ListUtil.add(path.items, new LongPoint(
                                roundToLong(ax * scale + points.get(0).x),
                                roundToLong(ay * scale + points.get(0).y)));
                        if (ax < 0) ax = 1;
                        else if (ay < 0) ay = 1;
                        else ax = -1;
                    }
                }
                ListUtil.add(outline.items, path);
            }
        }
        Geometry geometry = new Geometry();
        geometry.setSource(outline);
        if (scale > 0) {
            geometry.emit(1, outlines, 2, 2);
            return;
        }
        // Create negative version of the outline.
        Bounds bounds = Geometry.bounds(outline);
        PointList curve = new PointList(4);
        // The frame's corners are the bounds' corners shifted by 10 units in x and y.
        ListUtil.add(curve.items, new LongPoint(bounds.left - 10, bounds.bottom + 10));
        ListUtil.add(curve.items, new LongPoint(bounds.right + 10, bounds.bottom + 10));
        ListUtil.add(curve.items, new LongPoint(bounds.right + 10, bounds.top - 10));
        ListUtil.add(curve.items, new LongPoint(bounds.left - 10, bounds.top - 10));
        geometry.addContour(curve, 0, true);
        geometry.closed = true;
        geometry.emit(1, outlines, 3, 3);
        if (outlines.getCount() > 0) outlines.items.remove(0);
    }

    /**
     * Adds a rounded join at vertex i, rotating from normal j toward normal i. nseg is
     * round(turnRatio × |turn angle|) and is at least 1: a half turn with turnRatio 2.23 gives
     * round(7.01) = 7 points before the closing point on normal i.
     */
    public final void arc(int i, int j) {
        double ux = vectors.items.get(j).x;
        double uy = vectors.items.get(j).y;
        double dot = (vectors.items.get(j).x *
                vectors.items.get(i).x) + (vectors.items.get(j).y *
                vectors.items.get(i).y);
        int nseg = Math.max((int)roundToLong(turnRatio * Math.abs(atan2(angle, dot))), 1);
        for (int k = 0; k < nseg; ++k) {
            ListUtil.add(path.items, new LongPoint(
                    roundToLong(points.items.get(i).x +
                            scale * ux), roundToLong(points.items.get(i).y
                            + scale * uy)));
            double tx = ux;
            ux = cosStep * ux - sinStep * uy;
            uy = cosStep * uy + sinStep * tx;
        }
        ListUtil.add(path.items, new LongPoint(
                roundToLong(points.items.get(i).x +
                        scale * vectors.items.get(i).x), roundToLong(
                points.items.get(i).y + scale * vectors.items.get(i).y)));
    }

    /**
     * Builds the join at vertex i between previous edge j and edge i, and returns the edge that
     * stays the reference. angle is the cross product of the two normals, which is the sine of the
     * turn.
     */
    public final int step(int i, int j, int mode) {
        angle = vectors.items.get(j).x * vectors.items.get(i).y -
                (vectors.items.get(i).x * vectors.items.get(j).y);
        // A turn that shifts by less than one unit, with normals pointing the same way, needs only
        // one point; returning j keeps the older normal as the reference.
        if (abs(angle * scale) < 1) {
            double dot = vectors.items.get(i).x * vectors.items.get(j).x + vectors.items.get(i).y * vectors.items.get(j).y;
            if (dot > 0) {
                ListUtil.add(path.items, new LongPoint(
                        roundToLong(points.items.get(i).x + scale * vectors.items.get(j).x),
                        roundToLong(points.items.get(i).y + scale * vectors.items.get(j).y)));
                return j;
            }
        } else if (angle > 1) angle = 1;
        else if (angle < -1) {
            angle = -1;
        }
        // When the turn and scale have opposite signs, the join takes the inner side: a point
        // offset along j, then the vertex itself, then a point offset along i.
        if (angle * scale < 0) {
            ListUtil.add(path.items, new LongPoint(
                    roundToLong(points.items.get(i).x + scale * vectors.items.get(j).x),
                    roundToLong(points.items.get(i).y + scale * vectors.items.get(j).y)));
            ListUtil.add(path.items, points.items.get(i));
            ListUtil.add(path.items, new LongPoint(roundToLong(points.items.get(i).x + scale * vectors.items.get(i).x),
                    roundToLong(points.items.get(i).y + scale * vectors.items.get(i).y)));
        } else {
            switch (mode) {
                case MODE_CURVE:
                    curveSegment(i, j);
                    break;
                case MODE_ARC:
                    arc(i, j);
                    break;
                case MODE_CORNER:
                    double xx = vectors.items.get(i).x * vectors.items.get(j).x;
                    double d = androidx.constraintlayout.motion.utils.b.a(vectors.items.get(i).y,
                            vectors.items.get(j).y, xx, 1.0);
                    // A single point along the sum of both normals, at distance scale / d, is used
                    // only when d reaches minCurvature; otherwise the join falls back to
                    // curveSegment.
                    if (d >= minCurvature) {
                        double q = scale / d;
                        ListUtil.add(path.items, new LongPoint(
                                roundToLong(points.items.get(i).x + q * (
                                vectors.items.get(i).x + vectors.items.get(j).x)),
                                roundToLong(points.items.get(i).y + q * (
                                                vectors.items.get(i).y + vectors.items.get(j).y))));
                        return i;
                    }
                    curveSegment(i, j);
                    break;
            }
        }
        return i;
    }

    /**
     * Places two points at distance scale from vertex i, along normal j and normal i, each moved
     * sideways in opposite directions by q = tan(θ/4) times its perpendicular.
     */
    public final void curveSegment(int i, int j) {
        double ux = vectors.items.get(j).x;
        double uy = vectors.items.get(j).y;
        double angle = this.angle;
        double dot = (vectors.items.get(j).x * vectors.items.get(i).x) + (vectors.items.get(j).y * vectors.items.get(i).y);
        double q = Math.tan(atan2(angle, dot) / 4);
        ListUtil.add(path.items, new LongPoint(roundToLong(points.items.get(i).x +
                scale * (ux - uy * q)), roundToLong(points.items.get(i).y
                + scale * (uy + ux * q))));
        ListUtil.add(path.items, new LongPoint(roundToLong(points.items.get(i).x
                + scale * (vectors.items.get(i).x + vectors.items.get(i).y * q)),
                roundToLong(points.items.get(i).y +
                        scale * (vectors.items.get(i).y - vectors.items.get(i).x * q))));
    }

    // Static
    private static final int MODE_CORNER = 2;
    private static final int MODE_ARC = 1;
    private static final int MODE_CURVE = 0;

    /**
     * Rounds halves away from zero, so 2.5 becomes 3 and -2.5 becomes -3.
     */
    public static long roundToLong(double value) {
        return (long) (value < 0 ? value - 0.5 : value + 0.5);
    }
    
    // Instance
    public Contour contours = new Contour();
    /**
     * points is the contour being offset and path is the polygon being built from it; both are
     * replaced for each contour.
     */
    public PointList points, path;
    public PathOutline outline;
    /**
     * Entry j is the unit normal of the edge from point j to point j+1, and the last entry wraps
     * back to point 0.
     */
    public Path2 vectors = new Path2(1);
    public double cosStep;
    public double minRadius = 0.25;
    public double scale;
    public double sinStep;
    public double angle;
    public LongPoint origin = new LongPoint(0, 0);
    public double turnRatio;
    public double sharpness = 2;
    public double minCurvature;
}
