/*
 * Converts a Contour into a PathShape by walking its subpaths with a callback builder that turns
 * packed float coordinates into moveTo, lineTo, cubicTo and close calls. The builder shares two
 * pieces of state across callbacks: moveNeeded, set at each subpath open, so the next point starts
 * a new figure; and lastPoint, the end of the previous segment, used to straighten nearly
 * axis-aligned lines. Any exception during traversal makes the conversion return null instead of a
 * partial path.
 */
package app.codec;

import android.graphics.Path;

public final class PathConverter {
    public static PathShape convertToPath(Contour contour) {
        PathShape graphicsPath = new PathShape();
        // A fillRule of 0 selects non-zero winding; any other value selects even-odd.
        graphicsPath.setFillType((contour.fillRule == 0) ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
        try {
            contour.traverse(new PathBuilder(graphicsPath));
        } catch (Exception ex) {
            // A failure part-way through discards the whole path, so callers must handle null.
            graphicsPath = null;
        }
        return graphicsPath;
    }

    /**
     * Each packed long holds x as the float bits of its low 32 bits and y in its high bits, read
     * through PointMath.PackedPoint.highBits.
     */
    public static final class PathBuilder implements SegmentRouter {
        public PathShape path;
        public final PointHolder lastPoint = new PointHolder();
        public final PointHolder currentPoint = new PointHolder();
        public boolean moveNeeded;

        public PathBuilder(PathShape graphicsPath) {
            path = graphicsPath;
        }

        /**
         * Sends magnitudes below 1e-6 to exactly 0: 5e-7 and -5e-7 both become 0f, while 1e-6 and
         * exact zeros pass through unchanged.
         */
        public static float snapToZero(float value) {
            if (value > -0.000001f && value < 0f) {
                return 0f;
            } else if (value > 0f && value < 0.000001f) {
                return 0f;
            }
            return value;
        }

        @Override
        public final boolean onClose(app.codec.PathBuilder subpath) {
            // A subpath is closed only if it is marked closed and a point has been emitted since
            // it opened; a subpath that opened and got no points is left alone.
            if (!moveNeeded && subpath.closed) {
                path.close();
            }
            return true;
        }

        @Override
        public final boolean onCurve(ArcSegment curveTo) {
            // Start segment
            float i = snapToZero(Float.intBitsToFloat((int) (curveTo.start)));
            float j = snapToZero(PointMath.PackedPoint.highBits(curveTo.start));

            // A curve that opens a subpath starts the figure at its start point; otherwise the
            // lineTo connects the previous end to the curve start.
            if (moveNeeded) {
                path.moveTo(i, j);
                moveNeeded = false;
            }

            path.lineTo(i, j);

            // Curve segment
            float i2 = snapToZero(Float.intBitsToFloat((int) (curveTo.control1)));
            float j2 = snapToZero(PointMath.PackedPoint.highBits(curveTo.control1));
            float i3 = snapToZero(Float.intBitsToFloat((int) (curveTo.control2)));
            float j3 = snapToZero(PointMath.PackedPoint.highBits(curveTo.control2));
            float i4 = snapToZero(Float.intBitsToFloat((int) (curveTo.end)));
            float j4 = snapToZero(PointMath.PackedPoint.highBits(curveTo.end));

            path.cubicTo(i2, j2, i3, j3, i4, j4);

            // Recording the curve end lets a following line segment be straightened against it.
            this.lastPoint.x = i4;
            this.lastPoint.y = j4;
            return true;
        }

        @Override
        public final boolean onLines(FigureBuilder linesTo) {
            LongList points = linesTo.points;
            // An empty point list adds nothing and leaves moveNeeded as it was.
            if (points.size == 0) {
                return true;
            }

            long[] array = points.toArray();

            for (int index = 0; index < array.length; ++index) {
                // moveNeeded can be true only on the first pass, since it is cleared at once; the
                // first point then starts a new figure instead of drawing a line to it.
                if (moveNeeded) {
                    long point = array[0];
                    currentPoint.x = snapToZero(Float.intBitsToFloat((int) (point)));
                    currentPoint.y = snapToZero(PointMath.PackedPoint.highBits(point));
                    this.lastPoint.x = currentPoint.x;
                    this.lastPoint.y = currentPoint.y;

                    path.moveTo((float) currentPoint.x, (float) currentPoint.y);
                    moveNeeded = false;
                } else {
                    long point = array[index];
                    currentPoint.x = snapToZero(Float.intBitsToFloat((int) (point)));
                    currentPoint.y = snapToZero(PointMath.PackedPoint.highBits(point));

                    // Differences are taken against the previous emitted point, which may be the
                    // end of a curve.
                    double differenceHeight = Math.abs(lastPoint.y - currentPoint.y);
                    double differenceWidth = Math.abs(lastPoint.x - currentPoint.x);

                    // Flattens an almost horizontal step: from (0, 10) to (200, 10.05), dy = 0.05
                    // and dy/dx = 0.00025, so y is pinned to 10. If both differences are 0, the
                    // ratio is NaN and the test fails.
                    if (differenceHeight < 0.1 && differenceHeight / differenceWidth < 0.001) {
                        currentPoint.y = lastPoint.y;
                    }
                    // The same rule applied to x flattens almost vertical steps; with dx = 0 and
                    // dy > 0 the ratio is 0, so x keeps the previous x.
                    if (differenceWidth < 0.1 && differenceWidth / differenceHeight < 0.001) {
                        currentPoint.x = lastPoint.x;
                    }

                    // The straightened point becomes the reference for the next segment, so small
                    // drift does not build up along a run of points.
                    this.lastPoint.x = currentPoint.x;
                    this.lastPoint.y = currentPoint.y;

                    path.lineTo((float) currentPoint.x, (float) currentPoint.y);
                }
            }
            return true;
        }

        @Override
        public final boolean onOpen(app.codec.PathBuilder subpath) {
            // Only sets the flag; the move itself is emitted with the first point of the subpath.
            moveNeeded = true;
            return true;
        }
    }
}
