/*
 * Turns JSON text into objects through one shared Gson instance, so callers get null instead of an
 * exception when the text is empty or cannot be parsed.
 */
package util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class JsonUtil {
    /**
     * Built once with default settings and reused by every call.
     */
    private static final Gson GSON = new Gson();

    /**
     * The object that the JSON text describes; null for empty or malformed text.
     */
    public static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
