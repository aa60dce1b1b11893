/*
 * Bit stream encoder built with 13 that wraps each offset in an OffsetEntry with second value 0.
 */
package app.layout;

public final class ListFactory extends BitStreamEncoder {
    public ListFactory() {
        super(13);
    }

    @Override
    public final Object encodeOffset(int i) {
        return new OffsetEntry(i, 0);
    }
}
