package app.layout;

import app.codec.FloatBits;
import app.codec.FrameResult;
import app.codec.LineEndShape;
import app.codec.MathUtil;
import app.codec.PathBuilder2;
import app.codec.ShapeNode;

/**
 * A run of text, optionally preceded by an image.
 * If this run has an associated image, the text is positioned to its right.
 */
public final class TextRun {

    /**
     * The layout containing the text and its measured metrics.
     */
    public TextLayout layout;

    /**
     * Image placed before the text (null for pure text).
     */
    public ShapeBounds image;

    /**
     * Height of one line step.
     */
    public float lineSpan;

    /**
     * Line height of the starting text style.
     */
    public float lineOffset;

    /**
     * Filled from the ctx argument of the constructor.
     */
    public ChartSeries style;

    /**
     * Packed end position of the text and the vertical space used.
     */
    public long nextPosition = 0;

    /**
     * Render output, created in place().
     */
    public FrameResult drawList;

    public TextRun(final TextLayout layout, final ShapeBounds image, final float lineSpan, final float lineOffset, final ChartSeries ctx) {
        this.layout = layout;
        this.image = image;
        this.lineSpan = lineSpan;
        this.lineOffset = lineOffset;
        this.style = ctx;
    }

    /**
     * Creates a text run from raw text and optional image.
     *
     * @param text       input text
     * @param startStyle text style
     * @param image      optional image
     * @param lineSpan   height of one line step
     * @return constructed text run element
     */
    public static TextRun create(final String text, final TrendlineSpec startStyle, final ShapeBounds image, final float lineSpan,
                                 final ChartContext makeChartContext, final ChartSeries style) {

        final TextLayout layout = TextLayout.build(SheetRenderer.parseText(text), startStyle, makeChartContext, false, false);

        // lineOffset is the font line height of the start style. It is independent of the lineSpan
        // argument.
        final float lineHeight = SheetRenderer.getMetrics(startStyle.font, makeChartContext).lineHeight();

        return new TextRun(layout, image, lineSpan, lineHeight, style);
    }

    /**
     * Finalizes placement of this text run inside a given rectangular space.
     *
     * @param outWidth  available width
     * @param outHeight available height
     * @param startX    horizontal offset
     * @param startY    vertical offset
     * @param frame     context providing the text size
     */
    public final void place(final float outWidth, final float outHeight, final float startX, final float startY, final ChartContext frame) {

        final boolean hasImage = image != null;
        float stepY = lineSpan;

        // For example, lineSpan 300, lineOffset 240 and startY 0 put the text at y = 60.
        final float startTextY = lineSpan - lineOffset - startY;

        this.drawList = new FrameResult();

        // A layout no taller than one line keeps stepY equal to lineSpan. Otherwise lineSpan must
        // be positive here, or stepY never grows.
        if (layout.bounds.height > stepY) {

            // Grows stepY by whole lines until stepY × 1.03 reaches the layout height. With
            // lineSpan 100, a height of 205 stops at 200 because the 3% allowance covers it, while
            // a height of 250 needs 300.
            for (; stepY * 1.03 < layout.bounds.height; stepY += lineSpan) {
            }
        }

        float distX = 0;   // horizontal offset within line

        // -------------------------------------------------------------------------
        // 1) Apply image scaling and horizontal placement
        // -------------------------------------------------------------------------
        if (hasImage) {

            // Resize image to the target width
            if (!MathUtil.isNearlyEqualFloat(image.offsetX, outWidth)) {

                final FrameResult shapeRef = image.shapeRef;
                if (shapeRef.transform == null) shapeRef.transform = new PathBuilder2();

                switch (image.kind) {

                    // Kinds 1 and 4 stretch only along x. The image height and offsetY stay
                    // unchanged.
                    case 1:
                    case 4: { // Stretch image horizontally to fit line width

                        final ShapeNode firstNode = image.shapeRef.get(0);
                        final LineEndShape shape = firstNode instanceof LineEndShape ? (LineEndShape) firstNode : null;
                        if (shape != null) {
                            if (shape.localTransform == null) shape.localTransform = new PathBuilder2();
                            shape.localTransform.scale(outWidth / image.offsetX, 1);
                        }

                        // If there are two parts, center the second one
                        if (image.shapeRef.size() >= 2) {
                            final ShapeNode secondNode = image.shapeRef.get(1);
                            final LineEndShape second = secondNode instanceof LineEndShape ? (LineEndShape) secondNode : null;
                            if (second != null) {
                                if (second.localTransform == null) second.localTransform = new PathBuilder2();
                                // The second part moves by half the width gained. For example, a
                                // width change from 100 to 300 shifts it by 100.
                                second.localTransform.translate((outWidth - image.offsetX) / 2f, 0);
                            }
                        }

                        break;
                    }

                    // Scales the whole image on both axes and records the new height.
                    default: { // Generic scaling

                        final ShapeNode firstNode = image.shapeRef.get(0);
                        final LineEndShape shape = firstNode instanceof LineEndShape ? (LineEndShape) firstNode : null;
                        if (shape != null) {

                            final float scaleX = outWidth / image.offsetX;

                            image.shapeRef.transform.scale(scaleX, outHeight / image.offsetY);
                            image.offsetY = outHeight;

                            if (shape.lineStyle != null) {
                                // Divided by scaleX so the stroke keeps its drawn width after the
                                // group scale. For example, scaleX 2 turns a width of 4 into 2.
                                shape.lineStyle.width /= scaleX;
                            }
                        }

                        break;
                    }
                }

                // Updated on every resize path, even when no LineEndShape was found. A later call
                // with the same width therefore skips rescaling.
                image.offsetX = outWidth;
            }

            // Position the image
            if (image.shapeRef.transform == null) image.shapeRef.transform = new PathBuilder2();

            // Uses offsetY after any rescaling above.
            final float imageY = lineSpan - image.offsetY - startY;
            image.shapeRef.transform.setPosition(startX, imageY, 1);
        }

        // Text offset, widened for large images
        float baseline = -12700 + lineSpan * 0.28670001029968262F;

        if (hasImage) {

            // The thresholds are checked widest first, and both replace the value based on
            // lineSpan. An image 323850 or wider uses 0.7 × the text size, and one 242570 or wider
            // uses 0.45.
            if (MathUtil.isGreaterOrNearlyEqual(image.offsetX, 323850.0F))
                baseline = frame.metrics.size * 0.7f;
            else if (MathUtil.isGreaterOrNearlyEqual(image.offsetX, 242570.0F))
                baseline = frame.metrics.size * 0.45f;
        }

        // Horizontal placement of text after image
        distX += baseline;

        // Without an image, startX is not applied and the text starts at x = baseline.
        final float textX = (hasImage ? image.offsetX + startX : 0) + distX;

        // -------------------------------------------------------------------------
        // 2) Transform text and position it in the canvas
        // -------------------------------------------------------------------------
        layout.content.transform.translate(textX, startTextY);

        drawList.add(layout.content);

        // Render image if present
        if (hasImage) {

            // The image is added after the text.
            drawList.add(image.shapeRef);
        }

        // Update next text start X/Y
        nextPosition = FloatBits.pack(textX + layout.bounds.width, stepY);
    }

}
