// Stand-in for the maker's framework (not served): stark.common.basic.utils.ViewUtil.
package stark.common.basic.utils;

import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Sizes of what views show.
 */
public class ViewUtil {
    /**
     * @return the size in pixels that the image view's picture takes on screen (after the view's
     * scaling), or 0 x 0 when it shows none.
     */
    public static Point getImgSize(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable == null) {
            return new Point(0, 0);
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        view.getImageMatrix().mapRect(rect);
        return new Point(Math.round(rect.width()), Math.round(rect.height()));
    }
}
