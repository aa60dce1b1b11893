/*
 * A layout algorithm that places target shapes through a constraint solver, then scales and shifts
 * their bounds to fit an available size under an aspect policy. prepareNodes creates one node per
 * target and registers its variables. commitFrame solves for the current positions and collects
 * each target's bounds into frames. isComplete, applyFrame and normalizeOrigin then compare, scale
 * and rebase those frames. Since frames starts as null, commitFrame must run before any method
 * that reads it.
 */
package app.layout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import app.codec.AspectPolicy;
import app.codec.Bounds;
import app.codec.ConstraintSolver;
import app.codec.FloatBits;
import app.codec.FloatMath;
import app.codec.ParamMap;
import app.codec.StringUtils;
import app.geometry.PointCodec;
import app.trace.LayoutTrace;
import app.util.MapUtils;

public final class TransformAnimation extends LayoutAlgorithm
{
    public BoundsSet frames = null;
    /**
     * Holds the aspect policy and the alignment, both replaced by readParameters.
     */
    public AspectSettings motion;
    /**
     * Filled by prepareNodes and read by commitFrame to suggest positions and build frames.
     */
    public HashMap<LayoutShape, ShapeNode> nodesByTarget;

    public TransformAnimation(DiagramEngine engine) {
        super(engine);
        this.motion = new AspectSettings(17);
        this.nodesByTarget = new HashMap<>();
    }

    @Override
    public final void readParameters(ParamMap<String> params) {
        AspectSettings settings = this.motion;
        Objects.requireNonNull(settings);
        // The "ar" parameter defaults to 0 and accepts any finite double. Zero selects a free
        // aspect; any other value fixes the aspect to that ratio.
        float aspectRatio = (float)ParamReader.readDouble(params, "ar", 0.0D, -1.7976931348623157E308, Double.MAX_VALUE);
        settings.aspect = FloatMath.isZero(aspectRatio) ? new FreeAspect() : new FixedAspect(aspectRatio);
        settings.alignment = Alignment.parse(params);
    }

    @Override
    public final void setPosition(long size) {
        // Aligns a rectangle of the given packed size at the origin within the anchor, and keeps
        // only its location.
        this.location = ((Alignment)this.motion.alignment).align(this.anchor, new Bounds(0L, size)).getLocation();
    }

    @Override
    public final void prepareNodes() {
        super.prepareNodes();

        // Each target gets one node, and all sixteen of its edge, centre, size, margin, position
        // and offset variables are added to the solver.
        for (LayoutShape target : this.targets) {
            ShapeNode node = new ShapeNode(this, target, this.engine);
            MapUtils.put(this.nodesByTarget, target, node);
            ConstraintSolver solver = this.solver;
            solver.addWidget(node.left);
            solver.addWidget(node.top);
            solver.addWidget(node.centerX);
            solver.addWidget(node.centerY);
            solver.addWidget(node.right);
            solver.addWidget(node.bottom);
            solver.addWidget(node.width);
            solver.addWidget(node.height);
            solver.addWidget(node.marginLeft);
            solver.addWidget(node.marginTop);
            solver.addWidget(node.marginRight);
            solver.addWidget(node.marginBottom);
            solver.addWidget(node.x);
            solver.addWidget(node.offsetX);
            solver.addWidget(node.y);
            solver.addWidget(node.offsetY);
        }
    }

    @Override
    public final long getEndTime() {
        return ((Bounds)this.frames.bounds).getSize();
    }

    @Override
    public final boolean isComplete() {
        BoundsSet frames = this.frames;
        long size = this.availableSize;
        // Returns true when the collected bounds are wider or taller than the available size. It
        // returns false only when both dimensions fit.
        return !(FloatMath.isLessOrEqual(((Bounds)frames.bounds).width, Float.intBitsToFloat((int)size))
                && FloatMath.isLessOrEqual(((Bounds)frames.bounds).height, FloatBits.unpackY(size)));
    }

