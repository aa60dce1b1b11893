/*
 * Walks a frame's shape tree as a visitor and re-emits its geometry as flat LineEndShape items.
 * Each point is mapped through the nested transform stack, an anchor-centred root transform, a
 * perspective divide and the inner transform. collectShapes sets the shared transforms and then
 * lets the frame accept this visitor, while addItem and layoutRoot add the items. startSegment
 * creates one output path per layer (two in mode 1), applyPath and applyRect append shifted
 * points, and finishSegment moves each path into its layer's Contour. For this to work, lines and
 * segments must already be set.
 */
package app.codec;

import app.graphics.Centering;
import app.graphics.PathUtils;
import app.layout.BoundsCalculator;
import java.util.ArrayList;
import java.util.Collection;

public final class LayoutPass extends Visitor implements BoxNode {
    /**
     * When set, a fill is emitted even if it is transparent.
     */
    public boolean flag;
    /**
     * Set when a group with more than one child has a filled LineEndShape child; open segments
     * then produce no output.
     */
    public boolean hasFlowBreak;
    /**
     * Applied last in toScreen; applyTransform rebuilds it for each item and for the root.
     */
    public PathBuilder2 innerTransform;
    /**
     * One output path per layer for the current segment, created by startSegment; it is empty when
     * the segment is skipped.
     */
    public ArrayList<PathBuilder> lines;
    public ProjectionOptions options;
    /**
     * One Contour per layer for the current item, indexed like lines and options.colors.
     */
    public ArrayList<Contour> segments;
    public ArrayList<LineEndShape> results;
    /**
     * Nested transforms; each entry is its parent's matrix multiplied by a child's own transform.
     */
    public ObjectStack<PathBuilder2> transformStack = new ObjectStack<>();
    /**
     * The options' linear matrix followed by a translation back to the anchor point, set in
     * collectShapes.
     */
    public PathBuilder2 baseTransform;
    /**
     * The linear part of the frame's transform with translation dropped, or null when the frame
     * has none.
     */
    public PathBuilder2 clipTransform;
    /**
     * Translates the anchor point to the origin before the perspective divide.
     */
    public PathBuilder2 rootTransform;

    public LayoutPass(ProjectionOptions options) {
        super(0);
        this.options = options;
    }

    /**
     * Maps a packed point (x as float bits in the low 32 bits, y read by getY) through the current
     * stack matrix and rootTransform. It then divides both coordinates by a scale computed from x
     * and y times 10 and the perspective options, and finally applies innerTransform.
     */
    public final long toScreen(long j) {
        long transformed = currentTransform().transformPoint(j);
        long rooted = this.rootTransform.transformPoint(transformed);
        int i = (int) rooted;
        double depth = Float.intBitsToFloat(i) * 10.0f * this.options.perspectiveX;
        float scale = (float) androidx.constraintlayout.motion.utils.b.a(PointMath.PackedPoint.getY(rooted) * 10.0f, this.options.perspectiveY, depth, 1.0);
        long point = PointMath.PackedPoint.pack(Float.intBitsToFloat(i) / scale, PointMath.PackedPoint.getY(rooted) / scale);
        return this.innerTransform.transformPoint(point);
    }

    /**
     * Adds layer i's x and y shift from the options to a packed point, so each layer is offset by
     * its own amount.
     */
    public final long pointAt(long j, int i) {
        return PointMath.PackedPoint.pack(Float.intBitsToFloat((int) j) + ((float) this.options.shiftX.valueAt(i)), PointMath.PackedPoint.getY(j) + ((float) this.options.shiftY.valueAt(i)));
    }

