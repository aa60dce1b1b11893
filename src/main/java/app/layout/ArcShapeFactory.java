/*
 * Turns a connector described by an ArcSpec and ArcParams into a preset shape, its placement box
 * and a label path. Straight connectors become a two-point line in a box rotated by the spec's
 * angle. Curved ones go through computeArc, which places a circle centre on the chord's normal and
 * returns start and end angles. The arc is then emitted either as a single arc command or as one
 * of the circular-arrow or blockArc presets, with its adjustments written as guide formulas.
 * Points travel as packed longs whose low 32 bits hold the x float bits, and box values are
 * converted with DocumentUtils.degreesToAngle.
 */
package app.layout;

import app.codec.FloatBits;
import app.codec.GuideKind;
import app.codec.MathUtil;
import app.codec.NumberText;
import app.codec.RegexPattern;
import app.codec.StringUtils;
import app.geometry.PointCodec;
import app.graphics.CurveFactory;
import app.graphics.CurveUtil;
import app.graphics.PathUtils;
import app.render.DocumentUtils;

/**
 * Result holder for the shape geometry, its placement box and the path a label follows; every
 * factory method fills all three.
 */
public final class ArcShapeFactory {
    public PresetShape shape;
    public BoxMetrics bounds;
    public ShapePath path;

    public ArcShapeFactory(PresetShape shape, BoxMetrics bounds, ShapePath path) {
        this.shape = shape;
        this.bounds = bounds;
        this.path = path;
    }

    /**
     * Holds two packed values and a varargs array. The array is stored by reference, so a caller
     * passing an explicit array shares it.
     */
    public static final class CoordinateSet {
        public long first = 0;
        public long second = 0;
        public long[] values;

        public CoordinateSet(long first, long second, long... values) {
            this.first = first;
            this.second = second;
            this.values = values;
        }
    }

    /**
     * Circle through the spec's start and end points. radius is used as the full diameter: the
     * centre offset below and the callers' boxes all halve it. pointKey is the packed centre, and
     * both angles point from the centre to the start and end points.
     */
    public static final class ArcGeometry {
        public boolean clockwise;
        public double endAngle, startAngle;
        public long pointKey = 0;
        public float radius;

        public ArcGeometry(ArcSpec arcSpec, float radius, boolean positiveSide, boolean clockwise) {
            this.radius = radius;
            this.clockwise = clockwise;
            float startX = Float.intBitsToFloat((int) arcSpec.start);
            float midX = CurveUtil.midpointX((int) arcSpec.end, startX, 2.0f);
            float startY = PointCodec.unpackY(arcSpec.start);
            long midpoint = CurveFactory.midpoint(arcSpec.end, startY, 2.0f, midX);
            float chord = arcSpec.length;
            // The centre lies on the chord's normal, on the side chosen by positiveSide.
            double offset = Math.sqrt(radius * radius - chord * chord) / 2.0d;
            // Turns the chord angle a quarter turn, plus or minus, to get the normal's direction.
            double normal = (positiveSide ? 1.0d : -1.0d) * 1.5707963267948966d + arcSpec.angle();
            double offsetX = Math.cos(normal) * offset;
            double offsetY = Math.sin(normal) * offset;
            // The centre is the chord midpoint moved by offset along the normal, repacked into one
            // long.
            this.pointKey = PointCodec.pack(Float.intBitsToFloat((int) midpoint) + (float) offsetX, PointCodec.unpackY(midpoint) + (float) offsetY);
            // Angles are measured with atan2(dy, dx) from the centre and then normalized, so
            // computeArc can compare their difference against π.
            this.startAngle = MathUtil.normalizeAngle(Math.atan2(PointCodec.unpackY(arcSpec.start) - PointCodec.unpackY(this.pointKey),
                    Float.intBitsToFloat((int) arcSpec.start) - Float.intBitsToFloat((int) this.pointKey)));
            this.endAngle = MathUtil.normalizeAngle(Math.atan2(PointCodec.unpackY(arcSpec.end) - PointCodec.unpackY(this.pointKey),
                    Float.intBitsToFloat((int) arcSpec.end) - Float.intBitsToFloat((int) this.pointKey)));
        }
    }

