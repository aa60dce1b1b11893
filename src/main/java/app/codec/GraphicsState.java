/*
 * Holds mutable drawing state and turns drawing calls into shapes added to the path on top of
 * pathStack. Fonts come from the FontSource, colors from fillPaint and strokePaint, and line width
 * from lineScale, while applyPaint maps an integer paint mode onto a shape's stroke or fill.
 * Rectangle-based calls store non-empty bounds in currentPosition and fall back to it when handed
 * an empty rectangle. Points and sizes travel as packed longs: the low 32 bits hold the X float
 * bits, and Y is read with unpackY. A path must be pushed with pushPath before drawing, since the
 * drawing calls add to currentPath().
 */
package app.codec;

import app.graphics.PathUtils;
import app.render.VectorGraphicsUtils;

public final class GraphicsState {
    public Rect2 clipRect;
    public LayoutItem<String> textBuffer;
    public FontSource renderer;
    public Color2 fillPaint;
    public Color2 strokePaint;
    public Rect2 currentPosition;
    public long textPosition;
    public byte[] colorBytes;
    /**
     * Holds the full packed end point of the last lineTo, not only a Y value.
     */
    public long lastY;
    /**
     * The packed corner size for drawRoundedRect; a degenerate value makes it draw a plain
     * rectangle.
     */
    public long packedWidth;
    public float lineScale;
    /**
     * The packed X and Y text scale; the default (1,1) adds no transform in drawText.
     */
    public long textScaleBits;
    public String fontName;
    public int fontSize;
    public int fontStyle;
    public byte[] alphaBytes;
    /**
     * A stack of nested paths whose top receives every new shape.
     */
    public FrameStack<FrameResult> pathStack;

    public GraphicsState(FontSource source) {
        this.clipRect = Rect2.EMPTY;
        this.fillPaint = Color2.DEFAULT_FILL;
        this.strokePaint = Color2.DEFAULT_STROKE;
        this.currentPosition = Rect2.EMPTY;
        this.lastY = 0;
        this.textPosition = 0;
        this.packedWidth = 0;
        this.lineScale = 1.0f;
        this.textBuffer = new LayoutItem<>(0);
        this.fontName = "Arial";
        this.fontSize = 12;
        this.fontStyle = 0;
        this.textScaleBits = PointMath.PackedPoint.pack(1.0f, 1.0f);
        this.pathStack = new FrameStack<>();
        this.renderer = source;
    }

    public final void drawText(long pos, String text) {
        TextShape shape;

        // Every U+00A5 in the text becomes U+2022 before the shape is built.
        String normalized = text.replace('\u00a5', '\u2022');
        FontFace fontFace = this.renderer.loadFont(this.fontName, this.fontSize, this.fontStyle);
        shape = new TextShape(fontFace, new SolidColorBrush(this.strokePaint), pos, normalized);

        // A transform is attached only when either scale axis differs from 1 by more than the
        // near-equality tolerance.
        if (!MathUtil.isNearlyEqualFloat(Float.intBitsToFloat((int) this.textScaleBits), 1.0f)
                || !MathUtil.isNearlyEqualFloat(PointMath.PackedPoint.unpackY(this.textScaleBits), 1.0f)) {
            PathBuilder2 pb = new PathBuilder2();
            shape.transform = pb;
            // Scales about the point packed in shape.width(). With that point at (10,5) and scale
            // (2,1), the shape moves by (-10,-5), its X is doubled, and it moves back by (10,5).
            pb.translate(-Float.intBitsToFloat((int) shape.width()), -PointMath.PackedPoint.unpackY(shape.width()), 1);
            pb.scale(Float.intBitsToFloat((int) this.textScaleBits), PointMath.PackedPoint.unpackY(this.textScaleBits), 1);
            pb.translate(Float.intBitsToFloat((int) shape.width()), PointMath.PackedPoint.unpackY(shape.width()), 1);
        }

        this.currentPath().add(shape);
        this.textPosition = pos;
    }

