// Stand-in for the maker's framework (not served): stark.common.basic.utils.SPUtil.
package stark.common.basic.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in the app's shared preferences.
 */
public class SPUtil {
    private static final String NAME = "stk_sp";

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
