/*
 * Models an elliptical arc inside a bounding box and turns it into cubic curve segments. origin
 * and size hold packed points whose x is read from the low 32 bits as a float and whose y comes
 * from getY. getCenter gives half the size, getMaxPoint adds that to origin, and pointAt places
 * ellipse points from those two. angleAt turns a radian angle into the ellipse's parametric angle,
 * which both toCurves and pointAt rely on. startAngle and sweepAngle are in degrees, and a
 * negative sweep runs the other way.
 */
package app.codec;

public final class ArcShape {
    /**
     * When nonzero, scaleX stands in for the horizontal radius in angleAt as half its value, and
     * zero falls back to half the box width; scaleY does the same vertically.
     */
    public double scaleX;

    public double scaleY;

    public long origin = 0L;
    public long size = 0L;
    public double startAngle;
    public double sweepAngle;

    public ArcShape() {
    }

    public ArcShape(Rect2 bounds) {
        this(bounds, 0.0, 360.0);
    }

    public ArcShape(Rect2 bounds, double startAngle, double sweepAngle) {
        this.origin = bounds.getOrigin();
        this.size = bounds.getSize();
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
    }

    // Approximates the arc with cubic curves of at most 45 (or 90 for full turns) degrees each
    public final ArcPath toCurves() {
        // A zero width or height yields a single segment instead of curves, and both its corner
        // and end points are origin plus size.
        if (Float.intBitsToFloat((int) size) == 0.0F || Points.getY(size) == 0.0F) {
            ArcPath path = new ArcPath(1);
            long start = this.origin;
            long corner = PointMath.PackedPoint.pack(
                    Float.intBitsToFloat((int) this.origin) + Float.intBitsToFloat((int) this.size),
                    PointMath.PackedPoint.getY(this.origin) + Points.getY(this.size));
            long end = PointMath.PackedPoint.pack(
                    Float.intBitsToFloat((int) this.origin) + Float.intBitsToFloat((int) this.size),
                    PointMath.PackedPoint.getY(this.origin) + Points.getY(this.size));
            // A path that already holds a segment has segment 0 overwritten instead of appended
            // to.
            if (path.segmentCount() == 0) {
                path.add(start);
                path.add(start);
                path.add(corner);
                path.add(end);
            } else {
                path.set(0, 0, start);
                path.set(0, 1, start);
                path.set(0, 2, corner);
                path.set(0, 3, end);
            }

            return path;
        } else {
            double sweep = this.sweepAngle;
            // Count example: a sweep of 100 uses step 45, 100/45 gives 2, and the remainder of 10
            // adds one, so the pieces are 45, 45 and 10 degrees; a sweep of 360 gives exactly 4
            // pieces of 90.
            double step = sweep >= 360.0 ? 90.0 : 45.0;
            int count = (int) (Math.abs(sweep) / step);
            if (this.sweepAngle % step != 0.0) {
                count++;
            }

            int maxCount = (int) (360.0 / step);
            // The cap keeps count at 4 or 8, so at most one full turn is emitted; a 720 degree
            // sweep still yields 4 pieces.
            count = Math.min(count, maxCount);
            ArcPath path = new ArcPath(count);
            double angle = this.startAngle;
            double direction = Math.signum(this.sweepAngle);

            for (int index = 0; index < count; ++index) {
                // Remaining sweep from the current angle, clipped to one step and given the
                // sweep's sign.
                double delta = this.startAngle + this.sweepAngle - angle;
                delta = direction * Math.min(step, Math.abs(delta));
                double startRadians = angle * 0.017453292519943295;
                double startParam = this.angleAt(startRadians);
                double deltaRadians = 0.017453292519943295 * delta;
                double endParam = this.angleAt(deltaRadians + startRadians);
                double span = endParam - startParam;
                double sin = Math.sin(span);
                // Control-handle length for a cubic spanning the parametric angle span of an
                // ellipse: sin(span) times (sqrt(4 + 3 tan²(span/2)) - 1) / 3.
                double handle = (Math.sqrt(Math.pow(Math.tan(span / 2.0), 2.0) * 3.0 + 4.0) - 1.0) * sin / 3.0;
                long startPoint = this.pointAt(startRadians);
                long endPoint = this.pointAt(startRadians + deltaRadians);
                // control1 subtracts sin(startParam) times half-width times handle from the start
                // x and takes its y from Trig.cosOffset; control2 adds sin(endParam) times
                // half-width times handle to the end x and subtracts cos(endParam) times
                // half-height times handle from the end y.
                long control1 = PointMath.PackedPoint.pack(
                        (float) (Float.intBitsToFloat((int) startPoint)
                                - Math.sin(startParam) * (Float.intBitsToFloat((int) this.getCenter()) * handle)),
                        (float) Trig.cosOffset(startParam, Points.getY(this.getCenter()) * handle,
                                PointMath.PackedPoint.getY(startPoint)));
                long control2 = PointMath.PackedPoint.pack(
                        (float) (Math.sin(endParam) * (Float.intBitsToFloat((int) this.getCenter()) * handle)
                                + Float.intBitsToFloat((int) endPoint)),
                        (float) (PointMath.PackedPoint.getY(endPoint)
                                - Math.cos(endParam) * (handle * Points.getY(this.getCenter()))));
                path.addCurve(startPoint, control1, control2, endPoint);
                angle += delta;
            }

            return path;
        }
    }

    public final long getEndPoint() {
        return this.pointAt((this.startAngle + this.sweepAngle) * 0.017453292519943295);
    }

    public final long getStartPoint() {
        return this.pointAt(this.startAngle * 0.017453292519943295);
    }

    public final double angleAt(double angle) {
        double inverseY = 1.0 / (this.scaleY != 0.0 ? this.scaleY / 2.0 : Points.getY(this.getCenter()));
        double y = Math.sin(angle) * inverseY;
        double inverseX = 1.0 / (this.scaleX != 0.0 ? this.scaleX / 2.0 : Float.intBitsToFloat((int) this.getCenter()));
        return Math.atan2(y, Math.cos(angle) * inverseX);
    }

    public final long getCenter() {
        return Points.pack(
                Float.intBitsToFloat((int) this.size) / 2.0F,
                Points.getY(this.size) / 2.0F);
    }

    public final long getMaxPoint() {
        return PointMath.PackedPoint.pack(
                Float.intBitsToFloat((int) this.origin) + Float.intBitsToFloat((int) this.getCenter()),
                PointMath.PackedPoint.getY(this.origin) + Points.getY(this.getCenter()));
    }

    public final long pointAt(double angle) {
        double param = this.angleAt(angle);
        return PointMath.PackedPoint.pack(
                (float) Trig.cosOffset(param, Float.intBitsToFloat((int) this.getCenter()), Float.intBitsToFloat((int) this.getMaxPoint())),
                (float) (PointMath.PackedPoint.getY(this.getMaxPoint())
                        + Math.sin(param) * Points.getY(this.getCenter())));
    }
}
