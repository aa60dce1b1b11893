/*
 * Holds a scale, mode, angle and optional pattern effect compared by value. copy clones, then
 * replaces the angle with angle.copy() and a non-null effect with effect.copy(). equals compares
 * mode exactly, scale with MathUtil.isNearlyEqual, and angle and effect through equalsNullSafe.
 */
package app.layout;

import app.codec.HashCodes;
import app.codec.MathUtil;
import app.graphics.PathUtils;
import app.render.VectorGraphicsUtils;

public final class TransformState implements Cloneable {
    /**
     * Defaults are a scale of 1 and an angle of 180 degrees.
     */
    public double scale = 1;
    public int mode;
    public Angle angle = Angle.ofDegrees(180);
    public PatternFill effect;

    public TransformState copy() {
        TransformState ts;
        try {
            ts = (TransformState) clone();
        } catch (CloneNotSupportedException unexpected) {
            throw new IllegalStateException(unexpected);
        }
        ts.angle = angle.copy();
        ts.mode = mode;
        ts.scale = scale;
        if (effect != null) {
            ts.effect = effect.copy();
        }
        return ts;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!PathUtils.equalsNonNull((Object) this, other)) {
            return false;
        }
        var t = (TransformState) other;
        return t.mode == mode &&
                MathUtil.isNearlyEqual(t.scale, scale) &&
                VectorGraphicsUtils.equalsNullSafe(t.angle, angle) &&
                VectorGraphicsUtils.equalsNullSafe(t.effect, effect);
    }

    @Override
    public int hashCode() {
        // A null effect leaves the hash built from angle, mode and scale alone.
        int h = angle.hashCode() ^ mode ^ HashCodes.doubleHash(scale);
        if (effect != null) {
            h ^= effect.hashCode();
        }
        return h;
    }
}