    /**
     * Builds a new results list on each call, so running it again discards earlier results.
     */
    public final Collection<LineEndShape> collectShapes(FrameResult frameResult, boolean flag) {
        PathBuilder2 pathBuilder2 = frameResult.transform;
        this.clipTransform = null;
        // Only the 2x2 part is kept, so the frame's translation never enters the clip matrix.
        if (pathBuilder2 != null) {
            this.clipTransform = new PathBuilder2(pathBuilder2.m11, pathBuilder2.m12, pathBuilder2.m21, pathBuilder2.m22, 0.0f, 0.0f);
        }
        this.flag = flag;
        this.results = new ArrayList<>();
        Rect2 bounds = BoundsCalculator.compute(false, false, frameResult);
        LineEndShape lineEndShape = null;
        if (frameResult.childCount() > 0) {
            Class<LineEndShape> type = LineEndShape.class;
            ShapeNode child = frameResult.childAt(0);
            if (!type.isInstance(child)) {
                child = null;
            }
            lineEndShape = (LineEndShape) child;
        }
        float f = 0.0f;
        if (lineEndShape != null && lineEndShape.stroke != null) {
            f = lineEndShape.stroke.width;
        }
        // The bounds are inset by half the first child's stroke width on each side: x 10, width
        // 100 and stroke 4 give left 12 and width 96.
        float half = f / 2.0f;
        float left = bounds.x + half;
        float top = bounds.y + half;
        float width = bounds.width - f;
        float height = bounds.height - f;
        PathBuilder2 pathBuilder22 = new PathBuilder2();
        this.rootTransform = pathBuilder22;
        // An anchor of 0 picks the centre: with width 96 and anchorX 0, shiftX is 48, so with left
        // 12 the root translation is -60 and the base transform adds 60 back.
        float shiftX = (this.options.anchorX + 0.5f) * width;
        float shiftY = (this.options.anchorY + 0.5f) * height;
        pathBuilder22.translate(-shiftX - left, -shiftY - top, 1);
        this.baseTransform = new PathBuilder2(this.options.m11, this.options.m12, this.options.m21, this.options.m22, 0.0f, 0.0f);
        this.baseTransform.translate(shiftX + left, shiftY + top, 1);
        // Dispatch into the visitor methods happens here, so every transform must already be set.
        frameResult.accept(this);
        return this.results;
    }

    /**
     * Seeds the stack with a default PathBuilder2 when it is empty, so peek always finds an entry.
     */
    public final PathBuilder2 currentTransform() {
        if (this.transformStack.size() == 0) {
            this.transformStack.push(new PathBuilder2());
        }
        return this.transformStack.peek();
    }

    public final void pushTransform(PathBuilder2 pathBuilder2) {
        // Cloning leaves the parent matrix unchanged on the stack; a null transform multiplies by
        // a default PathBuilder2.
        PathBuilder2 pathBuilder22 = currentTransform().cloneMatrix();
        pathBuilder22.multiply(pathBuilder2 != null ? pathBuilder2 : new PathBuilder2(), 0);
        this.transformStack.push(pathBuilder22);
    }

    @Override
    public final void visitPage(FrameResult frameResult) {
        // Pops the top matrix, balancing a pushTransform such as the one in enterGroup.
        this.transformStack.pop();
    }

    @Override
    public final void enterGroup(FrameResult frameResult) {
        pushTransform(frameResult.transform);
        this.hasFlowBreak = false;
        // Groups with a single child never set hasFlowBreak; the scan stops at the first filled
        // LineEndShape child.
        if (frameResult.childCount() > 1) {
            int i = 0;
            while (true) {
                if (i >= frameResult.childCount()) {
                    break;
                }
                Class<LineEndShape> type = LineEndShape.class;
                ShapeNode child = frameResult.childAt(i);
                if (!type.isInstance(child)) {
                    child = null;
                }
                LineEndShape lineEndShape = (LineEndShape) child;
                if (lineEndShape != null && lineEndShape.fill != null) {
                    this.hasFlowBreak = true;
                    break;
                }
                i++;
            }
        }
    }

    @Override
    public final boolean finishSegment(PathBuilder pathBuilder) {
        // There is nothing to add when startSegment produced no line for this segment.
        if (this.lines.size() == 0) {
            return true;
        }
        for (int i = 0; i < this.lines.size(); i++) {
            // Line i goes to layer i's Contour; addItem makes as many contours as startSegment
            // makes lines, one or two depending on mode.
            ListUtil.add(this.segments.get(i).paths, this.lines.get(i));
        }
        return true;
    }

    @Override
    public final boolean startSegment(PathBuilder pathBuilder) {
        this.lines = new ArrayList<>();
        // An open path inside a flow-break group gets no output line.
        if (!this.hasFlowBreak || pathBuilder.closed) {
            PathBuilder pathBuilder2 = new PathBuilder();
            pathBuilder2.closed = pathBuilder.closed;
            ListUtil.add(this.lines, pathBuilder2);
        }
        if (this.options.mode == 1 && this.lines.size() > 0) {
            // Mode 1 adds a second layer as a duplicate of the first.
            ListUtil.add(this.lines, this.lines.get(0).duplicate());
        }
        return true;
    }

