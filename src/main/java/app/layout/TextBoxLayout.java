/*
 * Lays out a shape's text body and renders it into a FrameResult tree. render pushes the shape
 * transform and builds the outlined geometry frame, then runs either layoutText through the
 * document's text engine or plain layout, and finally applies transforms, offsets and shape
 * effects. layoutText sizes the engine from the inset text rectangle and may grow the shape
 * transform for auto-width or auto-height bodies. It then anchors the laid-out text by rotation,
 * clips it, and can warp it along warp-guide paths. Body properties, insets, border overflow and
 * the pre-growth transform are cached in fields, and render restores that transform in its finally
 * block because layoutText changes the shape's transform in place.
 */
package app.layout;

import app.codec.AccumulatingVisitor;
import app.codec.ChannelState;
import app.codec.Color2;
import app.codec.DeltaAccumulator;
import app.codec.FillStyle;
import app.codec.FlattenVisitor;
import app.codec.FloatBits;
import app.codec.FontSpec;
import app.codec.FrameResult;
import app.codec.LayerNode;
import app.codec.LineEndShape;
import app.codec.LineStyle;
import app.codec.MathUtil;
import app.codec.MaxDeltaAccumulator;
import app.codec.Path;
import app.codec.PathBuilder;
import app.codec.PathBuilder2;
import app.codec.Rect2;
import app.codec.ScalingVisitor;
import app.codec.ShapeBase;
import app.codec.ShapeConverter;
import app.codec.ShapeOutput;
import app.codec.ShapeOutputHolder;
import app.codec.Viewport;
import app.codec.VisitableNode;
import app.geometry.PointCodec;
import app.graphics.PathUtils;
import app.render.DocumentUtils;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Lays out and renders the text body of a shape.
 */
public final class TextBoxLayout extends BlockFlowWalker implements LayoutNode {
    /**
     * Filled lazily from the shape by getBodyProps; other code reads it through that getter.
     */
    public BodyProperties bodyProps;
    public boolean wrapEnabled;
    public TextBody shape;
    /**
     * Copy of the shape transform taken before layoutText grows it. render writes it back after
     * drawing, and applyTextInset and applyCenterOffset measure against it. It stays null until an
     * auto-sized layout runs.
     */
    public BoxMetrics cachedTransform;
    /**
     * NaN marks an inset not yet loaded; loadInsets fills all four together on first use by
     * getInsetRect or layoutText.
     */
    public float insetLeft = Float.NaN;
    public float insetTop = Float.NaN;
    public float insetRight = Float.NaN;
    public float insetBottom = Float.NaN;
    /**
     * NaN marks overflow not yet computed; computeOverflow sets both, in EMU, from paragraph
     * borders.
     */
    public float topOverflow = Float.NaN;
    public float bottomOverflow = Float.NaN;

    /**
     * wrapEnabled is only handed on to plain layout in render, and pathStack is later cast to
     * OutlineSpec by applyOutline.
     */
    public TextBoxLayout(TextBody shape, boolean wrapEnabled) {
        super(shape);
        this.shape = shape;
        this.wrapEnabled = wrapEnabled;
        this.modelParent = shape.getModelParent();
        this.pathStack = this.shape.getPathStack();
    }

    /**
     * Wraps frame as the only child of a new frame clipped to the rectangle path of bounds, which
     * adds a clip without touching frame's own transform or clip.
     */
    public static FrameResult cloneWithBounds(FrameResult frame, Rect2 bounds) {
        FrameResult result = new FrameResult();
        result.clip = PathBuilder.fromRect(bounds);
        result.add(frame);
        return result;
    }

    public final BodyProperties getBodyProps() {
        if (this.bodyProps == null) {
            this.bodyProps = this.shape.getBodyProperties();
        }

        return this.bodyProps;
    }

    /**
     * Direction codes 1 and 4 rotate the text by 90 degrees, codes 2, 3, 5 and 6 by -90 degrees,
     * and any other code leaves it unrotated. isVertical returns true for exactly these six codes,
     * so a non-zero rotation always means vertical flow.
     */
    public final float getRotation() {
        switch (this.getBodyProps().getTextDirection()) {
            case 1:
            case 4:
                return 90.0F;
            case 2:
            case 3:
            case 5:
            case 6:
                return -90.0F;
            default:
                return 0.0F;
        }
    }

    /**
     * Flip mode 3 flips both axes, 1 flips only horizontally and 2 only vertically.
     */
    public final boolean isFlippedH() {
        return this.shape.getFlipMode() == 1 || this.shape.getFlipMode() == 3;
    }

    public final boolean isFlippedV() {
        return this.shape.getFlipMode() == 2 || this.shape.getFlipMode() == 3;
    }

    public final boolean isVertical() {
        switch (this.getBodyProps().getTextDirection()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return true;
            default:
                return false;
        }
    }

    /**
     * True only when the body keeps text upright and the content rotation is a quarter turn. In
     * that case the insets, the text rectangle, the grown transform and the text frame bounds are
     * all turned or swapped by 90 degrees.
     */
    public final boolean isUpright() {
        return this.getBodyProps().keepsUpright() && Angles.isQuarterTurn((float) ((AbstractShape) this.shape.content).getRotation());
    }

    /**
     * Upright text shifts each inset one side round: left takes the top inset, top takes the
     * right, right takes the bottom and bottom takes the left.
     */
    public final void loadInsets() {
        int bottom;
        if (this.isUpright()) {
            this.insetLeft = this.getBodyProps().getTopInset();
            this.insetTop = this.getBodyProps().getRightInset();
            this.insetRight = this.getBodyProps().getBottomInset();
            bottom = this.getBodyProps().getLeftInset();
        } else {
            this.insetLeft = this.getBodyProps().getLeftInset();
            this.insetTop = this.getBodyProps().getTopInset();
            this.insetRight = this.getBodyProps().getRightInset();
            bottom = this.getBodyProps().getBottomInset();
        }

        this.insetBottom = bottom;
    }