    public final void drawRoundedRect(Rect2 bounds, int paintMode) {
        // A degenerate corner size delegates to fillShape, which also handles the empty-bounds
        // fallback.
        if (PointMath.PackedPoint.isDegenerate(this.packedWidth)) {
            fillShape(bounds, paintMode);
            return;
        }

        this.currentPosition = bounds.isEmpty() ? this.currentPosition : bounds;
        if (this.currentPosition.isEmpty()) {
            return;
        }

        LineEndShape shape = new LineEndShape();
        PathBuilder pb = new PathBuilder();
        ListUtil.appendAll(shape.path.segments, pb);

        // Corner arcs use the current position, which replaces empty bounds.
        bounds = this.currentPosition;
        // Each corner box has the packedWidth size and sits in one corner of bounds. For bounds
        // (0,0,100,50) and corner size (10,6), the boxes start at (0,0), (90,0), (90,44) and
        // (0,44).
        Rect2 r1 = new Rect2(bounds.x, bounds.y,
                Float.intBitsToFloat((int) this.packedWidth),
                PointMath.PackedPoint.unpackY(this.packedWidth));
        Rect2 r2 = new Rect2(bounds.right() - Float.intBitsToFloat((int) this.packedWidth), bounds.y,
                Float.intBitsToFloat((int) this.packedWidth),
                PointMath.PackedPoint.unpackY(this.packedWidth));
        Rect2 r3 = new Rect2(bounds.right() - Float.intBitsToFloat((int) this.packedWidth),
                bounds.bottom() - PointMath.PackedPoint.unpackY(this.packedWidth),
                Float.intBitsToFloat((int) this.packedWidth),
                PointMath.PackedPoint.unpackY(this.packedWidth));
        Rect2 r4 = new Rect2(bounds.x, bounds.bottom() - PointMath.PackedPoint.unpackY(this.packedWidth),
                Float.intBitsToFloat((int) this.packedWidth),
                PointMath.PackedPoint.unpackY(this.packedWidth));

        // The start angles 180, 270, 0 and 90, each with a 90-degree sweep, take the four corners
        // in turn around the rectangle.
        ArcShape a1 = new ArcShape(r1, 180.0, 90.0);
        ArcShape a2 = new ArcShape(r2, 270.0, 90.0);
        ArcShape a3 = new ArcShape(r3, 0.0, 90.0);
        ArcShape a4 = new ArcShape(r4, 90.0, 90.0);

        pb.addArc(a1);
        pb.addArc(a2);
        pb.addArc(a3);
        pb.addArc(a4);
        pb.closed = true;

        applyPaint(shape, paintMode);
        this.currentPath().add(shape);
    }

    public final void fillPolygon(long[] points, int paintMode) {
        // The points are copied into a new array, so the shape does not share the caller's array.
        long[] copy = new long[points.length];
        for (int i = 0; i < points.length; i++) {
            copy[i] = points[i];
        }

        LineEndShape shape = LineEndShape.polyline(copy, false, false);
        applyPaint(shape, paintMode);
        this.currentPath().add(shape);
    }

    public final void moveRelative(long dest, int monitorInfo, int trailer) {
        // Draws from dest to dest shifted by (monitorInfo, trailer); for example, dest (5,5) with
        // 3 and -2 ends at (8,3).
        this.lineTo(dest, PointMath.PackedPoint.pack(Float.intBitsToFloat((int) dest) + (float) monitorInfo,
                PointMath.PackedPoint.unpackY(dest) + (float) trailer));
    }

    public final void lineTo(long point, long packedTwoCoords) {
        // Nothing is drawn when the line scale is zero or both ends are equal, yet lastY is still
        // updated below.
        if (!MathUtil.isZero(this.lineScale) && !PathUtils.pointsEqual(point, packedTwoCoords)) {
            LineEndShape shape = LineEndShape.point(point, packedTwoCoords);
            // Mode 0 gives the line a stroke style rather than a fill paint.
            applyPaint(shape, 0);
            this.currentPath().add(shape);
        }
        this.lastY = packedTwoCoords;
    }

