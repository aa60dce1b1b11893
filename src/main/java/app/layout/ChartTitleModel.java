/*
 * Chart title element that reports its visibility and display shape, forwards property changes to
 * the owning document's listener, and deep-copies itself. The shape comes from the stored title
 * content when it has one. Otherwise it is built from text taken from the series set in parent.
 * The owning document is found through the chart's shape.
 */
package app.layout;

import app.codec.FontDescriptorSource;
import app.codec.IntHashMap;
import app.codec.ValueFactory;

public final class ChartTitleModel
extends FontDescriptorSource
implements TitledElement,
Cloneable {
    public ChartModel chart;
    public TitleContent titleModel;
    public int mode;
    public boolean hidden;
    public ShapeFormat header;
    public ShapeFormat body;
    public ShapeFormat footer;
    public TextFormat textFormat;
    public ChartGroup fill;
    public ComponentAdapter entries;
    public ChartSeriesSet parent;
    public boolean autoSized;
    public boolean locked;

    public ChartTitleModel() {
        super(4);
        this.mode = 2;
    }

    @Override
    public final int getType() {
        return 0;
    }

    @Override
    public final TitleContent getTitle() {
        return this.titleModel;
    }

    @Override
    public final DocumentModel getDocument() {
        return ((AbstractShape)this.chart.data).getOwnerDocument();
    }

    @Override
    public final boolean isVisible() {
        return !this.hidden && this.titleModel != null;
    }

    @Override
    public final TitleShape buildTitleShape(ChartContext chartContext) {
        String string;
        if (this.titleModel == null) {
            return null;
        }
        TitleShape titleShape = this.titleModel.shape;
        if (titleShape != null) {
            return titleShape;
        }
        // This path needs parent to be set. With exactly one series, whose primary series has one
        // entry or is not grouped, the first entry's name is used if it has a name reference.
        // Every other case gives "Chart Title".
        if (this.parent.series.size() == 1) {
            ChartSeries chartSeries = this.parent.getPrimarySeries();
            SeriesEntry seriesEntry;
            if ((chartSeries.getEntries().getCount() == 1 || !chartSeries.isGrouped()) && (seriesEntry = chartSeries.getEntries().get(0)).nameRef != null) {
                string = seriesEntry.getName();
            } else {
                string = "Chart Title";
            }
        } else {
            string = "Chart Title";
        }
        return SheetRenderer.createTitle(string);
    }

    @Override
    public final void onPropertyChanged(int n, String string) {
        // Nothing happens when no chart is attached or the document has no listener; otherwise the
        // change is fired with 2 as the second argument.
        if (this.chart == null) {
            return;
        }
        ChangeListener listener = ((AbstractShape)this.chart.data).getOwnerDocument().listener;
        if (listener == null) {
            return;
        }
        ChangeEvents.fire(n, 2, string, listener);
    }

    public final ChartTitleModel deepCopy() {
        ChartTitleModel chartTitleModel;
        try {
            chartTitleModel = (ChartTitleModel)this.clone();
        }
        catch (CloneNotSupportedException cloneNotSupportedException) {
            throw new IllegalStateException(cloneNotSupportedException);
        }
        if (this.titleModel != null) {
            chartTitleModel.titleModel = this.titleModel.copy();
            // The copied title content's owner is re-pointed at the new title, so it does not
            // refer back to the original.
            chartTitleModel.titleModel.owner = chartTitleModel;
        }
        if (this.body != null) {
            chartTitleModel.body = this.body.copy();
        }
        if (this.header != null) {
            chartTitleModel.header = this.header.copy();
        }
        if (this.footer != null) {
            chartTitleModel.footer = this.footer.copy();
        }
        if (this.fill != null) {
            chartTitleModel.fill = this.fill.copyFor(chartTitleModel);
        }
        if (this.entries != null) {
            // The series map is rebuilt in a new adapter. Each series is deep-copied and keyed by
            // its seriesIndex, so the copy holds no series from the original.
            ComponentAdapter componentAdapter = new ComponentAdapter(13, (ValueFactory)null);
            for (Object entry : (IntHashMap.Values)((IntHashMap)this.entries.target).values()) {
                ChartSeries2 chartSeries2 = ((ChartSeries2)entry).deepCopy();
                ((IntHashMap)componentAdapter.target).put(chartSeries2.seriesIndex, chartSeries2, false);
            }
            chartTitleModel.entries = componentAdapter;
        }
        if (this.parent != null) {
            chartTitleModel.parent = this.parent.copy();
            // The copied series set's owner is moved to the new title as well, while chart is not
            // copied and stays shared.
            chartTitleModel.parent.owner = chartTitleModel;
        }
        if (this.textFormat != null) {
            chartTitleModel.textFormat = this.textFormat.copy();
        }
        chartTitleModel.data = this.copyData();
        return chartTitleModel;
    }
}