    /**
     * Scans the kind-8 children, cast to GroupShape2, for top and bottom borders. For each side it
     * keeps the largest border offset plus half the border width, converted to EMU. Both values
     * start at zero, so content without text or without borders clips exactly at the insets.
     */
    public final void computeOverflow() {
        this.topOverflow = 0.0F;
        this.bottomOverflow = 0.0F;
        if (!((AbstractShape) this.shape.content).hasText()) {
            return;
        }

        AbstractShape content = (AbstractShape) this.shape.content;
        Objects.requireNonNull(content);
        boolean hasTop = false;
        ChildIterator children = new ChildIterator<>(content, 8, false);
        NodeIterator iterator = new NodeIterator<>(children);
        boolean hasBottom = false;
        while (iterator.hasNext()) {
            GroupShape2 paragraph = (GroupShape2) iterator.next();
            LayoutBox top = paragraph.properties.getTopBorder();
            if (top.isPresent()) {
                this.topOverflow = Math.max(this.topOverflow, DocumentUtils.toEmu(top.getOffset() + top.getWidth() / 2.0F));
                hasTop = true;
            }

            LayoutBox bottom = paragraph.properties.getBottomBorder();
            if (bottom.isPresent()) {
                this.bottomOverflow = Math.max(this.bottomOverflow, DocumentUtils.toEmu(bottom.getOffset() + bottom.getWidth() / 2.0F));
                hasBottom = true;
            }
        }

        // A negative rotation swaps the two extents.
        if (this.getRotation() < 0.0F) {
            float swap = this.topOverflow;
            this.topOverflow = this.bottomOverflow;
            this.bottomOverflow = swap;
        }

        // Each side that had a border gets a fixed 25400 EMU added to its extent.
        if (hasTop) {
            this.topOverflow += 25400.0F;
        }

        if (hasBottom) {
            this.bottomOverflow += 25400.0F;
        }
    }

    /**
     * Rounds the outline width down to a whole multiple of 1270 EMU. For example, 3000 becomes 2 *
     * 1270 = 2540, and any width below 1270 becomes 0, so the zero test in getTextRect treats
     * hairlines as no line.
     */
    public final float getLineWidth() {
        return (int) ((float) this.shape.getOutline().getWidth() / 1270.0F) * 1270;
    }

    /**
     * Builds the text rectangle in EMU. The shape size is scaled by the content scale, and the
     * text geometry reports its text bounds at that size; when those bounds are empty, the whole
     * box (or the box inset for the stroke) is used. Upright bodies rotate the result by 90
     * degrees, and flipped shapes mirror it about the box centre.
     */
    public final Rect2 getTextRect() {
        float lineWidth = this.getLineWidth();
        long scale = BlockFlowWalker.computeScale((AbstractShape) this.shape.content);
        float width = this.shape.getWidth();
        // The packed scale keeps the x factor as float bits in the low 32 bits, and
        // FloatBits.unpackY reads the y factor; size is packed the same way.
        float scaledWidth = Float.intBitsToFloat((int) scale) * width;
        float height = this.shape.getHeight();
        long size = FloatBits.pack(scaledWidth, FloatBits.unpackY(scale) * height);
        ShapeGeometry geometry = this.shape.getGeometry().createTextGeometry();
        Rect2 rect;
        if (MathUtil.isZero(lineWidth)) {
            Rect2Holder holder = geometry.sizeHolder;
            int sizeBits = (int) size;
            holder.setSize(Float.intBitsToFloat(sizeBits), FloatBits.unpackY(size));
            if (geometry.getTextBounds().isEmpty()) {
                rect = new Rect2(0.0F, 0.0F, Float.intBitsToFloat(sizeBits), FloatBits.unpackY(size));
            } else {
                rect = geometry.getTextBounds();
            }
        } else {
            Rect2Holder holder = geometry.sizeHolder;
            int sizeBits = (int) size;
            // With a visible outline, the geometry is sized smaller by the full line width so that
            // its text bounds fall inside the stroke.
            holder.setSize(Float.intBitsToFloat(sizeBits) - lineWidth, FloatBits.unpackY(size) - lineWidth);
            Rect2 bounds = geometry.getTextBounds();
            if (bounds.isEmpty()) {
                float half;
                rect = new Rect2(half = lineWidth / 2.0F, half, Float.intBitsToFloat(sizeBits) - half, FloatBits.unpackY(size) - half);
            } else {
                // Recentres the smaller text bounds inside the full geometry bounds by shifting
                // half the size difference on each axis.
                PathBuilder2 matrix = new PathBuilder2();
                matrix.preTranslate((this.shape.getGeometry().getBounds().width - bounds.width) / 2.0F, (this.shape.getGeometry().getBounds().height - bounds.height) / 2.0F);
                rect = matrix.mapRect(bounds);
            }
        }

        if (this.isUpright()) {
            rect = PathUtils.rotateRect(rect, 90.0F);
        }

        if (this.isFlippedV() || this.isFlippedH()) {
            // Mirrors about the box centre: move the centre to the origin, scale each flipped axis
            // by -1, then move back. For example, with a box 100 wide and a horizontal flip, a
            // rectangle spanning x 10 to 30 maps to x 70 to 90.
            long center = PointCodec.pack(Float.intBitsToFloat((int) size) / 2.0F, FloatBits.unpackY(size) / 2.0F);
            PathBuilder2 matrix = new PathBuilder2();
            int centerBits = (int) center;
            matrix.translate(-Float.intBitsToFloat(centerBits), -PointCodec.unpackY(center), 1);
            matrix.scale(this.isFlippedH() ? -1.0F : 1.0F, !this.isFlippedV() ? 1.0F : -1.0F, 1);
            matrix.translate(Float.intBitsToFloat(centerBits), PointCodec.unpackY(center), 1);
            rect = matrix.mapRect(rect);
        }

        return rect;
    }

