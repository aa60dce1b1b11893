/*
 * A point layout that gets its line count from the inherited `countLines(false)` and otherwise
 * behaves like `AbstractPointLayout`.
 */
package app.layout;

public final class MeasuredLayout extends AbstractPointLayout {
    public MeasuredLayout(ComponentAdapter adapter, DataPoint point, LayoutBlock block) {
        super(adapter, point, block);
    }

    @Override
    public final int computeLines() {
        return this.countLines(false);
    }

}