    @Override
    public final void addItem(LineEndShape lineEndShape) {
        pushTransform(lineEndShape.transform);
        // Made fresh for each item so that paths from an earlier item do not carry into this one;
        // mode 1 adds the second layer's contour.
        this.segments = new ArrayList<>();
        this.segments.add(new Contour());
        this.segments.size();
        if (this.options.mode == 1) {
            ListUtil.add(this.segments, new Contour());
        }
        // Sets innerTransform for this item before its geometry is visited.
        applyTransform(lineEndShape);
        lineEndShape.geometry.accept(this);
        // Undoes the push made at the start of this method.
        this.transformStack.pop();
        if (this.segments.size() == 0) {
            return;
        }
        // When visibility is checked, an item whose fill and stroke brush are both missing or
        // transparent yields nothing.
        if (this.options.checksVisibility()) {
            Brush brush = lineEndShape.fill;
            if (brush == null || brush.isTransparent()) {
                LineStyle lineStyle = lineEndShape.stroke;
                if (lineStyle == null) {
                    return;
                }
                Brush brush2 = lineStyle.brush;
                if (brush2 == null || brush2.isTransparent()) {
                    return;
                }
            }
        }
        // Layers are added last first, so layer 1 comes before layer 0 in results; empty layers
        // are skipped.
        for (int size = this.segments.size() - 1; size >= 0; size--) {
            if (this.segments.get(size).paths.size() != 0) {
                Brush fill = lineEndShape.fill;
                LineEndShape item;
                // Filled items become solid fills in the layer colour. Otherwise the stroke is
                // copied with its brush replaced by that colour, and an item with neither becomes
                // an empty LineEndShape.
                if (fill != null && (this.flag || !fill.isTransparent())) {
                    item = buildItem(size);
                } else {
                    LineStyle lineStyle = lineEndShape.stroke;
                    Contour contour = this.segments.get(size);
                    if (lineStyle == null) {
                        item = new LineEndShape();
                    } else {
                        item = new LineEndShape(contour.copy());
                        item.fill = null;
                        item.stroke = lineStyle.copyStyle();
                        item.stroke.brush = new SolidBrush(this.options.colors.get(size));
                    }
                }
                ListUtil.add(this.results, item);
            }
        }
    }

    @Override
    public final boolean applyPath(FigureBuilder figureBuilder) {
        if (this.lines.size() == 0) {
            return true;
        }
        FigureBuilder[] pathMutators = new FigureBuilder[this.lines.size()];
        for (int i = 0; i < this.lines.size(); i++) {
            pathMutators[i] = new FigureBuilder();
        }
        for (int i2 = 0; i2 < figureBuilder.points.size; i2++) {
            // Each point is mapped once and then shifted per layer, so every layer's figure has
            // the same point count.
            long screen = toScreen(figureBuilder.points.get(i2));
            for (int i3 = 0; i3 < this.lines.size(); i3++) {
                pathMutators[i3].points.add(pointAt(screen, i3));
            }
        }
        for (int i4 = 0; i4 < this.lines.size(); i4++) {
            ListUtil.add(this.lines.get(i4).figures, pathMutators[i4]);
        }
        return true;
    }

    @Override
    public final void layoutRoot(RasterNode rasterNode) {
        int i;
        // Resets innerTransform to the base transform with the clip applied.
        applyTransform(null);
        if (this.options.mode == 1) {
            i = 2;
        } else {
            i = 1;
        }
        Rect2 bounds = rasterNode.getBounds();
        RectMapper mapper = rasterNode.transform;
        if (mapper != null) {
            // The bounds are mapped by the node's own transform before the corners go through
            // toScreen.
            bounds = mapper.map(bounds);
        }
        long[] corners = PathUtils.rectCorners(bounds);
        this.segments = new ArrayList<>();
        for (int i2 = 0; i2 < i; i2++) {
            FigureBuilder figureBuilder = new FigureBuilder();
            // Each layer gets a closed four-corner path, which buildItem fills in that layer's
            // colour.
            for (int i3 = 0; i3 < 4; i3++) {
                figureBuilder.points.add(pointAt(toScreen(corners[i3]), i2));
            }
            PathBuilder pathBuilder = new PathBuilder();
            ListUtil.add(pathBuilder.figures, figureBuilder);
            pathBuilder.closed = true;
            Contour contour = new Contour();
            ListUtil.add(contour.paths, pathBuilder);
            ListUtil.add(this.segments, contour);
        }
        for (int size = this.segments.size() - 1; size >= 0; size--) {
            if (this.segments.get(size).paths.size() != 0) {
                ListUtil.add(this.results, buildItem(size));
            }
        }
    }

