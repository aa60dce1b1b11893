/*
 * Computes the inner and outer bounds of a frame laid out for a shape's text or label. placeLabel
 * measures the frame, then rescales both the frame and the measured rectangle, either to the
 * shape's current size for type 5 or by one uniform fit factor for some root shapes without text.
 * It converts both by the 12700 ratio. It then picks the final bounds from auto-fit, insets,
 * indents, paragraphs and rotation, may override them for certain shape types, and moves nested
 * shapes so the chosen bounds start at the origin. Results go into the placer's bounds,
 * outerBounds and resolved fields and into the returned PlacementResult.
 */
package app.layout;

import app.codec.BoundsCalculator;
import app.codec.FloatBits;
import app.codec.FrameResult;
import app.codec.MathUtil;
import app.codec.PathBuilder2;
import app.codec.Rect2;
import app.codec.ScalingVisitor;
import app.geom.PointCodec;
import app.placement.PlacementBase;
import app.render.DocumentUtils;

public final class LabelPlacer extends PlacementBase {
    public Rect2 innerBounds;

    /**
     * True only when a text body resolves, has properties, and auto-fits either the shape or the
     * text; a missing body or missing properties gives false.
     */
    public static boolean usesTextBodyInsets(AbstractShape abstractShape2) {
        if (abstractShape2.resolveTextBody() != null && abstractShape2.resolveTextBody().properties != null) {
            return abstractShape2.resolveTextBody().hasAutoFitShape() || abstractShape2.resolveTextBody().hasAutoFitText();
        }
        return false;
    }

