/*
 * Builds a transform that places this marker's path at one end of a stroked line. Points arrive
 * packed in a long: the low 32 bits hold one coordinate as float bits and PointCodec.unpackHigh
 * reads the other. The angle is baseAngle, or the direction between position and tangent when
 * reversed or inverted; the scale comes from scaleX and scaleY. The builder rotates about the
 * scaled offset, scales, then translates onto the anchor, and the content is taken from path.
 */
package app.layout;

import app.codec.FrameResult;
import app.codec.PathBuilder2;
import app.codec.StringSet;
import app.geometry.PointCodec;
import app.render.DocumentUtils;

public final class MarkerLayout
{
    public static final StringSet ORIENT_AUTO = new StringSet("auto", "auto-start-reverse");
    public FrameResult path;
    public String sizeRef = "strokeWidth";
    public double widthScale = 3d, heightScale = 3d;
    public double offsetX, offsetY;
    public double baseAngle = 0;
    public boolean reversed;
    public boolean inverted;

    public float scaleX = 1, scaleY = 1;

    public final FrameResult buildTransform(long position, long tangent, float strokeWidth, boolean isStart)
    {
        // At the start the angle runs from tangent toward position, at the end from position
        // toward tangent; atan2's radians are converted to degrees.
        double angle = this.baseAngle;
        if (this.reversed || this.inverted)
        {
            double dx, dy;
            if (isStart)
            {
                dx = PointCodec.unpackHigh(position) - PointCodec.unpackHigh(tangent);
                dy = Float.intBitsToFloat((int)position) - Float.intBitsToFloat((int)tangent);
                angle = Math.atan2(dx, dy) * (180d / Math.PI);
            }
            else
            {
                dx = PointCodec.unpackHigh(tangent) - PointCodec.unpackHigh(position);
                dy = Float.intBitsToFloat((int)tangent) - Float.intBitsToFloat((int)position);
                angle = Math.atan2(dx, dy) * (180d / Math.PI);
            }
        }

        // Only a reversed marker at the start is turned by 180 degrees; inverted markers keep the
        // computed angle.
        if (this.reversed && isStart)
        {
            angle += 180d;
        }

        var transform = new FrameResult();
        transform.builder = new PathBuilder2();

        float markerScaleX = this.scaleX;
        float markerScaleY = this.scaleY;

        // Markers sized by stroke width scale with the stroke.
        if ("strokeWidth".equals(this.sizeRef))
        {
            // Example: scales of 1 and a stroke width converting to 2 dips give a marker scale of
            // 2 on both axes.
            float strokeWidthDips = (float)DocumentUtils.pointsToDips(strokeWidth);
            markerScaleX *= strokeWidthDips;
            markerScaleY *= strokeWidthDips;
        }

        long point20 = PointCodec.pack((float)this.offsetX * markerScaleX, (float)this.offsetY * markerScaleY);
        transform.builder.rotate((float)angle, point20);
        // The smaller scale is used on both axes, so the marker keeps its proportions.
        transform.builder.scale(Math.min(markerScaleX, markerScaleY), Math.min(markerScaleX, markerScaleY));

        // The start marker is anchored at position and the end marker at tangent, each shifted
        // back by the scaled offset.
        if (isStart)
        {
            transform.builder.translate(Float.intBitsToFloat((int) position) - Float.intBitsToFloat((int) point20), PointCodec.unpackHigh(position) - PointCodec.unpackHigh(point20), 1);
        }
        else
        {
            transform.builder.translate(Float.intBitsToFloat((int) tangent) - Float.intBitsToFloat((int) point20), PointCodec.unpackHigh(tangent) - PointCodec.unpackHigh(point20), 1);
        }

        transform.setContent(this.path.getContent());
        return transform;
    }
}
