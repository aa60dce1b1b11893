/*
 * CSS property object bound to the name -aw-padding-left.
 */
package app.layout;

public final class PaddingLeftProperty extends CssProperty {
    public PaddingLeftProperty() {
        super("-aw-padding-left");
    }
}
