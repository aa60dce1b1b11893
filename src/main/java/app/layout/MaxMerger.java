/*
 * Combines two spans through Span.combine, passing the first offset minus the second and the
 * larger depth; reports kind 4.
 */
package app.layout;

public final class MaxMerger extends Merger {
    @Override
    public final LayoutNode2 merge(Span first, Span second) {
        int maxA = Math.max(first.depth, second.depth);
        return Span.combine(first, second, first.offset - second.offset, maxA);
    }

    @Override
    public final int getKind() {
        return 4;
    }
}
