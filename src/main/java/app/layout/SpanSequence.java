/*
 * A StyledElement, built with style kind 5, that keeps a kind and its own array of spans; every
 * createIterator call returns a fresh SpanCursor over them.
 */
package app.layout;

import app.codec.StyledElement;

public final class SpanSequence extends StyledElement {
    public int kind;
    public CellAlignment[] spans;

    public SpanSequence(int kind, CellAlignment ... spans) {
        super(5);
        this.kind = 0;
        this.kind = kind;
        // The array is copied element by element, so later changes to the caller's array are not
        // seen, though the CellAlignment objects themselves are shared.
        CellAlignment[] a = new CellAlignment[spans.length];
        for (int i = 0; i < spans.length; ++i) {
            a[i] = spans[i];
        }
        this.spans = a;
    }

    @Override
    public final SpanIterator createIterator(int mode) {
        return new SpanCursor(this.kind, this.spans, mode);
    }
}
