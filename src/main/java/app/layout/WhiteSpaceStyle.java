/*
 * Styles an HTML element by applying a fixed set of defaults for display, font-family and
 * white-space.
 */
package app.layout;

public final class WhiteSpaceStyle extends ElementStyler
{
    /**
     * A single shared declaration set, applied unchanged to every element this styler handles.
     */
    public static StyleDeclarationSet styleDefaults = new StyleDeclarationSet(new StyleDeclaration[]{new StyleDeclaration("display", CssKeywords.DISPLAY_VALUE, (byte)0), new StyleDeclaration("font-family", new FontFamilyList(CssKeywords.FONT_FAMILY_VALUE)), new StyleDeclaration("white-space", CssKeywords.WHITE_SPACE_VALUE, (byte)0)});

    @Override
    public final void applyStyle(HtmlElement element, ComputedStyle style) {
        style.apply(styleDefaults);
    }
}
