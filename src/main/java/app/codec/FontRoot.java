/*
 * Holds one mutable FontHandle reference in its public target field.
 */
package app.codec;

public final class FontRoot {
    public FontHandle target;
}