    @Override
    public final void applyFrame() {
        this.engine.trace.traceResize(this, ((Bounds)this.frames.bounds).getSize(), this.availableSize);
        BoundsSet frames = this.frames;
        long size = this.availableSize;
        boolean locked = ((AspectPolicy)this.motion.aspect).isLocked();
        Objects.requireNonNull(frames);
        float scaleX;
        // Each axis scales down only when the bounds exceed the available size and is left at 1
        // otherwise. With a width of 200 in an available 100 and a height of 50 in an available
        // 100, scaleX is 0.5 and scaleY is 1.
        if (Float.intBitsToFloat((int)size) < ((Bounds)frames.bounds).width) {
            scaleX = Float.intBitsToFloat((int)size) / ((Bounds)frames.bounds).width;
        } else {
            scaleX = 1.0F;
        }

        float scaleY;
        if (FloatBits.unpackY(size) < ((Bounds)frames.bounds).height) {
            scaleY = FloatBits.unpackY(size) / ((Bounds)frames.bounds).height;
        } else {
            scaleY = 1.0F;
        }

        if (!FloatMath.isEqual(scaleX, 1.0F) || !FloatMath.isEqual(scaleY, 1.0F)) {
            // With a locked aspect, both axes take the smaller factor, so the example above scales
            // by 0.5 on both axes.
            if (locked) {
                scaleX = Math.min(scaleX, scaleY);
                scaleY = Math.min(scaleX, scaleY);
            }

            frames.scale(scaleX, scaleY);
        }

        // The solver runs whether or not scaling happened, and each item's horizontal and vertical
        // rule results are then written back to its target.
        this.solver.solveAll();
        BoundsSet current = this.frames;

        for (ShapeBounds item : (ArrayList<ShapeBounds>)current.items) {
            ShapeNode node = current.getNode(item);
            node.engine.variables.applyHorizontal(node.horizontalRule.evaluate(), node.target);
            node.engine.variables.applyVertical(node.verticalRule.evaluate(), node.target);
        }
    }

    @Override
    public final void commitFrame() {
        // The variable state is saved so the position suggestions made below affect only this
        // solve. The state is restored after frames are built.
        int state = this.engine.variables.saveState();

        for (ShapeNode node : this.nodesByTarget.values()) {
            // Suggests each node's x and y as the target's current position minus its offsets, so
            // the solved position reproduces where the target stands now.
            node.engine.variables.suggest(Float.intBitsToFloat((int)node.target.position) - node.offsetX.getValue(), node.x);
            node.engine.variables.suggest(FloatBits.unpackY(node.target.position) - node.offsetY.getValue(), node.y);
        }

        this.solver.solveAll();
        this.frames = new BoundsSet(this.nodesByTarget);

        // frames.bounds grows as the union of every target's bounds, in target order.
        for (LayoutShape target : this.targets) {
            BoundsSet frames = this.frames;
            ShapeBounds item = frames.createItem(target);
            FloatBits.append((ArrayList)frames.items, item);
            frames.bounds = Bounds.union((Bounds)frames.bounds, item.bounds);
        }

        this.engine.variables.restoreState(state);
    }

    @Override
    public final void logLocations() {
        BoundsSet frames = this.frames;
        LayoutTrace trace = this.engine.trace;

        for (ShapeBounds item : (ArrayList<ShapeBounds>)frames.items) {
            LayoutShape target = item.target;
            Bounds bounds = item.bounds;
            // When tracing is disabled, each item is skipped.
            if (trace.disabled) {
                continue;
            }

            StringUtils.format("{0}: Location {1}", LayoutTrace.describe(target),
                    StringUtils.format("({0:F2};{1:F2};{2:F2};{3:F2})", bounds.x, bounds.y, bounds.width, bounds.height));
        }
    }

    @Override
    public final void normalizeOrigin() {
        BoundsSet frames = this.frames;
        Bounds bounds = (Bounds)frames.bounds;
        // Moves every item by the negated union origin so the union starts at (0,0); a union at
        // (10,-5) shifts each item by (-10,5). The item locations are then copied to their
        // targets.
        long offset = FloatBits.pack(-bounds.x, -bounds.y);

        for (ShapeBounds item : (ArrayList<ShapeBounds>)frames.items) {
            item.bounds = new Bounds(PointCodec.add(item.bounds.getLocation(), offset), item.bounds.getSize());
        }

        frames.bounds = new Bounds(0L, ((Bounds)frames.bounds).getSize());

        for (ShapeBounds item : (ArrayList<ShapeBounds>)this.frames.items) {
            item.target.location = item.bounds.getLocation();
        }
    }

    @Override
    public final void layoutPhysics() {
        ((AspectPolicy)this.motion.aspect).apply(this.horizontalSpan, this.verticalSpan, this.engine);
    }

    @Override
    public final boolean isLooping() {
        return false;
    }
}