    public final void drawArc(Rect2 bounds, int startAngle, int sweepAngle, int paintMode) {
        this.currentPosition = bounds.isEmpty() ? this.currentPosition : bounds;
        if (this.currentPosition.isEmpty()) {
            return;
        }

        // Start angles are shifted by -90, so a start of 0 becomes -90 and 90 becomes 0.
        ArcShape arcShape = new ArcShape(this.currentPosition, (double) (startAngle - 90), (double) sweepAngle);
        PathBuilder pb = new PathBuilder();
        pb.addArc(arcShape);

        LineEndShape shape = new LineEndShape();
        ListUtil.appendAll(shape.path.segments, pb);

        // Only painted arcs (non-zero mode) are closed; mode 0 leaves an open stroked arc.
        if (paintMode != 0) {
            pb.closed = true;
        }
        applyPaint(shape, paintMode);
        this.currentPath().add(shape);
    }

    public final void fillShape(Rect2 r, int paintMode) {
        this.currentPosition = r.isEmpty() ? this.currentPosition : r;
        if (this.currentPosition.isEmpty()) {
            return;
        }

        LineEndShape shape = LineEndShape.rect(this.currentPosition);
        applyPaint(shape, paintMode);
        this.currentPath().add(shape);
    }

    public final void fillArea(Rect2 r, int paintMode) {
        this.currentPosition = r.isEmpty() ? this.currentPosition : r;
        if (this.currentPosition.isEmpty()) {
            return;
        }

        ArcShape arcShape = new ArcShape(this.currentPosition);
        PathBuilder pb = new PathBuilder();
        pb.addArc(arcShape);

        LineEndShape shape = new LineEndShape();
        ListUtil.appendAll(shape.path.segments, pb);
        applyPaint(shape, paintMode);
        this.currentPath().add(shape);
    }

    public final void applyPaint(LineEndShape shape, int paintMode) {
        // Mode 0 sets a stroke style with a brush from alphaBytes and a width of lineScale. Modes
        // 1 and 2 use the solid stroke or fill color. Modes 3 and 4 use colorBytes with the two
        // colors in opposite order. Any other value leaves the shape untouched.
        switch (paintMode) {
            case 0:
                shape.style = new LineStyle(
                        VectorGraphicsUtils.createBitmapBrush(this.alphaBytes, this.fillPaint, this.strokePaint),
                        this.lineScale
                );
                break;

            case 1:
                shape.paint = new SolidColorBrush(this.strokePaint);
                break;

            case 2:
                shape.paint = new SolidColorBrush(this.fillPaint);
                break;

            case 3:
                shape.paint = VectorGraphicsUtils.createBitmapBrush(this.colorBytes, this.strokePaint, this.fillPaint);
                break;

            case 4:
                shape.paint = VectorGraphicsUtils.createBitmapBrush(this.colorBytes, this.fillPaint, this.strokePaint);
                break;
        }
    }

    public final void pushPath(FrameResult path) {
        // A path pushed onto a non-empty stack is also added as a child of the current path; the
        // first push only becomes the top.
        if (this.pathStack.size() > 0) {
            this.currentPath().add(path);
        }
        this.pathStack.push(path);
    }

    public final FrameResult currentPath() {
        return this.pathStack.peek();
    }

    public final void drawImage(ImageCommand imageCommand) {
        PdfImage2 imageSrc = (PdfImage2) imageCommand.source;

        // Missing data gives ImageFormats.empty(); an info y of 16 decodes through this state, and
        // any other value decodes raw.
        byte[] rawBytes = (byte[]) imageSrc.data == null
                ? ImageFormats.empty()
                : ((GlyphInfo) imageSrc.info).y == 16
                ? imageSrc.decodeWith(this)
                : imageSrc.decodeRaw();

        // Only the width and height of the command bounds reach the image shape.
        ImageShape imageShape = new ImageShape(((Rect2) imageCommand.bounds).width(), ((Rect2) imageCommand.bounds).height(), rawBytes);
        this.currentPath().add(imageShape);
    }
}
