/*
 * Hands out one shared preferences file for app settings, which callers read and write through the
 * public field. The holder is rebuilt whenever the current application differs from the one it was
 * made with.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import stark.common.basic.utils.AppUtil;

/**
 * The app's settings (e.g. the documents' sort order under "sort"), kept in SharedPreferences.
 * The holder follows the current application, so its preferences never belong to a gone one.
 */
public class SettingsHolder {
    private static SettingsHolder sInstance;

    public final SharedPreferences preferences;
    private final Context context;

    private SettingsHolder(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public static synchronized SettingsHolder getInstance() {
        Context app = AppUtil.getApp();
        // Compared by identity, so any different application object replaces the holder and
        // reopens the preferences from it.
        if (sInstance == null || sInstance.context != app) {
            sInstance = new SettingsHolder(app);
        }
        return sInstance;
    }
}