    @Override
    public final boolean applyRect(ArcSegment arcSegment) {
        if (this.lines.size() == 0) {
            return true;
        }
        // All four points are mapped once and shared across layers; the ArcSegment takes the
        // start, both controls, then the end.
        long screen = toScreen(arcSegment.start);
        long screen2 = toScreen(arcSegment.end);
        long screen3 = toScreen(arcSegment.control1);
        long screen4 = toScreen(arcSegment.control2);
        for (int i = 0; i < this.lines.size(); i++) {
            ArcSegment segment = new ArcSegment(pointAt(screen, i), pointAt(screen3, i), pointAt(screen4, i), pointAt(screen2, i));
            ListUtil.add(this.lines.get(i).figures, segment);
        }
        return true;
    }

    @Override
    public final boolean acceptStream(VisitableNode visitableNode) {
        // Rejects only nodes whose depth is exactly 32768.
        return visitableNode.depth != 32768;
    }

    public final void applyTransform(LineEndShape lineEndShape) {
        if (lineEndShape != null) {
            LineStyle lineStyle = lineEndShape.stroke;
            if (lineStyle != null && lineEndShape.fill != null) {
                float width = lineStyle.width;
                float f = 1.0f;
                // Only a filled item whose stroke is wider than 1 gets a centred scale; every
                // other case falls through to the plain base-and-clip transform.
                if (!(width <= 1.0f)) {
                    Rect2 measured = new ShapeMeasurer(false, false).measure(lineEndShape);
                    Rect2 h = currentTransform().transformRect(measured);
                    float centerX = h.width / 2.0f + h.x;
                    float top = h.y;
                    long center = Centering.centerPoint(h.height, 2.0f, top, centerX);
                    float rectWidth = h.width;
                    // Scales about the centre so that a box of width W minus the stroke width
                    // grows to W: with width 100 and stroke 10 the scale is 1 + 10/90 ≈ 1.111, and
                    // 90 becomes 100. A box no wider than the stroke keeps a scale of 1.
                    float scaleX = rectWidth <= width ? 1.0f : width / (rectWidth - width) + 1.0f;
                    float rectHeight = h.height;
                    float scaleY = !(rectHeight <= width) ? 1.0f + width / (rectHeight - width) : f;
                    PathBuilder2 transform = this.innerTransform = new PathBuilder2();
                    int i = (int) center;
                    transform.translate(-Float.intBitsToFloat(i), -PointMath.PackedPoint.getY(center), 1);
                    this.innerTransform.scale(scaleX, scaleY, 1);
                    this.innerTransform.translate(Float.intBitsToFloat(i), PointMath.PackedPoint.getY(center), 1);
                    // The base transform is applied after the centred scale.
                    this.innerTransform.multiply(this.baseTransform, 0);
                    return;
                }
            }
        }
        // A copy takes the clip, so the base transform is not multiplied again on each call.
        PathBuilder2 pathBuilder2 = this.baseTransform.copy();
        this.innerTransform = pathBuilder2;
        PathBuilder2 pathBuilder22 = this.clipTransform;
        if (pathBuilder22 != null) {
            pathBuilder2.multiply(pathBuilder22, 1);
        }
    }

    public final LineEndShape buildItem(int i) {
        // Copies the layer's contour so the emitted item shares no paths with segments.
        Contour contour = this.segments.get(i).copy();
        LineEndShape lineEndShape = new LineEndShape(contour.copy());
        lineEndShape.stroke = null;
        lineEndShape.fill = new SolidBrush(this.options.colors.get(i));
        return lineEndShape;
    }
}
