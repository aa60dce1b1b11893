/*
 * Grows a chain of steps and matched segment metrics inside a size limit packed into a long. Each
 * push asks a step for the candidate's bounds and unions them with the bounds of all steps so far.
 * The candidate is recorded only if that union fits the limit. score rates the same union without
 * changing any state.
 */
package app.layout;

import app.codec.FloatBits;
import app.codec.Rect2;
import java.util.ArrayList;

public final class DiffPath {
    /**
     * score reads the low 32 bits as a float against the merged width, and FloatBits.highFloat of
     * the long against the merged height.
     */
    public long limit;
    public ArrayList<DiffStep> steps;
    public float weight;
    public ArrayList<SegmentMetrics> matches;
    public int kind;
    public float tolerance;
    public int phase;

    public DiffPath(long limit, float weight, int phase, int kind, float tolerance) {
        steps = new ArrayList<DiffStep>();
        matches = new ArrayList<SegmentMetrics>();
        this.limit = limit;
        this.weight = weight;
        this.phase = phase;
        this.kind = kind;
        this.tolerance = tolerance;
    }

    /**
     * Sets scale to weight even when rejecting; a rejected candidate leaves steps and matches
     * unchanged.
     */
    public boolean pushNewStep(SegmentMetrics candidate) {
        candidate.scale = weight;
        Rect2 current = combinedBounds();
        DiffStep step = nextStep();
        Rect2 merged = Rect2.union(step.boundsFor(candidate), current);
        if (!fits(merged)) {
            return false;
        } else {
            FloatBits.addToList(steps, step);
            step.apply(candidate);
            FloatBits.addToList(matches, candidate);
            return true;
        }
    }

    /**
     * Needs at least one step, since lastStep on an empty list asks for index -1.
     */
    public boolean pushLastStep(SegmentMetrics candidate) {
        candidate.scale = weight;
        Rect2 current = combinedBounds();
        DiffStep step = lastStep();
        Rect2 merged = Rect2.union(step.boundsFor(candidate), current);
        if (!fits(merged)) {
            return false;
        } else {
            step.apply(candidate);
            FloatBits.addToList(matches, candidate);
            return true;
        }
    }

    public float score(DiffStep step, SegmentMetrics candidate) {
        Rect2 current = combinedBounds();
        Rect2 merged = Rect2.union(current, step.boundsFor(candidate));
        // Example: a 200 by 100 limit over a 50 by 50 union gives 4 and 2, so with weight 0.5 the
        // score is 1.
        float scaleX = Float.intBitsToFloat((int) limit) / merged.width;
        float scaleY = FloatBits.highFloat(limit) / merged.height;
        return Math.min(scaleX, scaleY) * weight;
    }

    public boolean fits(Rect2 bounds) {
        long packed = bounds.pack();
        long limit = this.limit;
        // The 0.01 slack absorbs float rounding: a limit of 100 accepts 100.005 but not 100.02.
        var inBounds = Float.intBitsToFloat((int) packed) <= Float.intBitsToFloat((int) limit) + 0.01f;
        if (!inBounds) return false;
        var inHeight = FloatBits.highFloat(packed) <= FloatBits.highFloat(limit) + 0.01f;
        if (!inHeight) return false;
        return true;
    }

    public Rect2 combinedBounds() {
        if (steps.size() == 0) {
            return new Rect2();
        }
        Rect2 combined = steps.get(0).bounds;
        for (var r : steps) {
            combined = Rect2.union(combined, (Rect2) r.bounds);
        }
        return combined;
    }

    /**
     * Kind picks only the first step, and any kind but 0 or 1 throws; later steps extend the last
     * one, passing whether phase is 0 and the tolerance scaled by weight.
     */
    public DiffStep nextStep() {
        boolean start = steps.size() == 0;
        if (!start) {
            DiffStep last = lastStep();
            boolean allow = phase == 0;
            return last.extend(allow, tolerance * weight);
        }
        switch (kind) {
            case 0 -> {
                return new DiagonalStep(0);
            }
            case 1 -> {
                return new OffsetStep(0, 1);
            }
            default -> throw new IllegalStateException("Unexpected snake algorithm offset.");
        }
    }

    public DiffStep lastStep() {
        int idx = steps.size() - 1;
        return steps.get(idx);
    }

    public void appendStep() {
        FloatBits.addToList(steps, nextStep());
    }
}
