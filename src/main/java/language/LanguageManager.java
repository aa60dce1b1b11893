/*
 * Keeps the translation target languages in a private SharedPreferences file: the last chosen
 * language and a comma-joined list of recently applied ones. saveLanguage only records the choice,
 * and applyLanguage must run after it to move that choice to the front of the general list, capped
 * at GENERAL_MAX entries. getGeneralLanguageList rebuilds the list by matching each stored name
 * back to a LanCode constant, dropping unknown names and repeats.
 */
package language;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;

import stark.common.other.LanCode;

/**
 * The languages a translation can go to: all of them, and the general (recently chosen) ones,
 * kept across restarts.
 */
public class LanguageManager {
    private static final String PREF_NAME = "language";
    private static final String KEY_CUR = "cur_language";
    private static final String KEY_GENERAL = "general_languages";
    private static final int GENERAL_MAX = 6;

    /**
     * Every language but AUTO, which can't be a target.
     */
    public static List<LanCode> getAllLanguageList() {
        List<LanCode> list = new ArrayList<>();
        for (LanCode lanCode : LanCode.values()) {
            if (lanCode != LanCode.AUTO) list.add(lanCode);
        }
        return list;
    }

    /**
     * The recently applied languages, newest first; English until one is applied.
     */
    public static List<LanCode> getGeneralLanguageList() {
        List<LanCode> list = new ArrayList<>();
        String saved = getPrefs().getString(KEY_GENERAL, "");
        // An empty or unknown name matches no constant, since find returns null, so it is skipped;
        // the contains check drops repeated names.
        for (String name : TextUtils.split(saved, ",")) {
            LanCode lanCode = find(name);
            if (lanCode != null && !list.contains(lanCode)) list.add(lanCode);
        }
        if (list.isEmpty()) list.add(LanCode.EN);
        return list;
    }

    /**
     * Remembers the chosen language; applyLanguage puts it in the general list.
     */
    public static void saveLanguage(LanCode lanCode) {
        if (lanCode == null) return;
        getPrefs().edit().putString(KEY_CUR, lanCode.name()).apply();
    }

    public static void applyLanguage() {
        // With nothing saved yet, find("") gives null and the list is left as it was.
        LanCode cur = find(getPrefs().getString(KEY_CUR, ""));
        if (cur == null) return;
        // When nothing was applied before, this is [EN], so applying FR first stores "FR,EN" and
        // English stays in the list.
        List<LanCode> list = getGeneralLanguageList();
        list.remove(cur);
        // Removing before inserting keeps each language once; e.g. [EN, FR, DE] with DE applied
        // becomes [DE, EN, FR].
        list.add(0, cur);
        while (list.size() > GENERAL_MAX) {
            list.remove(list.size() - 1);
        }
        List<String> names = new ArrayList<>();
        for (LanCode lanCode : list) {
            names.add(lanCode.name());
        }
        getPrefs().edit().putString(KEY_GENERAL, TextUtils.join(",", names)).apply();
    }

    /**
     * Linear match on the exact enum name; a null or unmatched name gives null.
     */
    private static LanCode find(String name) {
        for (LanCode lanCode : LanCode.values()) {
            if (lanCode.name().equals(name)) return lanCode;
        }
        return null;
    }

    private static SharedPreferences getPrefs() {
        return Utils.getApp().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
