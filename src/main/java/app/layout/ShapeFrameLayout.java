/*
 * Lays out a chart's titles and axes around its frame by keeping four offsets that grow inward
 * from each edge as items are added. addItem reserves a gap and builds a layout element against
 * the rectangle that getBounds leaves free. advanceCursor then pushes the matching offset past
 * that element. Growth on the left is also added to the page context's leftInset. collectShapes
 * and applyDefaultStyle give text a theme-based default font.
 */
package app.layout;

import app.codec.BoundsCalculator;
import app.codec.FloatBits;
import app.codec.FontNames;
import app.codec.IntHashMap;
import app.codec.MathUtil;
import app.codec.Rect2;
import app.render.DocumentUtils;
import java.util.ArrayList;

public final class ShapeFrameLayout {
    public AbstractShape parentNode;
    public ChartModel chartPart;
    public ChartContext pageContext;
    public float defaultSpacing;
    public float leftOffset;
    public float rightOffset;
    public float topOffset;
    public float bottomOffset;
    public ArrayList<LayoutElement> items;
    public FillSpec fillSpec;
    public FrameStyle frameStyle;
    public PlotLayout plotLayout;

    public ShapeFrameLayout(AbstractShape s, ChartContext context) {
        this.defaultSpacing = DocumentUtils.pointsToEmuRounded(1.5);
        this.items = new ArrayList<LayoutElement>();
        this.parentNode = s;
        // chartPart stays null when the shape is not bound to a ChartModel, and getModel needs it
        // to be non-null.
        this.chartPart = s.binding instanceof ChartModel ? (ChartModel)s.binding : null;
        this.pageContext = context;
    }

    public final ChartSeriesSet getModel() {
        return this.chartPart.content.seriesSet;
    }

    public final void collectShapes(AbstractShape shape) {
        // Styles the group's own text block, then walks its children. Nested groups are handled
        // recursively, and text bodies get the default style.
        this.applyDefaultStyle(((GroupBinding)shape.binding).textBlock);
        ChildIterator iterator = shape.children();
        NodeIterator nodeIterator = new NodeIterator<>(iterator);
        while (nodeIterator.hasNext()) {
            AbstractShape abstractShape = (AbstractShape)nodeIterator.next();
            if (abstractShape.binding instanceof GroupBinding) {
                this.collectShapes(abstractShape);
            }
            if (!(abstractShape.binding instanceof TextBody)) continue;
            this.applyDefaultStyle(((TextBody)abstractShape.binding).textBlock);
        }
    }

    public final ArrayList<ChartAxis> collectVisibleItems(boolean hidden) {
        ArrayList<ChartAxis> arrayList = new ArrayList<ChartAxis>();
        for (ChartAxis axis : (Iterable<ChartAxis>)(Iterable)(IntHashMap.Values)this.getModel().axes.values()) {
            if (axis.isHidden() != hidden) continue;
            // Axes whose hidden state matches the argument are kept. Priority axes are inserted at
            // the front, so they come out in reverse of their map order. Example: A (priority), B,
            // C (priority) yields C, A, B.
            if (!axis.isPriority()) {
                arrayList.add(axis);
                continue;
            }
            arrayList.add(0, axis);
        }
        return arrayList;
    }

    public final float computeLabelOffset(PlotLayout plotLayout) {
        int side;
        if (plotLayout.hasModel() && !(plotLayout.owner != null && plotLayout.owner.overlay)) {
            plotLayout.layoutLabels();
            // The size holds the width in its low 32 bits, and the height is read by highFloat.
            // The gaps are free margins as fractions of these. Example: width 100 and height 50
            // with bounds top 5, bottom 35, left 20 and right 80 give top 0.1, bottom 0.3, left
            // 0.2 and right 0.2.
            float width = Float.intBitsToFloat((int)plotLayout.context.size);
            float height = FloatBits.highFloat(plotLayout.context.size);
            if (plotLayout.group == null) {
                plotLayout.group = new BoundsCalculator(false, false);
            }
            Rect2 rect2 = plotLayout.group.computeBounds(plotLayout.rootNode);
            float topGap = (rect2.getTop() - 0.0f) / height;
            float bottomGap = (height + 0.0f - rect2.bottom) / height;
            float leftGap = (rect2.getLeft() - 0.0f) / width;
            float rightGap = (width + 0.0f - rect2.right) / width;
            // For chart types 1 to 5, one gap is replaced by the max or min of itself and the
            // label bounds' size as a fraction.
            switch (plotLayout.getChartType()) {
                case 1: {
                    bottomGap = Math.max(rect2.height / height, bottomGap);
                    break;
                }
                case 2: {
                    leftGap = Math.min(rect2.width / width, leftGap);
                    break;
                }
                case 3: 
                case 5: {
                    rightGap = Math.max(rect2.width / width, rightGap);
                    break;
                }
                case 4: {
                    topGap = Math.min(rect2.height / height, topGap);
                }
            }
            // In the example, the smaller vertical gap 0.1 is below the smaller horizontal gap
            // 0.2. So side is 4, because top is below bottom.
            side = topGap < bottomGap ? 4 : 1;
            int horizontalSide = leftGap < rightGap ? 2 : 3;
            // the label goes to the side with the smaller free margin
            if (!(Math.min(topGap, bottomGap) < Math.min(leftGap, rightGap))) {
                side = horizontalSide;
            }
        } else {
            side = plotLayout.getChartType();
        }
        int chartType = plotLayout.getChartType();
        // An offset is returned only when the chart type and the side are both in {1, 4} or both
        // outside it. It is the scale, times 2.4 when the primary series is expanded, plus the
        // widest label.
        if ((chartType == 4 || chartType == 1) == (side == 4 || side == 1)) {
            float maxLabelWidth = plotLayout.maxLabelWidth;
            return this.getScale() * (this.getModel().getPrimarySeries().isExpanded() ? 2.4f : 1.0f) + maxLabelWidth;
        }
        return 0.0f;
    }

