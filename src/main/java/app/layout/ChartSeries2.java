/*
 * Series record that adds a data source, a style set, a text format and a label set to a
 * FontDescriptorSource, and can make a deep copy of itself.
 */
package app.layout;

import app.codec.FontDescriptorSource;

public final class ChartSeries2
extends FontDescriptorSource
implements Cloneable {
    public ThemeRef parentPart;
    public TrendlineLabel dataSource;
    public int seriesIndex;
    public SeriesStyleSet styleSet;
    public TextSpec formatInfo;
    public LabelSet labelSet;

    public ChartSeries2(ThemeRef owner) {
        super(4);
        this.parentPart = owner;
    }

    /**
     * Clones field by field, then replaces each non-null nested object and the inherited data with
     * a copy, so the two instances do not share those parts. parentPart still points at the same
     * owner.
     */
    public final ChartSeries2 deepCopy() {
        ChartSeries2 chartSeries2;
        try {
            chartSeries2 = (ChartSeries2)this.clone();
        }
        catch (CloneNotSupportedException cloneNotSupportedException) {
            throw new IllegalStateException(cloneNotSupportedException);
        }
        if (this.dataSource != null) {
            chartSeries2.dataSource = this.dataSource.copy();
        }
        if (this.styleSet != null) {
            chartSeries2.styleSet = this.styleSet.copy();
        }
        if (this.labelSet != null) {
            chartSeries2.labelSet = this.labelSet.copy();
        }
        if (this.formatInfo != null) {
            chartSeries2.formatInfo = this.formatInfo.copy();
        }
        chartSeries2.data = this.copyData();
        return chartSeries2;
    }
}