    /**
     * The steps below run in a fixed order: measure, rescale, convert units, pick bounds,
     * override, translate, then derive outer bounds. Each step reads the rectangle the one before
     * it left.
     */
    public static PlacementResult placeLabel(FrameResult mf1, AbstractShape abstractShape2) {
        LabelPlacer placer = new LabelPlacer(mf1, abstractShape2);
        // The first BoundsCalculator flag is set only when the shape is not of type 5.
        Rect2 rectF2 = new BoundsCalculator(!placer.isScaledToShape(), false).compute((FrameResult) placer.frame);
        if (placer.isScaledToShape()) {
            long sizePackedLong = ((AbstractShape) placer.shape).packCurrentSize();
            // Each axis scale is the converted target size over the measured size: a target width
            // of 200 over a measured width of 100 gives scaleX = 2.
            double scaleX = DocumentUtils.toUnits(Float.intBitsToFloat((int) sizePackedLong)) / rectF2.width;
            double scaleY = DocumentUtils.toUnits(FloatBits.unpackY(sizePackedLong)) / rectF2.height;
            // This matrix has no rotation and no translation, so mapping the frame through it only
            // stretches each axis.
            PathBuilder2 matrixF2 = new PathBuilder2((float) scaleX, 0.0f, 0.0f, (float) scaleY, 0.0f, 0.0f);
            ((FrameResult) placer.frame).transform.concat(matrixF2, 1);
            // Only the two opposite corners are mapped. The new rectangle takes the mapped
            // top-left and, as its size, the difference between the corners: with scale 2,
            // (10,20,100,50) becomes (20,40,200,100).
            long[] jArr = {PointCodec.pack(rectF2.x, rectF2.y), PointCodec.pack(rectF2.right(), rectF2.bottom())};
            matrixF2.mapPoints(jArr, 2);
            rectF2 = new Rect2(jArr[0], FloatBits.pack(Float.intBitsToFloat((int) jArr[1]) - Float.intBitsToFloat((int) jArr[0]), PointCodec.unpackY(jArr[1]) - PointCodec.unpackY(jArr[0])));
        } else {
            boolean z = false;
            AbstractShape current = (AbstractShape) placer.shape;
            // Uniform fitting applies only to root-level shapes with no text body whose type is
            // none of 9, 10 or 11.
            if (!(current.binding.getShapeType() == 10 || ((AbstractShape) placer.shape).binding.getShapeType() == 9) && current.isRootLevel() && !current.hasTextBody() && current.binding.getShapeType() != 11) {
                z = true;
            }
            if (z) {
                BoxMetrics metrics = ((AbstractShape) placer.shape).binding.getBoxMetrics();
                // The box metrics are divided by 12700, the same factor later used to scale the
                // frame, before they are compared with the current size.
                float width = (float) (metrics.width / 12700.0d);
                float height = (float) (metrics.height / 12700.0d);
                long sizePackedLong2 = ((AbstractShape) placer.shape).packCurrentSize();
                long x = FloatBits.pack(width, height);
                double scale;
                // The code picks the smaller of the width and height ratios, so the scaled box
                // fits both dimensions. For metrics 100x50 and a current size of 200x50, the width
                // ratio is 2, and 50*2 is not below 50, so the height ratio of 1 is used. If
                // either size is unspecified or NaN, the scale falls back to 1.
                if (!isInvalidSize(x) && !isInvalidSize(sizePackedLong2)) {
                    scale = Float.intBitsToFloat((int) sizePackedLong2) / Float.intBitsToFloat((int) x);
                    double heightScale = FloatBits.unpackY(sizePackedLong2) / FloatBits.unpackY(x);
                    if (!(FloatBits.unpackY(x) * scale < FloatBits.unpackY(sizePackedLong2))) {
                        scale = heightScale;
                    }
                } else {
                    scale = 1.0d;
                }
                ScalingVisitor scaler = new ScalingVisitor();
                FrameResult frameResult2 = (FrameResult) placer.frame;
                float f = (float) scale;
                scaler.setScale(frameResult2, f, false);
                // The measured rectangle gets the same factor as the frame so the two stay in
                // step.
                rectF2 = ScalingVisitor.scaleRect(rectF2, f);
            }
        }
        // Frame and inner rectangle are converted by the same 12700 ratio, so innerBounds ends up
        // in the frame's new units.
        new ScalingVisitor().setScaleRatio((FrameResult) placer.frame, 12700, 1);
        placer.innerBounds = ScalingVisitor.scaleRect(rectF2, 1.0f / 12700);
        boolean z2 = ((AbstractShape) placer.shape).binding.getShapeType() == 10;
        boolean z3 = ((AbstractShape) placer.shape).resolveTextBody() != null;
        Rect2 bounds;
        // Any branch that assigns bounds inside this labeled block and breaks out skips the
        // fallback chain that follows it.
        placement: {
            // Type 10 shapes skip the auto-fit check. For the rest, a single shape checks its own
            // text body, while any other shape ORs the check over every node in its NodeList built
            // with 18 and true.
            if (!z2) {
                AbstractShape abstractShape21 = (AbstractShape) placer.shape;
                boolean wrapped;
                if (!abstractShape21.supportsText()) {
                    wrapped = false;
                } else if (abstractShape21.isSingleShape()) {
                    wrapped = usesTextBodyInsets(abstractShape21);
                } else {
                    NodeList children = new NodeList<>(abstractShape21, 18, true);
                    NodeIterator iterator = new NodeIterator<>(children);
                    wrapped = false;
                    while (iterator.hasNext()) {
                        wrapped |= usesTextBodyInsets((Shape) iterator.next());
                    }
                }
                // Auto-fitting shapes start from innerBounds, which is replaced by the shape's
                // insets-applied bounds only when a text body exists, the shape does not report
                // hasNoInsets, and the body's insets are non-empty.
                if (wrapped) {
                    AbstractShape abstractShape22 = (AbstractShape) placer.shape;
                    bounds = placer.innerBounds;
                    if (z3 && !abstractShape22.hasNoInsets() && !abstractShape22.resolveTextBody().properties.insets.isEmpty()) {
                        bounds = abstractShape22.applyInsets(abstractShape22.resolveTextBody().properties.insets);
                    }
                    break placement;
                }
            }
            // Type 5 shapes were already stretched to their size, so they only need their insets
            // applied to innerBounds.
            if (placer.isScaledToShape()) {
                bounds = ((AbstractShape) placer.shape).applyInsets(placer.innerBounds);
            } else {
                // z4 means a text body with no paragraphs, z5 means a text body with neither body
                // nor list style, and z6 means a non-zero left or right indent.
                boolean z4 = z3 && (((AbstractShape) placer.shape).resolveTextBody().getParagraphs() == null || ((AbstractShape) placer.shape).resolveTextBody().getParagraphs().getCount() <= 0);
                boolean z5 = z3 && ((AbstractShape) placer.shape).resolveTextBody().getBodyStyle() == null && ((AbstractShape) placer.shape).resolveTextBody().getListStyle() == null;
                AbstractShape indented = (AbstractShape) placer.shape;
                boolean z6 = (indented.resolveTextBody() == null || (indented.resolveTextBody().getTextProperties().getLeftIndent().value == 0 && indented.resolveTextBody().getTextProperties().getRightIndent().value == 0)) ? false : true;
                // An empty, unstyled and unindented text body whose owner has no insets keeps
                // innerBounds. Its height collapses to 0 when the shape is shorter than 0.05.
                if (z3 && z4 && z5 && !z6 && ((AbstractShape) ((AbstractShape) placer.shape).resolveTextBody().owner).hasNoInsets()) {
                    AbstractShape abstractShape23 = (AbstractShape) placer.shape;
                    bounds = placer.innerBounds;
                    if (abstractShape23.getHeight() < 0.05) {
                        bounds = new Rect2(bounds.x, bounds.y, bounds.width, 0.0F);
                    }
                } else if (!z3 && !((AbstractShape) placer.shape).isUnknownType() || MathUtil.isNearlyZeroDouble(MathUtil.normalizeDegrees(((AbstractShape) placer.shape).binding.getRotation()))) {
                    if (!((AbstractShape) placer.shape).isRootLevel()) {
                        bounds = placer.innerBounds;
                    } else {
                        bounds = ((AbstractShape) placer.shape).getBoundsWithInsets();
                    }
                } else {
                    // Rotated shapes fit innerBounds against a rectangle at the origin with the
                    // geometry's size.
                    Rect2 geometry = new Rect2(PointCodec.pack(0.0F, 0.0F), ((AbstractShape) placer.shape).getGeometryBounds().getSize());
                    bounds = PlacementBase.fitRotated(placer.innerBounds, geometry, (AbstractShape) placer.shape);
                }
            }
        }
        // placer.bounds is final from here on; c2 is a separate working copy that the overrides
        // and translation below may change, and it feeds only the outer bounds.
        placer.bounds = bounds;
        AbstractShape placedShape = (AbstractShape) placer.shape;
        Shape shapeNode = (Shape) (!Shape.class.isInstance(placedShape) ? null : placedShape);
        Rect2 c2 = (Rect2) placer.bounds;
        // The overrides apply only to Shape instances with a non-empty inner rectangle. Types 6, 7
        // and 13 fall back to innerBounds when they have no insets, isFlipped2 holds and getAngle2
        // is below 2.25.
        if (shapeNode != null && !placer.innerBounds.isEmpty()) {
            int d2 = shapeNode.binding.getShapeType();
            if (d2 == 6 || d2 == 7 || d2 == 13) {
                if (shapeNode.hasNoInsets() && shapeNode.isFlipped2() && shapeNode.getAngle2() < 2.25d) {
                    c2 = placer.innerBounds;
                }
            } else {
                boolean noParagraphs = !(shapeNode.resolveTextBody() != null && shapeNode.resolveTextBody().getParagraphs() != null && shapeNode.resolveTextBody().getParagraphs().getCount() > 0);
                boolean unrotated = shapeNode.getAngle() == 0.0;
                // Any other type falls back to innerBounds only when all of these hold: it is a
                // watermark picture, it has no paragraphs, its angle is exactly 0, it has no text
                // frame, and isLocked2 is false.
                if (shapeNode.isWatermarkPicture() && noParagraphs && unrotated && !shapeNode.hasTextFrame() && !shapeNode.isLocked2()) {
                    c2 = placer.innerBounds;
                }
            }
        }
        // Nested shapes get a translation by minus the chosen origin. It is appended to any
        // existing frame transform, or becomes that transform when there is none. c2 at (30,40)
        // maps to (0,0).
        if (!((AbstractShape) placer.shape).isRootLevel()) {
            PathBuilder2 translation = new PathBuilder2();
            translation.setTranslate(-c2.x, -c2.y);
            FrameResult frame = (FrameResult) placer.frame;
            PathBuilder2 transform = frame.transform;
            if (transform == null) {
                frame.transform = translation;
            } else {
                transform.multiply(translation);
            }
            c2 = translation.mapRect(c2);
        }
        // Outer bounds come from c2 after any override and translation, and resolved is set only
        // once they are stored.
        Rect2 outer = PlacementBase.toOuterBounds(c2);
        placer.outerBounds = outer;
        placer.resolved = true;
        PlacementResult result = new PlacementResult(mf1);
        result.bounds = (Rect2) placer.bounds;
        result.outerBounds = outer;
        return result;
    }

    /**
     * Type 5 is the only shape type treated as scaled to the shape's own size.
     */
    public final boolean isScaledToShape() {
        return ((AbstractShape) shape).binding.getShapeType() == 5;
    }

    public LabelPlacer(FrameResult frame, AbstractShape shape) {
        super(frame, shape);
    }

    /**
     * A packed size is invalid when it is unspecified or when either of its float halves is NaN.
     */
    public static boolean isInvalidSize(long size) {
        return FloatBits.isUnspecified(size) || MathUtil.isNaN(Float.intBitsToFloat((int) size)) || MathUtil.isNaN(FloatBits.unpackY(size));
    }
}
