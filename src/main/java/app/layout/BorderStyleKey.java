/*
 * Property key for the bottom border style when the type is 1, and for the inside-vertical style
 * otherwise.
 */
package app.layout;

public final class BorderStyleKey extends PropertyKey {

    public BorderStyleKey(int borderType) {
        super(borderType == 1 ? "-aw-border-bottom-style" : "-aw-border-insidev-style");
    }
}