    /** Size of the inset rectangle in points (12700 EMU per point), width along the text flow first. */
    public final long packedSize() {
        // For example, an inset rectangle 127000 wide and 254000 high gives 10 by 20 points for
        // horizontal text, or 20 by 10 for vertical text.
        Rect2 rect = this.getInsetRect();
        float width = (float) ((this.isVertical() ? rect.height : rect.width) / 12700.0);
        float height = (float) ((this.isVertical() ? rect.width : rect.height) / 12700.0);
        return FloatBits.pack(width, height);
    }

    /**
     * Acts only when the content has a frame size and a non-zero rotation. The returned wrapper
     * takes over frame's transform, and frame gets a translation of half the frame size (in EMU)
     * minus position, on each axis where that half is positive.
     */
    public final FrameResult applyTextInset(FrameResult frame, long position) {
        if (FloatBits.isUnspecified(((AbstractShape) this.shape.content).frameSize) || ((AbstractShape) this.shape.content).getRotation() == 0.0) {
            return frame;
        }

        FrameResult result = new FrameResult();
        result.transform = frame.transform;
        PathBuilder2 matrix = new PathBuilder2();
        float halfWidth = DocumentUtils.toEmu(Float.intBitsToFloat((int) ((AbstractShape) this.shape.content).frameSize) / 2.0F);
        float halfHeight = DocumentUtils.toEmu(FloatBits.unpackY(((AbstractShape) this.shape.content).frameSize) / 2.0F);
        matrix.preTranslate(halfWidth > 0.0F ? halfWidth - Float.intBitsToFloat((int) position) : 0.0F, halfHeight > 0.0F ? halfHeight - PointCodec.unpackY(position) : 0.0F);
        frame.transform = matrix;
        result.add(frame);
        return result;
    }

    /**
     * Positive amounts move edges inward and negative amounts push them outward; layoutText uses
     * negative amounts to widen clips by border overflow and line width.
     */
    public static Rect2 insetRect(Rect2 rect, float left, float top, float right, float bottom) {
        return Rect2.fromEdges(rect.x + left, rect.y + top, rect.getRight() - right, rect.getBottom() - bottom);
    }

    /**
     * Offset that brings inner's bottom edge onto outer's bottom, with x aligned to outer's left
     * edge, or to its right edge at -90 degrees; when inner overflows the flow axis it returns
     * endOffset instead. Example at rotation 0, with inner (5,5,50,20) and outer (0,0,100,80): y =
     * 80 - 20 + 0 - 5 = 55 and x = -5.
     */
    public final long startOffset(Rect2 inner, Rect2 outer) {
        if (this.isBeyondAxis(inner, outer)) {
            return this.endOffset(inner, outer);
        } else {
            float negY = -inner.y;
            float negX = -inner.x;
            float outerY = outer.y;
            float offsetY = outer.height - inner.height + outerY + negY;
            float offsetX = negX + outer.x;
            return PointCodec.pack(MathUtil.floatEquals(this.getRotation(), -90.0F) ? offsetX + (outer.width - inner.width) : offsetX, offsetY);
        }
    }

    /**
     * Offset that moves inner's top-left corner onto outer's top-left corner. At 90 degrees x
     * aligns the right edges instead, and at -90 degrees y aligns the bottom edges. With the
     * startOffset example at rotation 0, it gives (-5, -5).
     */
    public final long endOffset(Rect2 inner, Rect2 outer) {
        float negY = -inner.y;
        float negX = -inner.x;
        float offsetY = negY + outer.y;
        float offsetX = negX + outer.x;
        return PointCodec.pack(MathUtil.floatEquals(this.getRotation(), 90.0F) ? offsetX + (outer.width - inner.width) : offsetX,
                MathUtil.floatEquals(this.getRotation(), -90.0F) ? offsetY + (outer.height - inner.height) : offsetY);
    }

    /**
     * Compares the extent across the text lines: width for vertical text, height otherwise.
     */
    public final boolean isBeyondAxis(Rect2 inner, Rect2 outer) {
        if (this.isVertical()) {
            return inner.width > outer.width;
        } else {
            return inner.height > outer.height;
        }
    }

    /**
     * Returns the warp guide paths as positioned Paths. The guide is sized to the render item
     * built from the inset rectangle, each warp path is converted and translated to the inset
     * origin, and only conversions that yield exactly one path are kept. An empty array means no
     * warp.
     */
    public final Path[] collectLines(ChannelState state) {
        ArrayList list = new ArrayList<>();
        Rect2 rect = this.getInsetRect();
        RenderItem item = this.buildItem(rect.copy(), state, this.shape.getBodyProperties().getWarp().guide);
        this.shape.getBodyProperties().getWarp().guide.setSize(item.width, item.height);
        PathBuilder2 matrix = new PathBuilder2();
        int mode = this.shape.getBodyProperties().getWarp().mode;
        float shift = 0.0F;
        // Outside warp mode 2, the paths are raised by the tallest run line height times a factor:
        // how far the shape height exceeds DocumentUtils.intToEmu(200), relative to that value. At
        // exactly that height the factor is 0 and nothing moves; below it the factor turns
        // negative and the paths move down.
        if (mode != 2) {
            float base = DocumentUtils.intToEmu(200);
            float factor = (this.shape.getHeight() - base) / base;
            AbstractShape content = (AbstractShape) this.shape.content;
            Objects.requireNonNull(content);
            // Walks the kind-21 descendants, cast to TextRun, and asks the font manager for each
            // run's line height from its font name, size and style.
            ChildIterator children = new ChildIterator<>(content, 21, true);
            NodeIterator iterator = new NodeIterator<>(children);
            while (iterator.hasNext()) {
                TextNode node = (TextRun) iterator.next();
                shift = Math.max(shift,
                        ((FontContext) ((DocumentContext) (ShapeOwner) state.source).fontContext).getFonts().getMetrics(node.getRunFont().getName(), (float) node.getRunFont().getSize(), node.getRunFont().getStyle()).getLineHeight());
            }

            shift = DocumentUtils.toEmu(shift) * factor;
        }

        matrix.preTranslate(rect.x, rect.y - shift);
        for (ShapeFill fill : this.shape.getBodyProperties().getWarp().paths) {
            LineEndShape converted = ShapeConverter.convert(new ShapeHost(fill).toShape(item), true);
            converted.paths.transform(matrix);
            if (converted.paths.size() == 1) {
                list.add(converted.paths.items.get(0));
                list.size();
            }
        }

        return (Path[]) list.toArray(new Path[0]);
    }