    public final void addItem(ChartAxis label, boolean checkHidden) {
        // With checkHidden, the axis title is placed instead of the axis, and it gets a
        // RelativePositionLayout instead of an AxisLayout.
        TitledElement element = checkHidden ? label.getAxisTitle() : label;
        if (!element.isVisible()) return;
        // Automatic layout first reserves a gap on the element's side: a fixed 6 points at the top
        // and computeGap elsewhere. The element is then sized against the bounds left after that
        // gap.
        if (!this.getModel().hasManualLayout()) {
            switch (element.getType()) {
                case 0: 
                case 4: {
                    this.topOffset += (float)DocumentUtils.pointsToEmu(6);
                    break;
                }
                case 1: 
                case 5: {
                    this.bottomOffset += ShapeFrameLayout.computeGap(this.bottomOffset);
                    break;
                }
                case 2: 
                case 6: {
                    float gap = ShapeFrameLayout.computeGap(this.leftOffset);
                    this.leftOffset += gap;
                    this.pageContext.leftInset += gap;
                    break;
                }
                case 3: 
                case 7: {
                    this.rightOffset += ShapeFrameLayout.computeGap(this.rightOffset);
                    break;
                }
            }
        }
        LayoutElement layoutElement = checkHidden ? new RelativePositionLayout(label.getAxisTitle(), this.pageContext, this.getBounds()) : new AxisLayout(label, this.pageContext, this.getBounds());
        this.advanceCursor(layoutElement);
        FloatBits.addTo(this.items, layoutElement);
    }

    public final void advanceCursor(LayoutElement layoutElement) {
        // Overlay elements and empty bounds reserve no space. Top items add only their height,
        // while bottom, left and right items also add defaultSpacing.
        if (layoutElement.isOverlay() || MathUtil.isEmpty(layoutElement.getBounds())) {
            return;
        }
        switch (layoutElement.getPosition()) {
            case 0: 
            case 4: {
                this.topOffset += layoutElement.getHeight();
                break;
            }
            case 1: 
            case 5: {
                float f = this.defaultSpacing;
                this.bottomOffset += layoutElement.getHeight() + f;
                break;
            }
            case 2: 
            case 6: {
                float f = layoutElement.getWidth() + this.defaultSpacing;
                this.leftOffset += f;
                this.pageContext.leftInset += f;
                break;
            }
            case 3: 
            case 7: {
                float f = this.defaultSpacing;
                this.rightOffset += layoutElement.getWidth() + f;
            }
        }
    }

    public final void applyDefaultStyle(TextBlock textBlock) {
        if (textBlock == null) {
            return;
        }
        for (Paragraph paragraph : textBlock.getBody().getParagraphs()) {
            FillSpec runProperties = paragraph.getProperties().getRunProperties();
            // The default run style is built once and reused. The font name comes from the theme
            // scheme, with Calibri when that is empty, and the size comes from the scheme with 12
            // as the argument.
            if (this.fillSpec == null) {
                this.fillSpec = new FillSpec();
                this.fillSpec.setProperty(22, new FontProperties());
                this.fillSpec.getFont().name = ((FontScheme)((ThemeHolder)this.pageContext.theme).getFontScheme()).getFontName(131073);
                if (!FontNames.isNotEmpty(this.fillSpec.getFont().getName())) {
                    this.fillSpec.getFont().name = "Calibri";
                }
                this.fillSpec.setProperty(19, new FontSize(((FontScheme)((ThemeHolder)this.pageContext.theme).getFontScheme()).getFontSize(12)));
            }
            runProperties.applyDefaults(this.fillSpec);
        }
    }

    public final Rect2 getBounds() {
        float f = this.leftOffset;
        float f2 = this.topOffset;
        // Remaining width and height are clamped at zero, so offsets larger than the page give an
        // empty rectangle and not a negative size.
        float f3 = Math.max(Float.intBitsToFloat((int)this.pageContext.size) - (this.leftOffset + this.rightOffset), 0.0f);
        float f4 = Math.max(FloatBits.highFloat(this.pageContext.size) - (this.topOffset + this.bottomOffset), 0.0f);
        return new Rect2(f, f2, f3, f4);
    }

    public static float computeGap(float f) {
        // Pads an offset up to 11 points, or adds 4.5 points once it is already there. Example: an
        // offset of 4 points gets 7 points; 11 points or more gets 4.5.
        float f2 = DocumentUtils.pointsToEmu(11);
        if (f < f2) {
            return f2 - f;
        }
        return DocumentUtils.pointsToEmuRounded(4.5);
    }

    public final float getScale() {
        return this.pageContext.metrics.scale;
    }
}
