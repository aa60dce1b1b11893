// Stand-in for the maker's framework (not served): stark.common.basic.utils.DensityUtil.
package stark.common.basic.utils;

import android.content.Context;

/**
 * Screen size in pixels and dp to pixel conversion.
 */
public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** @return the screen's width in pixels. */
    public static int getWith(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** @return the screen's height in pixels. */
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