    /**
     * Builds the geometry frame. When pathStack is an OutlineSpec with positive width, it returns
     * a new frame holding each original element followed by a stroke-only copy. Each copy is
     * stretched about the bounds centre to the item size plus its own stroke width, then shifted
     * by minus half that stroke.
     */
    public final FrameResult applyOutline(RenderItem item) {
        FrameResult frame = ContentRenderer.buildFrame(this.shape.getGeometry(), item);
        OutlineSpec outline = (OutlineSpec) this.pathStack;
        if (outline != null && outline.width > 0.0) {
            FrameResult result = new FrameResult();

            for (int i = 0; i < frame.size(); ++i) {
                LineEndShape original = (LineEndShape) frame.get(i);
                LineEndShape copy = original.copy();
                float strokeWidth = 0.0F;
                LineStyle stroke = original.stroke;
                if (stroke != null) {
                    strokeWidth = stroke.width;
                }

                // For example, with bounds 100 by 50, an item 100 by 50 and an element stroke of
                // 4, the scale factors are 104/100 and 54/50.
                double itemHeight = item.height;
                double strokeWidthValue = strokeWidth;
                float scaledHeight = (float) (itemHeight + strokeWidthValue);
                float scaledWidth = (float) (item.width + strokeWidthValue);
                RenderState renderState = item.state;
                // Color2.DEFAULT is used when the outline has no colour source.
                Color2 color = Color2.DEFAULT;
                ColorSource colorSource = ((OutlineSpec) this.pathStack).color;
                if (colorSource != null) {
                    color = colorSource.resolve(renderState.getColorContext(), renderState.shape);
                }

                copy.stroke = new LineStyle(color, (float) ((OutlineSpec) this.pathStack).width);
                copy.fill = null;
                Rect2 bounds = renderState.bounds;
                float boundsX = bounds.x;
                float boundsY = bounds.y;
                PathBuilder2 matrix = new PathBuilder2();
                float left = bounds.x;
                float centerX = bounds.width / 2.0F + left;
                float top = bounds.y;
                matrix.preTranslate(-centerX, -(bounds.height / 2.0F + top));
                matrix.scale(scaledWidth / bounds.width, scaledHeight / bounds.height, 1);
                matrix.translate(scaledWidth / 2.0F + boundsX, scaledHeight / 2.0F + boundsY, 1);
                float halfStroke = -strokeWidth / 2.0F;
                matrix.preTranslate(halfStroke, halfStroke);
                copy.transform = matrix;
                result.add(original);
                result.add(copy);
            }

            frame = result;
        }

        return frame;
    }

