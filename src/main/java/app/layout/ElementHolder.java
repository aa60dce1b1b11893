/*
 * Pairs an ElementRef source with three untyped slots: meta, payload and tag.
 */
package app.layout;

public final class ElementHolder {
    public ElementRef source;
    public Object meta;
    public Object payload;
    public Object tag;

    public ElementHolder(ElementRef source) {
        this.source = source;
    }
}