    /**
     * The box comes from computeBounds with the stroke thickness as its height. The path is a
     * horizontal line across the middle of the unrotated box, and the box rotation carries the
     * spec's direction. The label path is anchored at the box centre, scaled down by the same
     * factor on both axes, with the spec's angle.
     */
    public static ArcShapeFactory createLine(ArcSpec arcSpec, ArcParams arcParams) {
        BoxMetrics bounds = computeBounds(arcSpec, arcParams, arcParams.thickness);
        PresetShape presetShape = new PresetShape();
        PathBlock pathBlock = new PathBlock();
        presetShape.paths.add(pathBlock);
        FloatBits.addItem(pathBlock.commands, new MoveTo(new Point2(0.0d, bounds.height / 2.0d)));
        FloatBits.addItem(pathBlock.commands, new PathLineTo(new Point2(bounds.width, bounds.height / 2.0d)));
        return new ArcShapeFactory(presetShape, bounds, new ArcPath(PointCodec.pack((float) (bounds.x + (bounds.width / 2.0d)) / 36000.0f, (float) (bounds.y + (bounds.height / 2.0d)) / 36000.0f), new AngleValue(DocumentUtils.radiansToAngle(arcSpec.angle()))));
    }

    /**
     * Builds the box for a straight segment whose usable length is centred on the spec. The length
     * left over after contentLength is split evenly, each end adds its inset, and the box is
     * centred on the trimmed segment's midpoint. Example: length 100, contentLength 80, startInset
     * 5 and endInset 3 give margin 10 and offsets 15 and 13. The trimmed points then lie at 15 and
     * 87 along the segment, and the width is 72.
     */
    public static BoxMetrics computeBounds(ArcSpec arcSpec, ArcParams arcParams, float height) {
        float contentLength = arcParams.contentLength;
        float startInset = arcParams.startInset;
        float endInset = arcParams.endInset;
        float length = arcSpec.length;
        float margin = (length - contentLength) / 2.0f;
        float startOffset = startInset + margin;
        float endOffset = endInset + margin;
        long startPoint = PathUtils.pointAt(arcSpec.start, arcSpec.end, startOffset);
        long endPoint = PathUtils.pointAt(arcSpec.start, arcSpec.end, length - endOffset);
        float width = (length - startOffset) - endOffset;
        BoxMetrics boxMetrics = new BoxMetrics();
        // x and y are the unrotated top-left corner: the trimmed midpoint minus half the width or
        // height. The rotation is stored separately in rotation.
        boxMetrics.x = DocumentUtils.degreesToAngle(CurveUtil.midpointX((int) endPoint, Float.intBitsToFloat((int) startPoint), 2.0f) - (width / 2.0f));
        boxMetrics.y = DocumentUtils.degreesToAngle((PointCodec.unpackY(endPoint) + PointCodec.unpackY(startPoint)) / 2.0f - (height / 2.0f));
        boxMetrics.width = DocumentUtils.degreesToAngle(width);
        boxMetrics.height = DocumentUtils.degreesToAngle(height);
        boxMetrics.rotation = AngleValue.toRotation(DocumentUtils.radiansToAngle(arcSpec.angle()));
        return boxMetrics;
    }

