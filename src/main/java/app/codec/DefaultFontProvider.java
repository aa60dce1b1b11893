/*
 * Answers every font request with one default font taken from FontLoader.defaultFont in the
 * constructor, whatever name or weight is asked for.
 */
package app.codec;

public final class DefaultFontProvider implements FontProvider {
    public FontMetrics font;
    /**
     * Shared instance created at class load; the constructor is public, so any other instance
     * calls FontLoader.defaultFont again.
     */
    public static DefaultFontProvider instance = new DefaultFontProvider();

    public DefaultFontProvider() {
        font = FontLoader.defaultFont();
    }

    @Override
    public FontMetrics getFallbackFont(String name, int weight) {
        return font;
    }

    @Override
    public FontMetrics getFont(String name, int weight) {
        return font;
    }

    @Override
    public ScaledFont createScaledFont(String name, float size, int weight) {
        // Only size and weight vary between results; the underlying face is always the default
        // font.
        return new ScaledFont(size, weight, font);
    }

    @Override
    public FontMetrics lookupFont(FontMetrics font, int unicode, boolean verticalMetrics) {
        // Always null, so no substitute font is offered for any code point.
        return null;
    }
}
