/*
 * Quadratic curve whose points are longs, each packing two floats: one is read from the low 32
 * bits, the other through unpackX. The table constructor takes three control points and stores the
 * t² coefficient in x3 and the linear coefficient in midpoint. evaluate and sample then compute
 * a·t² + b·t + p0 separately for each component. scale pulls each stored long toward midpoint.
 */
package app.codec;

import app.graphics.CurveUtil;
import app.graphics.GeometryUtil;

public final class PackedBezier {
    public long x0 = 0;
    public long x1 = 0;
    public long x2 = 0;
    public long x3 = 0;
    public long midpoint = 0;

    public PackedBezier(long x0, long x1, long x2, long x3) {
        this.x0 = x0;
        this.x1 = x1;
        this.x2 = x2;
        this.x3 = x3;
        this.midpoint = GeometryUtil.midpointOf(this.x2, PointMath.PackedPoint.unpackX(this.x0), 2.0f, CurveUtil.computeControl((int) this.x2, Float.intBitsToFloat((int) x0), 2.0f));
    }

    public PackedBezier(PointTable packedPoints, int index) {
        this.x0 = packedPoints.valueAt(index, 0);
        this.x1 = packedPoints.valueAt(index, 1);
        this.x2 = packedPoints.valueAt(index, 2);
        // The t² coefficient is p0 - 2p1 + p2 and the t coefficient is 2p1 - 2p0. For one
        // component with p0=0, p1=1, p2=4, these are 2 and 2, so evaluate(0.5) = 0.5 + 1 + 0 =
        // 1.5.
        this.x3 = PointMath.PackedPoint.pack(secondDerivative(true), secondDerivative(false));
        this.midpoint = PointMath.PackedPoint.pack(derivative(true), derivative(false));
    }

    /**
     * Each of the four longs, x3 included, becomes p - (p - m)·f per component. With p=10, m=2 and
     * f=0.5 that gives 6. f=0 leaves the points unchanged and f=1 collapses them onto midpoint.
     */
    public void scale(float f) {
        this.x0 = interpolate(this.x0, f);
        this.x1 = interpolate(this.x1, f);
        this.x2 = interpolate(this.x2, f);
        this.x3 = interpolate(this.x3, f);
    }

    public long interpolate(long point, float f) {
        return PointMath.PackedPoint.pack(Float.intBitsToFloat((int) point) - ((Float.intBitsToFloat((int) point) - Float.intBitsToFloat((int) this.midpoint)) * f), PointMath.PackedPoint.unpackX(point) - ((PointMath.PackedPoint.unpackX(point) - PointMath.PackedPoint.unpackX(this.midpoint)) * f));
    }

    public float evaluate(float f, boolean z) {
        return (f * f * (z ? Float.intBitsToFloat((int) this.x3) : PointMath.PackedPoint.unpackX(this.x3))) + (f * (z ? Float.intBitsToFloat((int) this.midpoint) : PointMath.PackedPoint.unpackX(this.midpoint))) + (z ? Float.intBitsToFloat((int) this.x0) : PointMath.PackedPoint.unpackX(this.x0));
    }

    public float derivative(boolean useX) {
        float start = useX ? Float.intBitsToFloat((int) this.x0) : PointMath.PackedPoint.unpackX(this.x0);
        // 2·(p1 - p0), which is the curve's slope at t=0.
        return (useX ? Float.intBitsToFloat((int) this.x1) : PointMath.PackedPoint.unpackX(this.x1)) * 2.0f + start * -2.0f;
    }

    public float secondDerivative(boolean useX) {
        return ((useX ? Float.intBitsToFloat((int) this.x0) : PointMath.PackedPoint.unpackX(this.x0)) - ((useX ? Float.intBitsToFloat((int) this.x1) : PointMath.PackedPoint.unpackX(this.x1)) * 2.0f)) + (useX ? Float.intBitsToFloat((int) this.x2) : PointMath.PackedPoint.unpackX(this.x2));
    }

    public long[] toArray() {
        return new long[]{this.x0, this.x1, this.x2, this.x3};
    }

    public Rect2 bounds() {
        return Rect2.of(CurveUtil.computeControl((int) this.x1, Float.intBitsToFloat((int) this.x0), 2.0f), (PointMath.PackedPoint.unpackX(this.x0) + PointMath.PackedPoint.unpackX(this.x3)) / 2.0f, CurveUtil.computeControl((int) this.x2, Float.intBitsToFloat((int) this.x3), 2.0f), (PointMath.PackedPoint.unpackX(this.x1) + PointMath.PackedPoint.unpackX(this.x2)) / 2.0f);
    }

    public long sample(float f) {
        // t outside [0,1] yields 0. The endpoints return the stored x0 and x2 exactly, and t
        // strictly between them packs the evaluated components with the low-bits component first.
        return ((f < 0.0f) || (f > 1.0f)) ? 0 : f == 0.0f ? this.x0 : f == 1.0f ? this.x2 : PointMath.PackedPoint.pack(evaluate(f, true), evaluate(f, false));
    }
}
