/*
 * Adds line-end decorations such as arrows, circles or custom shapes to one end of a connector
 * path, chosen by fromStart. As a visitor, routeBetweenEnds handles polylines and snapToBounds
 * handles cubic segments. Each finds the end point and a direction from its neighbouring points,
 * pulls the path back by the shift ConnectorMath computes, and calls drawLineEnd. Built-in types
 * become a filled figure appended to endShape's contour, while type 6 copies a custom contour into
 * shapes. Points are packed longs: the low 32 bits hold the x float bits, and y is read through
 * PointMath.getY.
 */
package app.codec;

import app.codec.PointMath;
import app.graphics.PathUtils;
import app.layout.PointSolver;

import java.util.ArrayList;
import java.util.Objects;

public final class ConnectorRouter implements BoxNode {
    /**
     * Line-end definitions for both ends; only the one selected by fromStart is read.
     */
    public ConnectorEnds endpoints;
    /**
     * True decorates the path's first point and false its last; every method here works only on
     * that side.
     */
    public boolean fromStart;
    public LineStyle lineStyle;
    public float lineWidth;
    /**
     * Receives the transformed custom contours produced for type 6.
     */
    public ArrayList<LineEndShape> shapes;
    /**
     * Its contour collects the filled figures built for line-end types 1 to 5.
     */
    public LineEndShape endShape;

    /**
     * Returns false for null ends, and for kind 1 when both the start and end counts are zero;
     * every other combination counts as having line ends.
     */
    public static boolean hasLineEnds(ConnectorEnds ends) {
        if (ends == null) return false;
        if (ends.kind == 1 && ends.start.count == 0 && ends.end.count == 0) return false;
        return true;
    }

    /**
     * The count of the selected end doubles as the line-end type that drawLineEnd and the visitors
     * switch on, where 0 means no decoration.
     */
    public final int getLineEndCount() {
        return fromStart ? endpoints.start.count : endpoints.end.count;
    }

    /**
     * Scans segments from the selected end and sends the first one whose bounding box is at least
     * distance wide or high to this visitor. If none qualifies, index stays 0, which maps to the
     * end segment itself. Example: with four segments, fromStart false and a match at i = 1, the
     * index becomes 4 - 1 - 1 = 2. The figure needs at least one segment.
     */
    public final void clipAtDistance(PathBuilder figure, float distance) {
        int count = figure.count();
        int index = 0;
        for (int i = 0; i < count; i++) {
            Segment seg = fromStart
                    ? figure.segments.get(i)
                    : figure.segments.get(count - i - 1);
            BoundsHolder bh = new BoundsHolder();
            seg.accept(bh);
            Rect2 rect = bh.rect;
            if (rect.width >= distance || rect.height >= distance) {
                index = i;
                break;
            }
        }
        if (!fromStart) {
            index = count - index - 1;
        }
        figure.segments.get(index).accept(this);
    }

