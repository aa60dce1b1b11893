package app.layout;

/**
 * Helper for storing decoded values in a property map.
 */
public final class EncodedWriter
{
    /**
     * Decodes a string and stores it under the specified key.
     * @param str String
     * @param px PropertyMap
     * @param key int
     */
    public static void writeEncoded(String str, PropertyMap px, int key)
    {
        // Replaces any value already stored under key.
        px.set(key, ValueDecoder.decode(str));
    }
}
