package app.codec;

/**
 * Vietnamese digit words, indexed by digit value.
 */

public final class VietnameseWords
{
    /**
     * Index 0 is null, so callers must handle the digit zero themselves; indices 1 to 9 hold
     * words.
     */
    public static String[] words = { null, "m\u00f4\u0323t", "hai", "ba", "b\u00f4\u0301n", "n\u0103m", "sa\u0301u", "ba\u0309y", "ta\u0301m", "chi\u0301n" };
}
