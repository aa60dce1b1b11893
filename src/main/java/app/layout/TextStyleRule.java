/*
 * Supplies fixed CSS declarations for a handful of HTML element rules, with kind choosing which
 * set applies. applyStyles adds a smaller bold font only for kind 4. applyInlineStyles adds each
 * kind's display, font-family and white-space declarations, some depending on the element's wrap,
 * hidden and width attributes. isEnabled turns kind 7 off; every other kind defers to a
 * DisabledRule check.
 */
package app.layout;

import app.codec.StringUtils;

public final class TextStyleRule extends ElementStyleRule
{
    public final int kind;

    public TextStyleRule(final int k)
    {
        this.kind = k;
    }

    @Override
    public boolean isEnabled()
    {
        switch (this.kind)
        {
            case 7:
                return false;
            default:
                return !((Object) this instanceof DisabledRule);
        }
    }

    @Override
    public void applyStyles(final HtmlElement node, final StyleBuilder decls)
    {
        switch (this.kind)
        {
            case 4:
                // Kind 4 gets font size 0.83 with unit code 7 and bold weight; every other kind
                // adds nothing here.
                decls.add(new CssDeclaration("font-size", new CssLength(0.83, 7), (byte) 0));
                decls.add(new CssDeclaration("font-weight", CssValue.BOLD, (byte) 0));
                return;
            default:
        }
    }

    @Override
    public final void applyInlineStyles(final HtmlElement node, final StyleBuilder decls)
    {
        switch (this.kind)
        {
            case 4:
                decls.add(new CssDeclaration("display", CssValue.BLOCK, (byte) 0));
                // Kind 4 also takes its alignment from the element's align attribute.
                ElementStyleRule.applyAlignAttribute(node, decls, false);
                return;
            case 1:
                decls.add(new CssDeclaration("font-family", new CssValueList(CssValue.MONOSPACE)));
                // A missing wrap attribute is read as an empty string, so pre whitespace is added
                // only when wrap matches off.
                if (StringUtils.matches(node.getAttributeOr("wrap", ""), "off", 6))
                {
                    decls.add(new CssDeclaration("white-space", CssValue.PRE, (byte) 0));
                }
                return;
            case 2:
                decls.add(new CssDeclaration("display", CssValue.BLOCK, (byte) 0));
                decls.add(new CssDeclaration("font-family", new CssValueList(CssValue.MONOSPACE)));
                decls.add(new CssDeclaration("white-space", CssValue.PRE, (byte) 0));
                // Any wrap attribute, whatever its value, adds pre-wrap after the pre declaration.
                if (node.getAttribute("wrap") != null)
                {
                    decls.add(new CssDeclaration("white-space", CssValue.PRE_WRAP, (byte) 0));
                }
                return;
            case 0:
                decls.add(new CssDeclaration("display", CssValue.BLOCK, (byte) 0));
                decls.add(new CssDeclaration("font-family", new CssValueList(CssValue.MONOSPACE)));
                decls.add(new CssDeclaration("white-space", CssValue.PRE, (byte) 0));
                return;
            case 5:
                decls.add(new CssDeclaration("display", CssValue.BLOCK, (byte) 0));
                return;
            case 3:
                decls.add(new CssDeclaration("font-family", new CssValueList(CssValue.MONOSPACE)));
                return;
            case 6:
                return;
            case 7:
                decls.add(new CssDeclaration("display", CssValue.INLINE_BLOCK, (byte) 0));
                if (node.getAttribute("hidden") != null)
                {
                    decls.add(new CssDeclaration("visibility", CssValue.HIDDEN, (byte) 0));
                }
                // The width declaration is added only when the width attribute parses to a value.
                final CssValue width = CssValue.parse(node.getAttribute("width"));
                if (width != null)
                {
                    decls.add(new CssDeclaration("width", width, (byte) 0));
                }
                return;
            default:
                // Kinds not listed above fall back to block display.
                decls.add(new CssDeclaration("display", CssValue.BLOCK, (byte) 0));
        }
    }
}
