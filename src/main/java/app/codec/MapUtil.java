/*
 * Stores four string keys with boxed int values into a map, and a repeated key keeps its last
 * value.
 */
package app.codec;

import java.util.HashMap;

public final class MapUtil {
    public static void putAll(int value1, HashMap map, String key1, int value2, String key2, int value3, String key3, int value4, String key4) {
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        map.put(key4, value4);
    }
}
