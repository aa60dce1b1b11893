/*
 * Mutable record of one glyph's position, size, box, type and stroke values.
 */
package app.codec;

public final class GlyphInfo {

    public int x;

    public int y;

    public int width;

    public int height;

    public Rect2 box;

    public int type;

    public int stroke;

}
