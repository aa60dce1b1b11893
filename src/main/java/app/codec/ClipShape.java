/*
 * Wraps an android Region used as a clip. It is built from a rectangle, from a path's bounds, or
 * from a default very large square, and release empties and drops the region.
 */
package app.codec;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

public final class ClipShape implements Cloneable {
    /**
     * Spans from -4194304 to 4194304 on both axes, since x + width = 4194304.
     */
    public static final Rect2 BOUNDS = new Rect2(-4.194304E6f, -4.194304E6f, 8.388608E6f, 8.388608E6f);
    public Region region;

    static {
        toRegion(BOUNDS);
    }

    public ClipShape() {
        this.region = toRegion(BOUNDS);
    }

    /**
     * A negative width or height is normalised by moving the origin: x 10 with width -4 becomes x
     * 6 with width 4, and rounding the corners then gives left 6 and right 10.
     */
    public static Region toRegion(Rect2 rect2) {
        float x = rect2.x;
        float y = rect2.y;
        float width = rect2.width;
        float height = rect2.height;
        if (height < 0.0f) {
            y += height;
            height = Math.abs(height);
        }
        if (width < 0.0f) {
            x += width;
            width = Math.abs(width);
        }
        return new Region(new Rect(Math.round(x), Math.round(y), Math.round(x + width), Math.round(y + height)));
    }

    public ClipShape(Path path) {
        int i = PathBounds.flags;
        Rect rect;
        if (path == null) {
            rect = new Rect();
        } else {
            RectF rectF = PathBounds.of(path, false);
            // Edges are truncated toward zero, so a fractional edge such as 2.7 becomes 2.
            rect = new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
        }
        Region region = new Region(rect);
        this.region = new Region();
        this.region.setPath(path, region);
        Rect bounds = this.region.getBounds();
        // A 32767x32767 region at the origin means the path was clipped; fall back to the path's bounds.
        if (bounds != null && bounds.width() == 32767 && bounds.height() == 32767 && bounds.left == 0 && bounds.bottom == 0
                && (rect.left != 0 || rect.bottom != 0 || rect.width() > 32767 || rect.height() > 32767)) {
            this.region.set(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    public ClipShape(Rect2 rect2) {
        this.region = toRegion(rect2);
    }

    /**
     * Afterwards region is null, so release must be the last call on this object.
     */
    public final void release() {
        this.region.setEmpty();
        this.region = null;
    }
}