    /**
     * The box is the square of side radius around the centre from computeArc. The path moves to
     * the start point in box-relative units, then adds one arc segment.
     */
    public static ArcShapeFactory createArcShape(ArcSpec arcSpec, ArcParams arcParams, boolean flipped) {
        ArcGeometry arc = computeArc(arcSpec, arcParams.curvature, flipped);
        BoxMetrics boxMetrics = new BoxMetrics();
        boxMetrics.x = DocumentUtils.degreesToAngle(Float.intBitsToFloat((int) arc.pointKey) - (arc.radius / 2.0f));
        boxMetrics.y = DocumentUtils.degreesToAngle(PointCodec.unpackY(arc.pointKey) - (arc.radius / 2.0f));
        float size = arc.radius;
        boxMetrics.width = DocumentUtils.degreesToAngle(size);
        boxMetrics.height = DocumentUtils.degreesToAngle(size);
        PresetShape presetShape = new PresetShape();
        PathBlock pathBlock = new PathBlock();
        presetShape.paths.add(pathBlock);
        // The start point is made relative to the box's top-left corner, in the same converted
        // units as the box.
        double startX = DocumentUtils.degreesToAngle(Float.intBitsToFloat((int) arcSpec.start)) - boxMetrics.x;
        double startY = DocumentUtils.degreesToAngle(PointCodec.unpackY(arcSpec.start)) - boxMetrics.y;
        Point2 point2 = new Point2(startX, startY);
        FloatBits.addItem(pathBlock.commands, new MoveTo(point2));
        ArcAdjustments arcAdjustments = new ArcAdjustments();
        // Both radii are half of radius, matching the square box. The fields named radius and
        // startAngle receive the start angle and the sweep respectively.
        arcAdjustments.widthRadius = new AdjustValue(DocumentUtils.degreesToAngle(arc.radius / 2.0d));
        arcAdjustments.heightRadius = new AdjustValue(DocumentUtils.degreesToAngle(arc.radius / 2.0d));
        arcAdjustments.radius = new AngleAdjust(DocumentUtils.radiansToAngle(arc.startAngle));
        // Sweep is taken from the start to the end angle after normalization. For a
        // counter-clockwise arc 2π is subtracted to make it negative, so a sweep of 1.0 becomes
        // about −5.28.
        double sweep = MathUtil.normalizeAngle(arc.endAngle - arc.startAngle);
        arcAdjustments.startAngle = new AngleAdjust(DocumentUtils.radiansToAngle(!arc.clockwise ? sweep - 6.283185307179586d : sweep));
        FloatBits.addItem(pathBlock.commands, arcAdjustments);
        // The label path is anchored at the circle centre and angled at the mean of the start and
        // end angles.
        return new ArcShapeFactory(presetShape, boxMetrics, new ArcPath(arc.pointKey, new AngleValue(DocumentUtils.radiansToAngle((arc.startAngle + arc.endAngle) / 2.0d))));
    }

