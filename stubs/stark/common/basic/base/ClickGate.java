// Stand-in for the maker's framework (not served): the fast-click guard of the base classes' onClick.
package stark.common.basic.base;

import android.os.SystemClock;

import stark.common.basic.utils.FastClickUtil;

/**
 * Lets a click through unless it follows the last one let through by less than
 * {@link FastClickUtil#MIN_CLICK_INTERVAL}. Each base object has its own gate, so it does not
 * disturb {@link FastClickUtil#isFastClick()} calls made while the click is handled.
 */
final class ClickGate {
    private long mLastTime = -FastClickUtil.MIN_CLICK_INTERVAL;

    boolean pass() {
        long now = SystemClock.uptimeMillis();
        if (now >= mLastTime && now - mLastTime < FastClickUtil.MIN_CLICK_INTERVAL) {
            return false;
        }
        mLastTime = now;
        return true;
    }
}
