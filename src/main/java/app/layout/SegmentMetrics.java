/*
 * Unpacks a packed long into float coordinates from raw bit patterns. It clamps y0 and x1 at zero
 * while recording in negative whether either source was below zero, and multiplies by scale
 * whenever a coordinate is read.
 */
package app.layout;

import app.codec.FloatBits;

public final class SegmentMetrics {
    public float x0;
    public float y0;
    public float x1;
    public float scale;
    public SegmentSource source;
    public boolean locked;
    public boolean negative;
    public long pointer;

    public SegmentMetrics(SegmentSource owner, long acc) {
        this.source = owner;
        this.pointer = 0L;
        // The low 32 bits feed both x0, which is kept unclamped so isVisible can see a negative
        // value, and y0, which is clamped at 0.
        int low = (int) acc;
        this.x0 = Float.intBitsToFloat(low);
        this.x1 = FloatBits.floatFromBits(acc) >= 0.0f ? FloatBits.floatFromBits(acc) : 0.0f;
        this.y0 = Float.intBitsToFloat(low) >= 0.0f ? Float.intBitsToFloat(low) : 0.0f;
        this.negative = Float.intBitsToFloat(low) < 0.0f || FloatBits.floatFromBits(acc) < 0.0f;
        // scale is never set here and starts at 0, so every getter returns 0 until a caller
        // assigns it.
        this.locked = owner.meta.type == 5;
    }

    public final float getY0() {
        return this.y0 * this.scale;
    }

    public final float getX0() {
        return this.x0 * this.scale;
    }

    public final float getX1() {
        return this.x1 * this.scale;
    }

    public final boolean isVisible() {
        return !this.locked && this.x0 >= 0.0f;
    }
}