    /**
     * With any arrowhead, the box grows by arrowWidth plus 30% of the thickness and a
     * circular-arrow preset is chosen; without arrowheads a blockArc preset is used. At each
     * arrowed end the angle is shifted by arrowAngle.
     */
    public static ArcShapeFactory createArrowShape(ArcSpec arcSpec, ArcParams arcParams, boolean flipped, GuideKind guideKind) {
        String str;
        double startAngle;
        double endAngle;
        ArcGeometry arc = computeArc(arcSpec, arcParams.curvature, flipped);
        if (guideKind.hasStartArrow() || guideKind.hasEndArrow()) {
            float radius = arc.radius;
            float outer = arcParams.arrowWidth + radius;
            float size = outer + (arcParams.thickness * 0.3f);
            // This is the angle a chord of length arrowLength subtends on this circle, since
            // radius is the diameter. arrowLength must not exceed radius, or asin yields NaN.
            // Example: arrowLength 5 and radius 10 give 2·asin(0.5) = π/3.
            double arrowAngle = Math.asin(arcParams.arrowLength / radius) * 2.0d;
            BoxMetrics boxMetrics = new BoxMetrics();
            boxMetrics.x = DocumentUtils.degreesToAngle(Float.intBitsToFloat((int) arc.pointKey) - (size / 2.0f));
            boxMetrics.y = DocumentUtils.degreesToAngle(PointCodec.unpackY(arc.pointKey) - (size / 2.0f));
            double boxSize = size;
            boxMetrics.width = DocumentUtils.degreesToAngle(boxSize);
            boxMetrics.height = DocumentUtils.degreesToAngle(boxSize);
            str = "leftRightCircularArrow";
            // With both ends arrowed, first and second are the start and end ordered by direction.
            // Unflipped adds arrowAngle to first and subtracts it from second; flipped does the
            // opposite.
            if (guideKind.hasStartArrow() && guideKind.hasEndArrow()) {
                double first;
                double second;
                if (arc.clockwise) {
                    first = arc.startAngle;
                    second = arc.endAngle;
                } else {
                    first = arc.endAngle;
                    second = arc.startAngle;
                }
                if (flipped) {
                    startAngle = first - arrowAngle;
                    endAngle = second + arrowAngle;
                } else {
                    startAngle = first + arrowAngle;
                    endAngle = second - arrowAngle;
                }
            } else if (guideKind.hasStartArrow()) {
                if (arc.clockwise) {
                    startAngle = arc.endAngle;
                    endAngle = arc.startAngle + arrowAngle;
                    str = "leftCircularArrow";
                } else {
                    startAngle = arc.endAngle;
                    endAngle = arc.startAngle - arrowAngle;
                    str = "circularArrow";
                }
            } else if (!arc.clockwise) {
                startAngle = arc.startAngle;
                endAngle = arc.endAngle + arrowAngle;
                str = "leftCircularArrow";
            } else {
                startAngle = arc.startAngle;
                endAngle = arc.endAngle - arrowAngle;
                str = "circularArrow";
            }
            double normalizedStart = MathUtil.normalizeAngle(startAngle);
            double normalizedEnd = MathUtil.normalizeAngle(endAngle);
            // adj1 is the thickness as a fraction of the box size, scaled by 0.6 and written as a
            // percentage. adj2 is the arrow angle, and adj3 and adj4 are the normalized end and
            // start angles.
            PresetShape presetShape = ShapePresets.create(str);
            addPercentAdjustment(presetShape, "adj1", (arcParams.thickness / size) * 0.6f);
            addAdjustment(presetShape, "adj2", DocumentUtils.radiansToAngle(arrowAngle));
            addAdjustment(presetShape, "adj3", DocumentUtils.radiansToAngle(normalizedEnd));
            addAdjustment(presetShape, "adj4", DocumentUtils.radiansToAngle(normalizedStart));
            addPercentAdjustment(presetShape, "adj5", androidx.constraintlayout.motion.widget.b.a(arcParams.thickness, 0.3f, arcParams.arrowWidth, size));
            return new ArcShapeFactory(presetShape, boxMetrics, new ArrowPath(presetShape, boxMetrics));
        }
        // Without arrowheads the box adds 30% of the thickness to radius. blockArc takes the two
        // angles ordered by direction plus the same thickness ratio.
        float thickness = arcParams.thickness;
        float size2 = (0.3f * thickness) + arc.radius;
        BoxMetrics boxMetrics2 = new BoxMetrics();
        boxMetrics2.x = DocumentUtils.degreesToAngle(Float.intBitsToFloat((int) arc.pointKey) - (size2 / 2.0f));
        boxMetrics2.y = DocumentUtils.degreesToAngle(PointCodec.unpackY(arc.pointKey) - (size2 / 2.0f));
        double boxSize2 = size2;
        boxMetrics2.width = DocumentUtils.degreesToAngle(boxSize2);
        boxMetrics2.height = DocumentUtils.degreesToAngle(boxSize2);
        PresetShape presetShape2 = ShapePresets.create("blockArc");
        // adj1 goes through addRawAdjustment, which does the same radians conversion that adj2
        // does inline.
        addRawAdjustment(presetShape2, "adj1", arc.clockwise ? arc.startAngle : arc.endAngle);
        addAdjustment(presetShape2, "adj2", DocumentUtils.radiansToAngle(arc.clockwise ? arc.endAngle : arc.startAngle));
        addPercentAdjustment(presetShape2, "adj3", 0.6f * (thickness / size2));
        return new ArcShapeFactory(presetShape2, boxMetrics2, new ArrowPath(presetShape2, boxMetrics2));
    }

