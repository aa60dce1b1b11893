/*
 * Holds integer codes for line width, cap and join, compares and hashes by those three, and
 * converts them into an AxisState pen. toDrawing accepts cap 0 to 5, width 0 to 2 and join 0 to 2,
 * copying each code unchanged, and throws IllegalArgumentException for any other value.
 */
package app.layout;

import app.codec.AxisState;
import app.graphics.PathUtils;

public abstract class LineStyle
{
    /**
     * Defaults are width 1, cap 0 and join 1, all within toDrawing's ranges.
     */
    public int width = 1;
    public int cap = 0;
    public int join = 1;

    @Override
    public boolean equals(Object other)
    {
        if (other == this)
        {
            return true;
        }

        if (!PathUtils.equalsNonNull(this, other))
        {
            return false;
        }

        LineStyle style = (LineStyle)other;
        return (style.cap == this.cap) &&
                (style.width == this.width) &&
                (style.join == this.join);
    }

    @Override
    public int hashCode()
    {
        // XOR gives equal styles equal hashes but lets different ones collide: cap 1, width 1,
        // join 0 hashes to 0, like cap 0, width 0, join 0.
        return this.cap ^
                this.width ^
                this.join;
    }

    public final AxisState toDrawing()
    {
        var pen = new AxisState();
        int capType;

        // Each switch maps a code to the same number, so the switches act as range checks before
        // the pen is filled.
        switch (this.cap)
        {
            case 0:
                capType = 0;
                break;
            case 1:
                capType = 1;
                break;
            case 2:
                capType = 2;
                break;
            case 3:
                capType = 3;
                break;
            case 4:
                capType = 4;
                break;
            case 5:
                capType = 5;
                break;
            default:
                // A bad code throws before the method returns, so no partly filled pen reaches the
                // caller.
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: type");
        }

        pen.capType = capType;

        int penWidth;

        switch (this.width)
        {
            case 0:
                penWidth = 0;
                break;
            case 1:
                penWidth = 1;
                break;
            case 2:
                penWidth = 2;
                break;
            default:
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: size");
        }

        pen.penWidth = penWidth;

        int lineJoin;

        switch (this.join)
        {
            case 0:
                lineJoin = 0;
                break;
            case 1:
                lineJoin = 1;
                break;
            case 2:
                lineJoin = 2;
                break;
            default:
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: size");
        }

        pen.lineJoin = lineJoin;

        return pen;
    }
}
