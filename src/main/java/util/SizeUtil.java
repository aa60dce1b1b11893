/*
 * Converts dp to whole pixels using the system's display density.
 */
package util;

import android.content.res.Resources;

public class SizeUtil {

    /**
     * Density-independent pixels to pixels of this screen, rounded.
     */
    public static int dp2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values: for example, 10 dp at density 2.75
        // gives 27.5 + 0.5, which becomes 28.
        return (int) (dp * density + 0.5f);
    }
}
