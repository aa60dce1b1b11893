// Stand-in for the maker's user and billing system (not served): the purchase check of paid features.
package stark.common.basic.event.usersys;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The purchase check of a paid feature. The app is never paid (only a test may say so through
 * {@link #setPaidForTest(boolean)}, which no stored setting can stand for); a feature named by a key
 * may still be used a number of times for free. The count of free uses is kept in the app's shared
 * preferences.
 */
public class UserSysEventProxy {
    private static final String PREFS = "stk_user_sys";
    private static final String KEY_FREE_USES = "free_uses_";
    private static final UserSysEventProxy INSTANCE = new UserSysEventProxy();
    private volatile boolean mPaid;

    public static UserSysEventProxy getInstance() {
        return INSTANCE;
    }

    /**
     * Asks whether the feature {@code key} may be used now: yes when the app is paid, or when the
     * feature has been used fewer than {@code freeNum} times (this use is then counted); no
     * otherwise. The answer reaches the callback at once.
     */
    public void payEventWithFreeNumOfTimes(Activity activity, String key, int freeNum, IPayEventCallback callback) {
        SharedPreferences sp = prefs(activity);
        boolean allowed;
        if (mPaid) {
            allowed = true;
        } else {
            int used = sp.getInt(KEY_FREE_USES + key, 0);
            allowed = used < freeNum;
            if (allowed) {
                sp.edit().putInt(KEY_FREE_USES + key, used + 1).commit();
            }
        }
        if (callback != null) {
            callback.onPayEvent(allowed);
        }
    }

    /** For tests only: says whether the user has paid. */
    public void setPaidForTest(boolean paid) {
        mPaid = paid;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public interface IPayEventCallback {
        /**
         * @param allowed true when the feature may be used now; false when the user would have to
         *                pay first.
         */
        void onPayEvent(boolean allowed);
    }
}
