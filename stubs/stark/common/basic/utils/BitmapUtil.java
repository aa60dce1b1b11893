// Stand-in for the maker's framework (not served): stark.common.basic.utils.BitmapUtil.
package stark.common.basic.utils;

import android.graphics.Bitmap;

/**
 * Bitmap helpers.
 */
public class BitmapUtil {
    /** Frees the bitmap's pixels; null and recycled bitmaps are left alone. */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