    /**
     * Drives the text engine and returns frame, or a rebuilt outline frame, with the text added as
     * one LayerNode. An odd number of warp lines selects a per-paragraph layout through a blank
     * document; otherwise the engine's layout is anchored, clipped and split. Auto-sizing changes
     * the shape transform and the text frame bounds, so callers must restore cachedTransform as
     * render does.
     */
    public final FrameResult layoutText(ChannelState state, StyleRef style, FrameResult frame) {
        TextEngine engine = (TextEngine) ((DocumentContext) (ShapeOwner) state.source).getServices().textEngine;
        long size = this.packedSize();
        Path[] lines = this.collectLines(state);
        boolean hasLines = lines.length > 0;
        boolean oddLines = lines.length % 2 != 0;
        // Growth is requested for auto-width bodies and whenever the warp line count is odd.
        boolean grow = this.shape.isAutoWidth() || oddLines;
        TextBoxEngine boxEngine = (TextBoxEngine) engine;
        boxEngine.growToFit = grow;
        boxEngine.width = Float.intBitsToFloat((int) size);
        boxEngine.height = FloatBits.unpackY(size);
        Object measured = boxEngine.prepare((ShapeNode) (AbstractShape) this.shape.content);
        // A null measurement ends layout only when the content has no children; otherwise layout
        // continues with the engine's dimensions.
        if (measured == null) {
            ((AbstractShape) this.shape.content).getChildren();
            if (((AbstractShape) this.shape.content).getChildren().getCount() == 0) {
                return frame;
            }
        }

        // The engine's width and height, read back after prepare, are in points and are converted
        // to EMU here. textSize is later passed to the body effect context.
        float width = DocumentUtils.toEmu(boxEngine.width);
        float height = DocumentUtils.toEmu(boxEngine.height);
        long textSize = FloatBits.pack(width, height);
        Rect2 bounds = Rect2.EMPTY;
        FrameResult result;
        // Fixed-size bodies draw into the supplied frame. Auto-sized bodies first regrow the
        // transform and rebuild the outline.
        if (!this.shape.isAutoWidth() && !this.shape.isAutoHeight()) {
            result = frame;
        } else {
            if (this.isVertical()) {
                textSize = FloatBits.pack(height, width);
            }

            this.cachedTransform = this.shape.getTransform().copy();
            Rect2 insetRect = this.getInsetRect();
            long scale = BlockFlowWalker.computeScale((AbstractShape) this.shape.content);
            BoxMetrics transform = this.shape.getTransform();
            double currentWidth = transform.width;
            int scaleBits = (int) scale;
            // The extra amount is the part of the scaled transform that the inset rectangle does
            // not cover. For example, with width 1000, scale 1 and inset width 800, the extra is
            // 200, and text 500 wide gives a new width of (500 + 200) / 1 = 700.
            double extraWidth = (float) (currentWidth * Float.intBitsToFloat(scaleBits) - insetRect.width);
            double extraHeight = (float) (transform.height * FloatBits.unpackY(scale) - insetRect.height);
            boolean growWidth = this.isVertical() ? this.shape.isAutoHeight() : this.shape.isAutoWidth();
            boolean growHeight = this.isVertical() ? this.shape.isAutoWidth() : this.shape.isAutoHeight();
            double newWidth;
            if (growWidth) {
                newWidth = (Float.intBitsToFloat((int) textSize) + extraWidth) / Float.intBitsToFloat(scaleBits);
            } else {
                newWidth = transform.width;
            }

            double newHeight;
            if (growHeight) {
                newHeight = (FloatBits.unpackY(textSize) + extraHeight) / FloatBits.unpackY(scale);
            } else {
                newHeight = transform.height;
            }

            // Upright bodies store the grown dimensions swapped, matching the 90-degree turn of
            // their text rectangle.
            transform.width = this.isUpright() ? newHeight : newWidth;
            transform.height = !this.isUpright() ? newHeight : newWidth;
            // Non-upright bodies get an offset chosen by their normalized original rotation. At
            // 270 degrees it is half the original size; at 90 and 45 degrees it comes from the
            // grown height and the difference between original width and height; at any other
            // angle it is zero. At 90 degrees, an original 200 by 100 with grown height 150 gives
            // offsetY 75 and offsetX (200 - 100 + 150) / 2 = 125.
            if (!this.getBodyProps().keepsUpright()) {
                double angle = MathUtil.normalizeDegrees(this.cachedTransform.rotation.getDegrees());
                float offsetY;
                float offsetX;
                if (MathUtil.doubleEquals(angle, 270.0)) {
                    BoxMetrics original = this.cachedTransform;
                    offsetY = (float) (original.height / 2.0);
                    offsetX = (float) (original.width / 2.0);
                } else {
                    double delta;
                    if (MathUtil.doubleEquals(angle, 90.0)) {
                        double grownHeight = transform.height;
                        offsetY = (float) (grownHeight / 2.0);
                        BoxMetrics original = this.cachedTransform;
                        delta = original.width - original.height + grownHeight;
                        offsetX = (float) delta / 2.0F;
                    } else if (!MathUtil.doubleEquals(angle, 45.0)) {
                        offsetX = 0.0F;
                        offsetY = 0.0F;
                    } else {
                        double grownHeight = transform.height;
                        offsetY = (float) -grownHeight;
                        BoxMetrics original = this.cachedTransform;
                        delta = original.width - original.height - grownHeight;
                        offsetX = (float) delta / 2.0F;
                    }
                }

                transform.offset = PointCodec.pack(offsetX, offsetY);
            }

            ((RenderContext) state.buffer).pop();
            ((RenderContext) state.buffer).push(this.shape.getTransform());
            // The top of the render context was just swapped for the grown transform; render
            // pushed the original and pops in its finally. The render item and outline are
            // therefore rebuilt at the new size.
            result = this.applyOutline(this.createRenderItem(state));
            FrameResult copy = (FrameResult) result.copy();
            // Bounds are measured on a transformed copy so that result keeps its own untransformed
            // content; shapes with a parent transform skip applyTransforms here.
            if (!this.shape.hasParentTransform()) {
                this.applyTransforms((RenderContext) state.buffer, copy);
            }

            Rect2 textBounds = BoundsCalculator.compute(false, false, this.applyCenterOffset(copy));
            // Unless the outline fill type is 3, the bounds grow by half the outline width on
            // every side.
            if (this.shape.getOutline().getFill().getType() != 3) {
                float halfLine = -(float) this.shape.getOutline().getWidth() / 2.0F;
                textBounds.x += halfLine;
                textBounds.y += halfLine;
                float boundsWidth = textBounds.width;
                float lineWidth = -halfLine * 2.0F;
                textBounds.width = boundsWidth + lineWidth;
                textBounds.height = lineWidth + textBounds.height;
            }

            // The text frame bounds are stored in points, as EMU divided by 12700.
            this.shape.textFrame.bounds = new Rect2((float) (textBounds.x / 12700.0), (float) (textBounds.y / 12700.0), (float) (textBounds.width / 12700.0),
                    (float) (textBounds.height / 12700.0));
            if (this.isUpright()) {
                TransformResult textFrame = this.shape.textFrame;
                textFrame.bounds = PathUtils.rotateRect(textFrame.bounds, 90.0F);
            }

            // The inset rectangle changed with the transform, so the warp lines and the engine
            // size are recomputed for the steps below.
            lines = this.collectLines(state);
            size = this.packedSize();
        }

        FrameResult content;
        // With an odd line count, each visible kind-8 child is laid out alone in a blank document
        // and its drawing is turned into glyph outlines, which are then stacked top to bottom.
        if (oddLines) {
            ShapeBase base = this.shape;
            Path firstLine = lines[0];
            DeltaAccumulator accumulator = new MaxDeltaAccumulator();
            firstLine.accept(new AccumulatingVisitor(accumulator));
            // The starting width is the first line's accumulated maximum delta in points, so lines
            // are aligned within at least that width.
            float maxWidth = (float) (accumulator.value / 12700.0);
            content = new FrameResult();
            // Run properties removed from the copied runs
            int[] strippedKeys = {825, 830, 815, 810, 820, 140, 80, 300};
            ChildIterator children = ((AbstractShape) base.content).getChildren();
            NodeIterator iterator = new NodeIterator<>(children);
            float top = 0.0F;
            while (iterator.hasNext()) {
                ContentNode node = (ContentNode) iterator.next();
                if (node.getKind() == 8) {
                    GroupShape2 paragraph = (GroupShape2) node;
                    if (paragraph.isVisible()) {
                        ElementCollector collector = new ElementCollector();
                        Document2 document = paragraph.getDocument().createBlank();
                        // The copied runs go into the body paragraph of the blank document, whose
                        // page width is then fixed.
                        ParentNode target = document.getSection().getBody().getParagraph();
                        document.getSection().getPageSetup().setWidth(1584.0);
                        RunList runs = paragraph.getRuns();
                        Objects.requireNonNull(runs);
                        NodeIterator runIterator = new NodeIterator<>(runs);
                        while (runIterator.hasNext()) {
                            TextRun run = (TextRun) runIterator.next();
                            TextNode runCopy = new TextRun(document, run.text, (AttributeSet) run.attributes.copy());
                            for (int k = 0; k < 8; k++) {
                                runCopy.attributes.remove(strippedKeys[k]);
                            }

                            // Runs with automatic colour get an explicit colour under key 160. It
                            // comes from style when one is given, and otherwise from the
                            // paragraph's theme text colour.
                            if (Color2.same(run.attributes.getColor(), Color2.AUTO)) {
                                AttributeMap attributes;
                                Color2 color;
                                if (style != null) {
                                    attributes = runCopy.attributes;
                                    color = StyleColors.colorOf(style);
                                } else {
                                    attributes = runCopy.attributes;
                                    color = ThemeColors.textColor(paragraph, document.theme);
                                }

                                attributes.put(160, color);
                            }

                            target.insert(runCopy, target.length, true);
                        }

                        collector.elements = new ArrayList<>();
                        // Paginates the blank document and draws only its first page into the
                        // collector.
                        document.paginate(true).getPage(0).draw(collector);
                        ArrayList<ShapeOutput> elements = collector.elements;
                        Rect2[] rects = new Rect2[elements.size()];
                        int count = elements.size();
                        FrameResult[] frames = new FrameResult[count];
                        for (int k = 0; k < elements.size(); k++) {
                            ShapeOutput element = elements.get(k);
                            FrameResult single = new FrameResult();
                            single.add(element);
                            // Each element is outlined on its own so that its bounds can be
                            // measured, and maxWidth grows to the widest element.
                            Rect2 rect = BoundsCalculator.compute(false, false,
                                    frames[k] = GlyphOutliner.outline(single, ((FontContext) ((DocumentContext) (ShapeOwner) state.source).fontContext).getFonts(), null));
                            float rectWidth = rect.width;
                            if (rectWidth > maxWidth) {
                                maxWidth = rectWidth;
                            }

                            rects[k] = rect;
                        }

                        for (int k = 0; k < count; k++) {
                            FrameResult single = frames[k];
                            Rect2 rect = rects[k];
                            int alignment = paragraph.properties.getAlignment();
                            float left = alignment != 0 ? alignment != 2 ? (maxWidth - rect.width) * 0.5F : maxWidth - rect.width : 0.0F;
                            PathBuilder2 matrix = new PathBuilder2();
                            // Moves each element so that its bounds start at (left, top). top
                            // keeps accumulating across all paragraphs, so lines stack without
                            // gaps.
                            matrix.preTranslate(left - rect.x, top - rect.y);
                            single.transform = matrix;
                            FlattenVisitor flattener = new FlattenVisitor(1);
                            single.accept(flattener);
                            content.add(flattener.getResult());
                            top += rect.height;
                        }
                    }
                }
            }

            // bounds is in EMU, while the outlines were built in points; the scaling visitor then
            // converts the content by 12700.
            bounds = new Rect2(0.0F, 0.0F, DocumentUtils.toEmu(maxWidth), DocumentUtils.toEmu(top));
            new ScalingVisitor().scale(content, (float) 12700 / 1, true);
        } else {
            // The engine lays out at its own size in points, and the copy is scaled to EMU.
            FrameResult laidOut = (FrameResult) boxEngine.layout(measured, FloatBits.pack(boxEngine.width, boxEngine.height), FloatBits.unpackY(size), style).copy();
            new ScalingVisitor().scale(laidOut, (float) 12700 / 1, true);
            PathBuilder2 matrix = new PathBuilder2();
            // Rotates about the centre of the text size; rotated is the bounding box of the mapped
            // corners (0,0) and (width,height).
            matrix.rotate(this.getRotation(), PointCodec.pack(width / 2.0F, height / 2.0F));
            Rect2 insetRect = this.getInsetRect();
            Rect2 rotated = PathUtils.boundsOf(new long[]{matrix.mapPoint(PointCodec.pack(0.0F, 0.0F)), matrix.mapPoint(PointCodec.pack(width + 0.0F, height + 0.0F))});
            boolean negative = this.getRotation() < 0.0F;
            // Anchor 2 uses startOffset and any anchor other than 1 uses endOffset; at negative
            // rotation the y value comes from the opposite helper. Anchor 1 falls back to
            // endOffset when the text overflows, and otherwise centres vertical text on x within
            // the inset rectangle.
            int anchor = this.getBodyProps().getAnchor();
            long offset;
            if (anchor != 1) {
                if (anchor != 2) {
                    offset = this.endOffset(rotated, insetRect);
                    if (negative) {
                        long other = this.startOffset(rotated, insetRect);
                        offset = PointCodec.pack(Float.intBitsToFloat((int) offset), PointCodec.unpackY(other));
                    }
                } else {
                    offset = this.startOffset(rotated, insetRect);
                    if (negative) {
                        long other = this.endOffset(rotated, insetRect);
                        offset = PointCodec.pack(Float.intBitsToFloat((int) offset), PointCodec.unpackY(other));
                    }
                }
            } else if (this.isBeyondAxis(rotated, insetRect)) {
                offset = this.endOffset(rotated, insetRect);
            } else {
                float offsetY = -rotated.y;
                float negX = -rotated.x;
                float offsetX;
                float delta;
                if (this.isVertical()) {
                    float insetX = insetRect.x;
                    offsetX = (insetRect.width - rotated.width) / 2.0F + insetX + negX;
                    offsetY += insetRect.y;
                    if (MathUtil.floatEquals(this.getRotation(), -90.0F)) {
                        delta = insetRect.height - rotated.height;
                        offsetY += delta;
                    }
                } else {
                    offsetX = negX + insetRect.x;
                    float insetY = insetRect.y;
                    delta = androidx.core.content.res.a_2.a(insetRect.height, rotated.height, 2.0F, insetY);
                    offsetY += delta;
                }

                offset = PointCodec.pack(offsetX, offsetY);
            }

            // The anchor translation is appended to any transform the layout result already
            // carries.
            matrix.translate(Float.intBitsToFloat((int) offset), PointCodec.unpackY(offset), 1);
            PathBuilder2 existing = laidOut.transform;
            if (existing == null) {
                laidOut.transform = matrix;
            } else {
                existing.concat(matrix, 1);
            }

            laidOut.clip = null;
            // Splits twice by the given masks. The first part of the second split is the main
            // text, clipped to the adjusted text rectangle; the two matched parts get their own
            // clips.
            FrameResult[] parts = FrameSplitter.split(laidOut, 64);
            FrameResult remaining = parts[0];
            FrameResult matched = parts[1];
            FrameResult[] subParts = FrameSplitter.split(remaining, 262144);
            FrameResult subMatched = subParts[1];
            FrameResult text = subParts[0];
            Rect2 textRect = this.getTextRect();
            float lineWidth = this.getLineWidth();
            boolean insetThinLines = !((AbstractShape) this.shape.content).getDocument().settings.compatibility.isEnabled();
            // With compatibility disabled, outlines thinner than 12700 EMU widen the text clip by
            // half the line width on each side.
            if (lineWidth < 12700.0 && insetThinLines) {
                float half = -lineWidth / 2.0F;
                textRect = insetRect(textRect, half, half, half, half);
            }

            // For vertical text, left and right are insets while top and bottom are the negated
            // border overflows. Horizontal text takes its top and bottom insets and uses the
            // negated overflows on left and right, so those edges move outward.
            float left;
            if (this.isVertical()) {
                if (Float.isNaN(this.insetLeft)) {
                    this.loadInsets();
                }

                left = this.insetLeft;
            } else {
                if (Float.isNaN(this.topOverflow)) {
                    this.computeOverflow();
                }

                left = -this.topOverflow;
            }

            float top;
            if (this.isVertical()) {
                if (Float.isNaN(this.topOverflow)) {
                    this.computeOverflow();
                }

                top = -this.topOverflow;
            } else {
                if (Float.isNaN(this.insetTop)) {
                    this.loadInsets();
                }

                top = this.insetTop;
            }

            float right;
            if (this.isVertical()) {
                if (Float.isNaN(this.insetRight)) {
                    this.loadInsets();
                }

                right = this.insetRight;
            } else {
                if (Float.isNaN(this.bottomOverflow)) {
                    this.computeOverflow();
                }

                right = -this.bottomOverflow;
            }

            float bottom;
            if (this.isVertical()) {
                if (Float.isNaN(this.bottomOverflow)) {
                    this.computeOverflow();
                }

                bottom = -this.bottomOverflow;
            } else {
                if (Float.isNaN(this.insetBottom)) {
                    this.loadInsets();
                }

                bottom = this.insetBottom;
            }

            content = cloneWithBounds(text, insetRect(textRect, left, top, right, bottom));
            Rect2 fullRect = this.getTextRect();
            if (matched != null) {
                // The first matched part is clipped to the full text rectangle when the shape is
                // rotated and to the inset rectangle otherwise; the second matched part always
                // uses the full text rectangle.
                content.add(cloneWithBounds(matched, Math.abs(this.shape.getTransform().rotation.getDegrees()) > 0.0 ? fullRect : this.getInsetRect()));
            }

            if (subMatched != null) {
                content.add(cloneWithBounds(subMatched, fullRect));
            }

            // The flag passed here is true exactly when the body does not keep text upright.
            this.updateTransform((RenderContext) state.buffer, content, !this.getBodyProps().keepsUpright());
        }

        // With warp lines, the content is bent along them inside bounds, which stays EMPTY unless
        // the odd-line path ran. It is then styled from the first kind-21 descendant.
        if (hasLines) {
            FontManager fonts = ((FontContext) ((DocumentContext) (ShapeOwner) state.source).fontContext).getFonts();
            Viewport viewport = ((DocumentContext) (ShapeOwner) state.source).getViewport();
            content = new PathWarp(3).warp(content, lines, bounds, fonts, viewport);
            TextRun run = (TextRun) ((AbstractShape) this.shape.content).findDescendant(21, 0, true);
            if (run != null) {
                FontSpec font = new FontSpec((float) run.getRunFont().getSize(), run.getRunFont().getStyle(), run.getDocument().getFonts().resolve(run.getRunFont().getName(), run.getRunFont().getStyle()));
                Class<TextOutline> outlineClass = TextOutline.class;
                // Each attribute counts only when it has the expected type; any other value is
                // treated as absent.
                Object outlineValue = run.attributes.get(825);
                TextOutline outline = (TextOutline) (!outlineClass.isInstance(outlineValue) ? null : outlineValue);
                Class<TextFill> fillClass = TextFill.class;
                Object fillValue = run.attributes.get(830);
                TextFill fill = (TextFill) (!fillClass.isInstance(fillValue) ? null : fillValue);
                Class<RunEffect815> effect815Class = RunEffect815.class;
                Object effect815Value = run.attributes.get(815);
                RunEffect815 effect815 = (RunEffect815) (!effect815Class.isInstance(effect815Value) ? null : effect815Value);
                Class<RunEffect810> effect810Class = RunEffect810.class;
                Object effect810Value = run.attributes.get(810);
                RunEffect810 effect810 = (RunEffect810) (!effect810Class.isInstance(effect810Value) ? null : effect810Value);
                Class<RunEffect820> effect820Class = RunEffect820.class;
                Object effect820Value = run.attributes.get(820);
                RunEffect820 effect820 = (RunEffect820) (!effect820Class.isInstance(effect820Value) ? null : effect820Value);
                EffectList effects = new EffectList();
                effects.add(EffectFactory.convert815(effect815, font, false));
                effects.add(EffectFactory.convert810(effect810, font, false));
                effects.add(EffectFactory.convert820(effect820, font, false));
                TextBody blank = new TextBody(0);
                // The render state uses a new empty TextBody and the bounds of the warped content,
                // so outline and fill styles resolve against the warped extent.
                RenderState renderState = new RenderState(blank, (ShapeOwner) state.source, new RenderOptions());
                renderState.boundsShape = LineEndShape.fromBounds(renderState.bounds = BoundsCalculator.compute(false, false, content));
                boolean hasOutline = outline != null;
                boolean hasFill = fill != null;
                TextOutline outlineCopy = EffectFactory.copyOutline(outline, false);
                TextFill fillCopy = EffectFactory.copyFill(fill);
                LineStyle stroke = hasOutline ? outlineCopy.toStroke(renderState, true) : null;
                FillStyle fillStyle = hasFill ? fillCopy.toFill(renderState) : null;
                // The visitor applies the stroke and the fill only where the matching flag is set.
                content.accept(new StyleOverrideVisitor(stroke, fillStyle, hasOutline, hasFill));
                content = (FrameResult) EffectRenderer.apply(effects, content, (ShapeOwner) state.source, null, false);
            }
        }

        // Body-level effects run only for non-upright bodies with a visible effect, and use the
        // engine's textSize.
        if (this.getBodyProps().effectList != null && !this.getBodyProps().keepsUpright() && EffectChecks.hasVisibleEffect(this.getBodyProps().effectList, this.getBodyProps().effectStyle)) {
            content = (FrameResult) EffectRenderer.apply(null, content, (ShapeOwner) state.source,
                    this.createEffectContext(this.shape, textSize, this.getBodyProps().effectList, this.getBodyProps().effectStyle, null), this.shape.isGrouped());
        }

        // The odd-line path skipped updateTransform earlier, so it runs here after the warp and
        // the effects.
        if (oddLines) {
            this.updateTransform((RenderContext) state.buffer, content, true);
        }

        // result is either the supplied frame or the rebuilt outline frame; the text is added to
        // it as a single LayerNode child.
        VisitableNode layer = new LayerNode(32768);
        layer.add(content);
        result.add(layer);
        return result;
    }

