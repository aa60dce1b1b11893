// Stand-in for the maker's framework (not served): stark.common.basic.utils.FastClickUtil.
package stark.common.basic.utils;

import android.app.Application;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

/**
 * Tells a click that follows the last accepted one too closely (a double tap) from a real one.
 * Time is the system's uptime clock (under Robolectric the paused clock: advance it between two
 * clicks of a test).
 */
public class FastClickUtil {
    /** Shortest time in milliseconds between two clicks that both count. */
    public static final long MIN_CLICK_INTERVAL = 500;

    private static long sLastClickTime = -MIN_CLICK_INTERVAL;
    /** The application of the last click: a new one (a new test run) starts afresh. */
    private static WeakReference<Application> sLastApp = new WeakReference<>(null);

    /**
     * @return true when this click comes less than {@link #MIN_CLICK_INTERVAL} after the last one
     * that counted, and should be dropped; false (and this click counts) otherwise.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        Application app = AppUtil.getApp();
        if (sLastApp.get() != app) {
            sLastApp = new WeakReference<>(app);
            sLastClickTime = -MIN_CLICK_INTERVAL;
        }
        if (now >= sLastClickTime && now - sLastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