    /**
     * Builds the decoration for one end at point, rotated by angle degrees, with row and col
     * picking size factors from LineEndTables. Types 1 to 5 produce segments in a local frame that
     * are scaled, shifted, rotated and moved to point. Type 6 transforms a copy of the custom
     * contour itself and returns early.
     */
    public final void drawLineEnd(long point, float angle, int row, int col) {
        int type = getLineEndCount();
        PathBuilder2 transform;
        PathBuilder result = new PathBuilder();
        ArrayList<Segment> segments = new ArrayList<Segment>();
        float width = lineWidth;
        // Thin lines still get decorations sized as if the width were 2.
        if (width <= 2.0) {
            width = 2.0F;
        }
        result.filled = true;
        float[] sizeScales = LineEndTables.sizeScales;
        float xScale = sizeScales[row];
        float yScale = sizeScales[col];
        switch (type) {
            case 0:
                break;
            case 1:
                segments.add(new FigureBuilder(LineEndTables.type1Points));
                break;
            case 2:
                segments.add(new FigureBuilder(LineEndTables.type2Points));
                break;
            case 3:
                segments.add(new FigureBuilder(LineEndTables.type3Points));
                break;
            case 4: {
                // A closed circle of diameter 3 centred on the local origin, split into one
                // ArcSegment per curve of the arc.
                ArcShape arc = new ArcShape();
                arc.origin = PointMath.pack(-1.5f, -1.5f);
                arc.size = ListUtil.newSize(3.0F, 3.0F);
                arc.startAngle = 0.0;
                arc.sweepAngle = 360.0;
                ArcPath figure = arc.toCurves();
                for (int i = 0; i < figure.segmentCount(); i++) {
                    segments.add(new ArcSegment(figure, i));
                }
                break;
            }
            case 5: {
                // The table entry supplies two direction factors: x from its low bits and the
                // second through ListUtil.lengthOf. Both multiply the arrow coordinates below.
                long triangle = LineEndTables.arrowScales[row][col];
                float xDirection = Float.intBitsToFloat((int) triangle);
                float yDirection = ListUtil.lengthOf(triangle);
                float radius = lineWidth;
                // Arrow geometry is built directly in line-width units. Example: lineWidth 4 gives
                // midY 14 and x about 8.08, so topLeft lands at (7.08 * xDirection, 15.73 *
                // yDirection).
                float midY = (radius < 2.0F ? 2.0F : radius) * 3.5F;
                float x = 0.577F * midY;
                segments.add(new FigureBuilder(new float[]{0.0f, 0.0f}));
                float currentWidth = lineWidth;
                long topLeft = PointMath.pack((x - 0.25F * currentWidth) * xDirection, (currentWidth * 0.433F + midY) * yDirection);
                float startAngle = 330.0F;
                // Rounded caps: a half circle at topLeft starting at 330 degrees, and below its
                // mirror at topRight (x negated) starting at 30 degrees.
                addArc(segments, topLeft, startAngle);
                segments.add(new FigureBuilder(new float[]{0.0f, lineWidth * 2.0F * LineEndTables.arrowLengths[row][col]}));
                long topRight = PointMath.pack(-Float.intBitsToFloat((int) topLeft), PointMath.getY(topLeft));
                addArc(segments, topRight, 30.0F);
                // The sizes above are already absolute, so the common scaling after the switch is
                // neutralised.
                width = 1.0F;
                yScale = 1.0F;
                xScale = 1.0F;
                break;
            }
            case 6: {
                LineEndDefinition ends = fromStart
                        ? endpoints.start
                        : endpoints.end;
                LineEndEntity entity = (LineEndEntity) ends.lineEnd;
                Objects.requireNonNull(entity);
                Contour path = entity.path;
                Objects.requireNonNull(path, "path");
                LineEndShape contour = new LineEndShape(path.copy());
                // The custom contour is scaled by lineWidth times the entity's own scale, rotated
                // by angle minus 180 as normalised by MathUtil, then moved to point.
                float delta = (float) MathUtil.normalizeDegrees(angle - 180.0F);
                PathBuilder2 transform2 = new PathBuilder2();
                float scale = lineWidth * entity.scale;
                transform2.scale(scale, scale, 1);
                transform2.rotate(delta, 1);
                transform2.translate(Float.intBitsToFloat((int) point), PointMath.getY(point), 1);
                contour.contour.transform(transform2);
                // An inherited style gets no stroke style of its own, only the connector's dash
                // pattern when one exists. Otherwise a copy of the connector's style is scaled and
                // takes its cap, join, dash offset and miter values from the entity, so lineStyle
                // must be non-null on that path.
                if (entity.inheritStyle) {
                    contour.lineStyle = null;
                    if (lineStyle != null) {
                        contour.dashPattern = lineStyle.pattern;
                    }
                } else {
                    LineStyle style = lineStyle.copy();
                    contour.lineStyle = style;
                    style.width *= entity.scale;
                    style.cap = entity.capStyle;
                    style.join = entity.joinStyle;
                    style.dashOffset = entity.dashStyle;
                    style.miterLimit = entity.miterStyle;
                    contour.dashPattern = null;
                }
                ListUtil.addItem(shapes, contour);
                return;
            }
            default:
                throw new IllegalStateException("Unknown line end type.");
        }
        // Type 0 produces no segments, so no empty figure is appended to endShape.
        if (segments.size() == 0) return;
        transform = new PathBuilder2();
        // The order matters: scale in the local frame, shift arrows (type 5) along y by their
        // table offset times lineWidth, rotate, then move to point.
        transform.scale(xScale * width, yScale * width, 0);
        transform.translate(0.0F, type == 5 ? lineWidth * LineEndTables.arrowOffsets[row][col] : 0, 1);
        transform.rotate(angle, 1);
        transform.translate(Float.intBitsToFloat((int) point), PointMath.getY(point), 1);
        for (int i = 0; i < segments.size(); i++) {
            Segment seg = segments.get(i);
            seg.transform(transform);
            ListUtil.addItem(result.segments, seg);
        }
        ListUtil.addItem(endShape.contour.figures, result);
    }

