/*
 * Holds two flags telling whether a packed size exceeds a horizontal or a vertical limit. The
 * flags come from either explicit values or a comparison against maximums.
 */
package app.layout;

import app.geometry.PointCodec;

public final class BoolPair
{
    public boolean xExceeded;
    public boolean yExceeded;

    /**
     * Only mode 1 presets the flags, to x not exceeded and y exceeded; any other mode returns
     * early and leaves both false.
     */
    public BoolPair(int mode) {
        if (mode != 1) {
            return;
        }

        this.xExceeded = false;
        this.yExceeded = true;
    }

    public BoolPair(boolean xExceeded, boolean yExceeded) {
        this.xExceeded = xExceeded;
        this.yExceeded = yExceeded;
    }

    /**
     * Reads the x size as the float stored in the low 32 bits of the packed long and the y size
     * through PointCodec. Each flag is set only when its size is strictly greater than its limit.
     */
    public static BoolPair compare(long size, int maxX, int maxY) {
        return new BoolPair(Float.intBitsToFloat((int)size) > maxX, PointCodec.getY(size) > maxY);
    }
}