    /**
     * The shape transform stays pushed for the whole draw and is popped in finally, which also
     * writes cachedTransform back so that growth from layoutText does not stay on the shape.
     */
    @Override
    public final ShapeOutput render(ChannelState state) {
        ((RenderContext) state.buffer).push(this.shape.getTransform());
        VisitableNode output;
        try {
            RenderItem item = this.createRenderItem(state);
            FrameResult frame = this.applyOutline(item);
            TextEngine engine = (TextEngine) ((DocumentContext) (ShapeOwner) state.source).getServices().textEngine;
            if (((AbstractShape) this.shape.content).hasText() && engine != null) {
                TextBody body = this.shape;
                // A style is passed only when the body has no style override.
                frame = this.layoutText(state, body.styleOverride == null ? body.getFill().resolveStyle(item.state) : null, frame);
            } else {
                TextBody body = this.shape;
                // Without a text engine or without text, plain layout runs only when a text frame
                // exists and the width is not near zero.
                if (body.textFrame != null && !MathUtil.isNearZero(body.getWidth())) {
                    frame = ShapeRenderer.layoutPlain(state, this.shape, frame, this.wrapEnabled);
                }
            }

            this.applyTransforms((RenderContext) state.buffer, frame);
            BoxMetrics transform = this.cachedTransform;
            // The text inset uses the pre-growth position when an auto-sized layout has cached it.
            FrameResult adjusted = this.applyCenterOffset(this.applyTextInset(frame, (transform == null ? this.shape.getTransform() : transform).getPosition()));
            output = EffectRenderer.apply(this.shape.getEffects(), adjusted, (ShapeOwner) state.source, this.applyOffsetsFor(this.shape, adjusted, item), this.shape.isGrouped());
            ShapeOutputHolder.finish(output);
        } finally {
            ((RenderContext) state.buffer).pop();
            BoxMetrics transform = this.cachedTransform;
            if (transform != null) {
                this.shape.setTransform(transform);
            }
        }

        return output;
    }