    /**
     * Appends a half circle of diameter lineWidth centred on center, starting at startAngle. Its
     * origin is the top-left corner of the bounding square, hence the half-width subtraction.
     */
    public final void addArc(ArrayList<Segment> segments, long center, double startAngle) {
        ArcShape shape = new ArcShape();
        shape.origin = PointMath.pack(Float.intBitsToFloat((int) center) - lineWidth * 0.5f, PointMath.getY(center) - lineWidth * 0.5f);
        shape.size = ListUtil.newSize(lineWidth, lineWidth);
        shape.startAngle = startAngle;
        shape.sweepAngle = 360.0 / 2;
        ArcPath figure = shape.toCurves();
        for (int i = 0; i < figure.segmentCount(); i++) {
            segments.add(new ArcSegment(figure, i));
        }
    }

    @Override
    public final boolean allowsExtend(PathBuilder builder) {
        return true;
    }

    @Override
    public final boolean isValidSelection(PathBuilder builder) {
        return true;
    }

    /**
     * Handles a polyline by trimming the selected end back by the computed shift, then drawing the
     * line end at the original end point. A figure with fewer than two points, or with type 0, is
     * left unchanged; the result is always true.
     */
    @Override
    public final boolean routeBetweenEnds(FigureBuilder figure) {
        int count = figure.points.size;
        if (count < 2) return true;
        int type = getLineEndCount();
        if (type == 0) return true;
        float[] ends = LineEndTables.type1Points;
        int startIndex = fromStart
                ? 0
                : count - 1;
        long startPt = figure.points.get(startIndex);
        LineEndDefinition end = fromStart ? endpoints.start : endpoints.end;
        int row = end.row;
        int col = end.column;
        // The shift for this type, width and table cell. Its sign decides below whether points are
        // removed (positive) or a single point is inserted (negative, type 6 only).
        float endClipDist = ConnectorMath.computeShift(type, lineWidth, row, col, LineEndTables.lengthFor(fromStart, endpoints));
        boolean validEnd = true;
        int endIndex = fromStart
                ? 0
                : count - 1;
        long point = figure.points.get(endIndex);
        clip:
        {
            if (!MathUtil.isZero(endClipDist) && (!(endClipDist < 0.0F) || type == 6)) {
                int index = fromStart
                        ? 1
                        : -1;
                int adjacentIndex = endIndex + index;
                long adjacent = figure.points.get(adjacentIndex);
                if (!(endClipDist < 0.0F)) {
                    float largestSegment = 0.0F;
                    float clipDist = endClipDist;
                    long previous = point;
                    float distance;
                    // Walk along the polyline until a point lies outside the clip radius
                    while (true) {
                        distance = PathUtils.distance(point, adjacent);
                        if (!(distance < clipDist)) {
                            break;
                        }
                        if (distance > largestSegment) {
                            largestSegment = distance;
                        }
                        adjacentIndex += index;
                        if (adjacentIndex >= 0 && adjacentIndex < figure.points.size) {
                            long next = figure.points.get(adjacentIndex);
                            previous = adjacent;
                            adjacent = next;
                            continue;
                        }
                        // Every point coincides with the end, so no direction exists and nothing
                        // is drawn.
                        if (MathUtil.isZero(largestSegment)) {
                            validEnd = false;
                            break clip;
                        }
                        // No point lies outside the radius. Retry with half the farthest distance,
                        // walking again from the point next to the end.
                        adjacentIndex = endIndex + index;
                        adjacent = figure.points.get(adjacentIndex);
                        previous = point;
                        clipDist = largestSegment * 0.5F;
                    }
                    // Removes the points from the end up to adjacent, the end included, so
                    // adjacent becomes the new end. Example: points (0,0), (3,0), (10,0) trimmed
                    // at the start with clipDist 5. (3,0) lies within 3 < 5, (10,0) stops the walk
                    // at index 2, and two removals leave only (10,0).
                    if (fromStart) {
                        for (; adjacentIndex > 0; adjacentIndex--) {
                            figure.points.removeAt(0);
                        }
                    } else {
                        int last = figure.points.size;
                        while (--last > adjacentIndex) {
                            figure.points.removeAt(last);
                        }
                    }
                    // When adjacent lies exactly on the circle it is already the end. Otherwise
                    // the crossing point is inserted as the new end.
                    if (distance > clipDist) {
                        // Intersect the segment previous -> adjacent with the circle around point
                        double x0 = Float.intBitsToFloat((int) point);
                        double y0 = PointMath.getY(point);
                        double x1 = Float.intBitsToFloat((int) previous);
                        double y1 = PointMath.getY(previous);
                        double x2 = Float.intBitsToFloat((int) adjacent);
                        double dx = x2 - x1;
                        double dy = PointMath.getY(adjacent) - y1;
                        // Swapping axes for steep segments keeps |slope| at most 1, and keeps dx
                        // non-zero unless previous and adjacent coincide.
                        boolean invert = Math.abs(dx) < Math.abs(dy);
                        if (invert) {
                            x0 = PointMath.getY(point);
                            y0 = Float.intBitsToFloat((int) point);
                            x1 = PointMath.getY(previous);
                            y1 = Float.intBitsToFloat((int) previous);
                            x2 = PointMath.getY(adjacent);
                            dx = x2 - x1;
                            dy = Float.intBitsToFloat((int) adjacent) - y1;
                        }
                        double slope = dy / dx;
                        double offset = slope * x1;
                        // Substituting y = slope * x + intercept, with y measured from y0, into (x
                        // - x0)^2 + y^2 = r^2 gives coefA x^2 + coefB x + rest = 0. In the example
                        // above: slope 0, intercept 0, coefB 0, root 10 and result 5, so (5,0) is
                        // inserted before (10,0).
                        double intercept = y1 - y0 - offset;
                        double coefA = slope * slope + 1.0;
                        double coefB = (slope * intercept - x0) * 2.0;
                        double root = Math.sqrt(coefB * coefB - 4.0 * coefA * (x0 * x0 + intercept * intercept - clipDist * clipDist));
                        double denominator = coefA * 2.0;
                        double result = (-coefB + root) / denominator;
                        // Keeps the root that lies between previous and adjacent, and otherwise
                        // takes the other root.
                        boolean inRange = x1 < x2
                                ? (result <= x2 && result >= x1)
                                : (result <= x1 && result >= x2);
                        if (!inRange) {
                            result = (-coefB - root) / denominator;
                        }
                        double other = slope * result - offset + y1;
                        float newX;
                        float newY;
                        if (invert) {
                            newX = (float) other;
                            newY = (float) result;
                        } else {
                            newX = (float) result;
                            newY = (float) other;
                        }
                        long newPt = PointMath.pack(newX, newY);
                        // A negative discriminant or coincident points produce NaN, in which case
                        // no point is inserted.
                        if (!Float.isNaN(Float.intBitsToFloat((int) newPt)) && !Float.isNaN(PointMath.getY(newPt))) {
                            int position = fromStart
                                    ? 0
                                    : figure.points.size;
                            figure.points.insert(position, newPt);
                        }
                    }
                } else {
                    // Negative shift (type 6 only): the point interpolatePoint derives from the
                    // end and its neighbour is placed outside the end in list order, leaving the
                    // original end as its neighbour.
                    long clipDist2 = ConnectorMath.interpolatePoint(point, adjacent, endClipDist);
                    int position = fromStart
                            ? 0
                            : figure.points.size;
                    figure.points.insert(position, clipDist2);
                }
            }
        }
        if (!validEnd) {
            return true;
        }
        long target = 0;
        // Picks the direction reference. With a negative shift it skips the inserted point and the
        // original end; otherwise it uses the current end. If that equals startPt, the point next
        // to startIndex in the current list is used instead.
        if (endClipDist < 0.0F) {
            target = figure.points.get(fromStart
                    ? 2
                    : figure.points.size - 3);
        } else {
            target = figure.points.get(fromStart
                    ? 0
                    : figure.points.size - 1);
        }
        if (PointMath.samePoint(target, startPt)) {
            target = figure.points.get(startIndex + ((fromStart ? 1 : -1)));
        }
        float deltaX = Float.intBitsToFloat((int) startPt) - Float.intBitsToFloat((int) target);
        // startPt's y and the x difference go to PointSolver.solve. A zero result gives angle 0,
        // which avoids the NaN that angleOf returns for a zero vector.
        long anchor = PointSolver.solve(target, PointMath.getY(startPt), deltaX);
        float angle2 = Float.intBitsToFloat((int) anchor) == 0.0F && PointMath.getY(anchor) == 0.0F
                ? 0.0F
                : angleOf(anchor);
        drawLineEnd(startPt, angle2, row, col);
        return true;
    }

