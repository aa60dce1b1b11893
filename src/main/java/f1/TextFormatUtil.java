/*
 * Turns a possibly null string into text that views can display.
 */
package f1;

/**
 * Text for display.
 */
public class TextFormatUtil {

    /**
     * The text itself, or "" for null.
     */
    public static String safeText(String text) {
        return text == null ? "" : text;
    }
}
