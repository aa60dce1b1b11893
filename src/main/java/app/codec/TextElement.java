/*
 * A text run with its font, style brush, metrics and italic flag. It serves as both a block item
 * and a span item by returning itself from asTextBlock and asSpan, and toList wraps it as the only
 * element of a new list.
 */
package app.codec;

import java.util.ArrayList;

public final class TextElement implements BlockItem, SpanItem {
    public GlyphCursor cursor;
    public FontInfo font;
    public boolean italic;
    public TextMetrics metrics;
    public String text;
    public Brush style;

    public TextElement(String text, FontInfo font, Brush style, TextMetrics metrics, boolean italic) {
        this.text = text;
        this.font = font;
        this.style = style;
        this.metrics = metrics;
        this.italic = italic;
        // font must be non-null, since its face is read here.
        this.cursor = new GlyphCursor(font.face, 1);
    }

    @Override
    public final ArrayList<LayoutItem> toList() {
        ArrayList<LayoutItem> list = new ArrayList<LayoutItem>(1);
        list.add(this);
        list.size();
        return list;
    }

    public final double getWidth() {
        // Width is font size times metrics scale, so size 12 with scale 0.5 gives 6.
        return this.font.size * this.metrics.scale;
    }

    @Override
    public final TextElement asTextBlock() {
        return this;
    }

    @Override
    public final String getText() {
        return this.text;
    }

    @Override
    public final TextElement asSpan() {
        return this;
    }
}