    @Override
    public final boolean snapToBounds(ArcSegment curve) {
        float value;
        int type = getLineEndCount();
        if (type == 0) return true;
        long[] points = {
                curve.p0,
                curve.p1,
                curve.p2,
                curve.p3
        };
        int startIndex = fromStart
                ? 0
                : 3;
        int adjacentIndex = fromStart
                ? 1
                : -1;
        int row = fromStart
                ? endpoints.start.row
                : endpoints.end.row;
        int col = fromStart
                ? endpoints.start.column
                : endpoints.end.column;
        long startPt = points[startIndex];
        startIndex += adjacentIndex;
        long adjacent = points[startIndex];
        // Skips control points that coincide with the end; the walk can go as far as the opposite
        // end point.
        while (PointMath.samePoint(startPt, adjacent) && startIndex > 0 && startIndex < 3) {
            startIndex += adjacentIndex;
            adjacent = points[startIndex];
        }
        value = Float.intBitsToFloat((int) startPt) - Float.intBitsToFloat((int) adjacent);
        long anchor = PointSolver.solve(adjacent, PointMath.getY(startPt), value);
        // A zero y in the solved direction triggers a check of the chord between the two end
        // points. If the chord is degenerate or its angle exceeds 30 degrees in magnitude, the
        // point on the curve at t = 0.075 (or 0.925 near p3) sets the direction instead.
        if (PointMath.getY(anchor) == 0.0F) {
            CurveInfo curveInfo = new CurveInfoFromPoints(fromStart ? curve.p0 : curve.p3, fromStart ? curve.p3 : curve.p0);
            if (curveInfo.degenerate || Math.abs(curveInfo.angle) > 30.0F) {
                value = fromStart ? 0.075F : 0.925F;
                long point = PathUtils.cubicPoint(curve.p0, curve.p1, curve.p2, curve.p3, value);
                value = Float.intBitsToFloat((int) startPt) - Float.intBitsToFloat((int) point);
                anchor = PointSolver.solve(point, PointMath.getY(startPt), value);
            }
        }
        if (PointMath.isEmptyPoint(anchor)) return true;
        float angle = angleOf(anchor);
        drawLineEnd(startPt, angle, row, col);
        float shorten = ConnectorMath.computeShift(type, lineWidth, row, col, LineEndTables.lengthFor(fromStart, endpoints));
        boolean start = fromStart;
        // Drawing has already used the untrimmed end. Only a positive shift moves p0 or p3, and
        // the other end stays where it is.
        if (shorten <= 0.0F) return true;
        long endPt = start ? curve.p0 : curve.p3;
        long ctrl = start ? curve.p1 : curve.p2;
        curve.p0 = start ? ConnectorMath.interpolatePoint(endPt, ctrl, shorten) : curve.p0;
        curve.p3 = start ? curve.p3 : ConnectorMath.interpolatePoint(endPt, ctrl, shorten);
        return true;
    }

    /**
     * Returns the angle in degrees, from 0 to 360, between the vector and (0, -1): acos(-y /
     * length), with 57.29... converting radians to degrees, mirrored to 360 minus that for
     * negative x. Examples: (1,0) gives 90, (0,1) gives 180 and (-1,0) gives 270. A zero vector
     * yields NaN.
     */
    public static float angleOf(long point) {
        float x = Float.intBitsToFloat((int) point);
        float y = PointMath.getY(point);
        float angle = -y;
        float length = PointMath.getY(point) * y + Float.intBitsToFloat((int) point) * x;
        length = (float) Math.sqrt(length);
        angle = (float) (Math.acos(angle / length) * 57.29577951308232);
        return Float.intBitsToFloat((int) point) < 0.0F ? 360.0F - angle : angle;
    }
}
