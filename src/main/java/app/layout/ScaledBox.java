/*
 * Extends BoxMetrics with a base extent and an offset; each axis scales by current size over base
 * size, or by 1 when either is near zero. getBaseTransform maps offset space into the box, and
 * getTransform appends rotation. scale and moveBy keep the offset and base extent in step with the
 * box.
 */
package app.layout;

import app.codec.MathUtil;
import app.codec.PathBuilder2;
import app.geometry.PointCodec;

public class ScaledBox extends BoxMetrics {
    public double baseWidth;
    public double baseHeight;
    public double offsetX;
    public double offsetY;

    @Override
    public final PathBuilder2 getTransform() {
        PathBuilder2 transform = getBaseTransform();
        transform.concat(getRotationTransform(), 1);
        return transform;
    }

    @Override
    public final PathBuilder2 getBaseTransform() {
        float s = getScaleX();
        float s2 = getScaleY();
        // Translation places the scaled offset at the box origin. Example: x 100, offsetX 10 and
        // scale 2 give translateX 80, so offsetX maps to 20 + 80 = 100.
        float translateX = (float) (x - s * offsetX);
        float translateY = (float) (y - s2 * offsetY);
        return new PathBuilder2(s, 0.0f, 0.0f, s2, translateX, translateY);
    }

    @Override
    public final float getHorizontalScale() {
        return getScaleX();
    }

    @Override
    public final float getVerticalScale() {
        return getScaleY();
    }

    @Override
    public final void scale(double scaleX, double scaleY) {
        super.scale(scaleX, scaleY);
        PathBuilder2 matrix = new PathBuilder2();
        long center = getCenter();
        // scale the offset point about the box center
        matrix.translate(-Float.intBitsToFloat((int) center), -PointCodec.unpackY(center), 1);
        matrix.scale((float) scaleX, (float) scaleY, 1);
        matrix.translate(Float.intBitsToFloat((int) center), PointCodec.unpackY(center), 1);
        // Points travel packed in one long, with x in the low 32 bits as float bits and y unpacked
        // by PointCodec; the base extent is then scaled by the same factors as the box.
        long offsets = matrix.mapPoint(PointCodec.pack((float) offsetX, (float) offsetY));
        offsetX = Float.intBitsToFloat((int) offsets);
        offsetY = PointCodec.unpackY(offsets);
        baseWidth *= scaleX;
        baseHeight *= scaleY;
    }

    @Override
    public final void moveBy(float offsetX, float offsetY) {
        super.moveBy(offsetX, offsetY);
        this.offsetX += offsetX;
        this.offsetY += offsetY;
    }

    public final long getCenterPoint() {
        // A zero base extent falls back to the current size. Example: baseWidth 0, width 40 and
        // offsetX 5 give centerX 25.
        double spanX = baseWidth == 0.0d ? width : baseWidth;
        double spanY = baseHeight == 0.0d ? height : baseHeight;
        double centerX = (spanX / 2.0d) + offsetX;
        double centerY = (spanY / 2.0d) + offsetY;
        return PointCodec.pack((float) centerX, (float) centerY);
    }

    public final float getScaleX() {
        // Example: width 200 and baseWidth 100 give 2; a near-zero width or base reports 1 instead
        // of dividing.
        if (MathUtil.isNearlyZeroDouble(width) || MathUtil.isNearlyZeroDouble(baseWidth)) {
            return 1.0f;
        }
        return (float) (width / baseWidth);
    }

    public final float getScaleY() {
        if (MathUtil.isNearlyZeroDouble(height) || MathUtil.isNearlyZeroDouble(baseHeight)) {
            return 1.0f;
        }
        return (float) (height / baseHeight);
    }

    @Override
    public final BoxMetrics copy() {
        ScaledBox sb = new ScaledBox();
        // Base BoxMetrics fields come through copyInto, and the four scaled fields are copied
        // after it.
        copyInto(sb);
        sb.baseHeight = baseHeight;
        sb.baseWidth = baseWidth;
        sb.offsetX = offsetX;
        sb.offsetY = offsetY;
        return sb;
    }
}