    /**
     * Text rectangle shrunk by the four insets. The first NaN check loads all four at once, so the
     * later checks normally find values already set.
     */
    public final Rect2 getInsetRect() {
        Rect2 rect = this.getTextRect();
        if (Float.isNaN(this.insetLeft)) {
            this.loadInsets();
        }

        float left = this.insetLeft;
        if (Float.isNaN(this.insetTop)) {
            this.loadInsets();
        }

        float top = this.insetTop;
        if (Float.isNaN(this.insetRight)) {
            this.loadInsets();
        }

        float right = this.insetRight;
        if (Float.isNaN(this.insetBottom)) {
            this.loadInsets();
        }

        return insetRect(rect, left, top, right, this.insetBottom);
    }

    /**
     * Applies only to upright, auto-height bodies with text. It shifts the frame by the difference
     * between the rotated origin of the cached pre-growth box and that of the current box, and it
     * reads cachedTransform as set in layoutText's auto-size branch.
     */
    public final FrameResult applyCenterOffset(FrameResult frame) {
        if (this.isUpright() && this.shape.isAutoHeight() && ((AbstractShape) this.shape.content).hasText()) {
            FrameResult result = new FrameResult();
            result.transform = frame.transform;
            BoxMetrics original = this.cachedTransform;
            Rect2 originalRect = PathUtils.rotateRect(new Rect2(0.0F, 0.0F, (float) original.width, (float) original.height), (float) original.rotation.getDegrees());
            BoxMetrics current = this.shape.getTransform();
            Rect2 currentRect = PathUtils.rotateRect(new Rect2(0.0F, 0.0F, (float) current.width, (float) current.height), (float) current.rotation.getDegrees());
            PathBuilder2 matrix = new PathBuilder2();
            matrix.preTranslate(originalRect.x - currentRect.x, originalRect.y - currentRect.y);
            frame.transform = matrix;
            result.add(frame);
            return result;
        } else {
            return frame;
        }
    }
}
