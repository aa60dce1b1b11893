/*
 * Selects the inside-horizontal border style property for type 1, otherwise top.
 */
package app.layout;

public final class BorderStyleProperty extends CssProperty
{
    public BorderStyleProperty(int type)
    {
        super((type == 1) ? "-aw-border-insideh-style" : "-aw-border-top-style");
    }
}
