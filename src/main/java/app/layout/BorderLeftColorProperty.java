/*
 * Color property named border-left-color, or -aw-border-insideh-color when built with 1.
 */
package app.layout;

public final class BorderLeftColorProperty extends ColorProperty {
    public BorderLeftColorProperty(final int n) {
        super((n != 1) ? "border-left-color" : "-aw-border-insideh-color", 1);
    }
}
