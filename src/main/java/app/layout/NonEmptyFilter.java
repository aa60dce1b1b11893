/*
 * Shared filter that accepts a node entry only when NodeUtils reports a non-zero size for its
 * value.
 */
package app.layout;

public final class NonEmptyFilter implements Filter {

    public static Filter instance = new NonEmptyFilter();

    @Override
    public final boolean accepts(NodeEntry entry) {
        return NodeUtils.sizeOf(entry.value) != 0;
    }
}
