// Stand-in for the maker's ad and event statistics service (not served; ads/statistics do nothing).
package stark.common.basic.event;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Where the maker's app shows ads and counts page events. Here it shows nothing and counts
 * nothing: the containers stay as the layouts have them.
 */
public class EventStatProxy {
    private static final EventStatProxy INSTANCE = new EventStatProxy();

    public static EventStatProxy getInstance() {
        return INSTANCE;
    }

    public void statEvent1(Activity activity, ViewGroup container) {
    }

    public void statEvent5(Activity activity, ViewGroup container) {
    }
}
