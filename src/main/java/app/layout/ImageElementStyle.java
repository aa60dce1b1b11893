/*
 * Turns HTML attributes into CSS declarations for this element kind. `applyDefaults` adds a
 * sans-serif font family. `applyAttributes` maps type="hidden" to display none and, for
 * type="image", maps the align, width, height, hspace, vspace and border attributes to float,
 * vertical-align, size, margin and border properties. A separate `type` field, when equal to 2,
 * adds border-box sizing. Every declaration is added with flag byte 0.
 */
package app.layout;

import app.codec.StringIndex;
import app.codec.StringUtils;

public final class ImageElementStyle extends ElementStyler {
    /**
     * The positions in this index drive the switch in `applyAttributes`, so reordering the names
     * changes the mapping; for example "absmiddle" at position 7 maps to vertical-align middle.
     */
    public static final StringIndex ALIGN_VALUES = new StringIndex("left", "right", "top", "baseline", "texttop", "center",
            "middle", "absmiddle", "abscenter", "bottom");
    public int type;

    public ImageElementStyle(int type) {
        this.type = type;
    }

    @Override
    public final void applyDefaults(HtmlElement element, StyleDeclarations declarations) {
        declarations.add(new CssProperty("font-family", new FamilyListValue(new FamilyName("sans-serif"))));
    }

    @Override
    public final void applyAttributes(HtmlElement element, StyleDeclarations declarations) {
        CssProperty property;
        // A missing type attribute reads as "", which matches neither "hidden" nor "image". The
        // two checks are independent, so both blocks are tested for every element.
        if (StringUtils.textEquals(element.attributeOr("type", ""), "hidden", 6)) {
            property = new CssProperty("display", CssValue.NONE, (byte) 0);
            declarations.add(property);
        }

        if (StringUtils.textEquals(element.attributeOr("type", ""), "image", 6)) {
            // Lowercasing lets "LEFT" or "Left" match position 0. Any position outside 0 to 9
            // falls to the default branch and adds nothing.
            String align = StringUtils.lowerCase(element.attributeOr("align", ""));

            switch (ALIGN_VALUES.indexOf(align)) {
                case 0:
                    property = new CssProperty("float", CssValue.LEFT, (byte) 0);
                    declarations.add(property);
                    break;
                case 1:
                    property = new CssProperty("float", CssValue.RIGHT, (byte) 0);
                    declarations.add(property);
                    break;
                case 2:
                    property = new CssProperty("vertical-align", CssValue.TOP, (byte) 0);
                    declarations.add(property);
                    break;
                case 3:
                    property = new CssProperty("vertical-align", CssValue.BASELINE, (byte) 0);
                    declarations.add(property);
                    break;
                case 4:
                    property = new CssProperty("vertical-align", CssValue.TEXT_TOP, (byte) 0);
                    declarations.add(property);
                    break;
                // The four centring spellings, center, middle, absmiddle and abscenter, all become
                // vertical-align middle.
                case 5:
                case 6:
                case 7:
                case 8:
                    property = new CssProperty("vertical-align", CssValue.MIDDLE, (byte) 0);
                    declarations.add(property);
                    break;
                case 9:
                    property = new CssProperty("vertical-align", CssValue.BOTTOM, (byte) 0);
                    declarations.add(property);
                    break;
                default:
                    break;
            }

            ElementStyler.applyWidthAttribute(element, declarations);
            ElementStyler.applyHeightAttribute(element, declarations);
            // The same hspace length goes to both the left and right margins. When `parseLength`
            // returns null, neither margin is added.
            CssValue horizontalSpace = CssValue.parseLength(element.getAttribute("hspace"));
            if (horizontalSpace != null) {
                property = new CssProperty("margin-left", horizontalSpace, (byte) 0);
                declarations.add(property);
                PropertyHelper.addProperty("margin-right", horizontalSpace, (byte) 0, declarations);
            }

            // vspace is handled the same way, feeding the top and bottom margins.
            CssValue verticalSpace = CssValue.parseLength(element.getAttribute("vspace"));
            if (verticalSpace != null) {
                property = new CssProperty("margin-top", verticalSpace, (byte) 0);
                declarations.add(property);
                PropertyHelper.addProperty("margin-bottom", verticalSpace, (byte) 0, declarations);
            }

            // images inside links get the border attribute as a solid border
            HtmlNode parent = element.parent();
            // The parent's tag name must be exactly "a"; images anywhere else ignore the border
            // attribute.
            if (parent != null && "a".equals(parent.tagName())) {
                int borderWidth = HtmlUtils.parseSize(element.getAttribute("border"));
                // Zero or negative sizes add nothing. For example, border="2" yields `CssLength(2,
                // 6)` for all four widths plus a solid style on all four sides.
                if (borderWidth > 0) {
                    CssLength length = new CssLength(borderWidth, 6);
                    property = new CssProperty("border-top-width", length, (byte) 0);
                    declarations.add(property);
                    property = new CssProperty("border-right-width", length, (byte) 0);
                    declarations.add(property);
                    property = new CssProperty("border-bottom-width", length, (byte) 0);
                    declarations.add(property);
                    property = new CssProperty("border-left-width", length, (byte) 0);
                    declarations.add(property);
                    property = new CssProperty("border-top-style", CssValue.SOLID, (byte) 0);
                    declarations.add(property);
                    property = new CssProperty("border-right-style", CssValue.SOLID, (byte) 0);
                    declarations.add(property);
                    property = new CssProperty("border-bottom-style", CssValue.SOLID, (byte) 0);
                    declarations.add(property);
                    property = new CssProperty("border-left-style", CssValue.SOLID, (byte) 0);
                    declarations.add(property);
                }
            }
        }

        // This check does not depend on any attribute, so it runs for every element styled by an
        // instance created with type 2.
        if (this.type == 2) {
            property = new CssProperty("box-sizing", CssValue.BORDER_BOX, (byte) 0);
            declarations.add(property);
        }
    }

}
