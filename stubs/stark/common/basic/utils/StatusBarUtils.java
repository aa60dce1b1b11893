// Stand-in for the maker's framework (not served): stark.common.basic.utils.StatusBarUtils.
package stark.common.basic.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The colour of the status bar and of its text.
 */
public class StatusBarUtils {
    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /**
     * @param dark true for dark text and icons (on a light bar), false for light ones.
     */
    public static void setSystemStatusTextColor(boolean dark, Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static class Builder {
        private final Activity mActivity;
        private Integer mColor;

        Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setColor(int color) {
            mColor = color;
            return this;
        }

        public void init() {
            if (mColor == null) {
                return;
            }
            Window window = mActivity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mColor);
        }
    }
}