    /**
     * Converts a packed point to coordinates relative to the box's top-left corner, the same way
     * createArcShape places its start point.
     */
    public static Point2 toPoint(long point, BoxMetrics boxMetrics) {
        return new Point2(DocumentUtils.degreesToAngle(Float.intBitsToFloat((int) point)) - boxMetrics.x, DocumentUtils.degreesToAngle(PointCodec.unpackY(point)) - boxMetrics.y);
    }

    /**
     * Appends a guide named name whose formula is "val " followed by the formatted number, so the
     * preset reads it as a fixed value.
     */
    public static void addAdjustment(PresetShape presetShape, String name, double value) {
        GuideList guides = presetShape.guides;
        String formula = StringUtils.format("val {0}", NumberText.formatNumber(value));
        Guide guide = guides.factory.createGuide(formula, name, false);
        FloatBits.addItem(guides.entries, guide);
    }

    /**
     * Takes an angle in radians and converts it with DocumentUtils.radiansToAngle before writing.
     */
    public static void addRawAdjustment(PresetShape presetShape, String name, double value) {
        addAdjustment(presetShape, name, DocumentUtils.radiansToAngle(value));
    }

    /**
     * Fractions are scaled by 100000 before writing, so 0.25 is written as 25000.
     */
    public static void addPercentAdjustment(PresetShape presetShape, String name, double value) {
        RegexPattern pattern = NumberPatterns.pattern;
        addAdjustment(presetShape, name, value * 100000.0d);
    }

    /**
     * Sides 0 and 1, which compareCoords tests on x, give true. Sides 2 and 3, tested on y, give
     * false, and any other value throws IllegalStateException.
     */
    public static boolean isFlipSide(int side) {
        if (side == 0 || side == 1) {
            return true;
        }
        if (side == 2 || side == 3) {
            return false;
        }
        throw new IllegalStateException();
    }

    /**
     * Compares one axis of two packed points. Side 0 asks whether point's x is greater and side 1
     * whether it is smaller; sides 2 and 3 ask the same for y. Any other side throws.
     */
    public static boolean compareCoords(long point, int side, long other) {
        if (side == 0) {
            return Float.intBitsToFloat((int) point) > Float.intBitsToFloat((int) other);
        }
        if (side == 1) {
            return Float.intBitsToFloat((int) point) < Float.intBitsToFloat((int) other);
        }
        if (side == 2) {
            return PointCodec.unpackY(point) > PointCodec.unpackY(other);
        }
        if (side == 3) {
            return PointCodec.unpackY(point) < PointCodec.unpackY(other);
        }
        throw new IllegalStateException();
    }

    /**
     * Direction comes from the curvature sign, inverted when flipped, so zero curvature is never
     * clockwise. The size is the larger of the chord length and |curvature|, so the circle always
     * spans the chord. Two candidate centres are built, one on each side of the chord.
     */
    public static ArcGeometry computeArc(ArcSpec arcSpec, float curvature, boolean flipped) {
        boolean clockwise = !flipped ? curvature > 0.0f : curvature < 0.0f;
        float size = arcSpec.length < Math.abs(curvature) ? Math.abs(curvature) : arcSpec.length;
        ArcGeometry arcGeometry = new ArcGeometry(arcSpec, size, true, clockwise);
        ArcGeometry arcGeometry2 = new ArcGeometry(arcSpec, size, false, clockwise);
        // Choose the centre whose sweep matches the requested direction and flip.
        if (!flipped ^ clockwise ^ (MathUtil.normalizeAngle(arcGeometry.endAngle - arcGeometry.startAngle) < 3.141592653589793d)) {
            return arcGeometry;
        }
        return arcGeometry2;
    }
}
