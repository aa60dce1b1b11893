/*
 * Chart series of arity 2 that reads path data from attribute 26. It resolves its resource from
 * attribute 1, paired with attribute 0 for the indexed form.
 */
package app.layout;

public class PointSource extends ChartSeries implements DrawingSource {
    public final PathData getPathData() {
        return (PathData) getAttributes().get(26);
    }

    @Override
    public int getArity() {
        return 2;
    }

    @Override
    public final ResourceRef getIndexedResource() {
        return resources.resolvePair((Integer) getAttributes().get(1), (Integer) getAttributes().get(0));
    }

    @Override
    public final ResourceRef getResource() {
        return resources.resolve((Integer) getAttributes().get(1));
    }
}
