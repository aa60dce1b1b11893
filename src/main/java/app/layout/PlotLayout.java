/*
 * Builds a block of labelled entries for a chart and positions it inside the given bounds. The
 * constructor measures the text, has each series renderer and addTrendline add TextRun entries,
 * and reorders runs of varied series for wide circular charts. It then packs the entries into rows
 * with layoutGroups, chooses how many rows fit, and appends them to groupNode under rootNode with
 * an optional filled outline. layoutLabels then places rootNode once according to the chart type.
 * Many sizes travel as float bits inside ints or longs (timestamp, nextPosition, heightBits), and
 * wrapped, stacked or circular mode, derived from the label model and chart type, drives every
 * formula.
 */
package app.layout;

import app.codec.ChainList;
import app.codec.Contour;
import app.codec.FloatBits;
import app.codec.FrameResult;
import app.codec.LineEndShape;
import app.codec.MathUtil;
import app.codec.NameRules;
import app.codec.PathBuilder2;
import app.codec.PlotOptions;
import app.codec.Rect2;
import app.codec.StringUtils;
import app.render.DocumentUtils;
import java.util.ArrayList;
import java.util.Iterator;

public final class PlotLayout {

    public ChartGroup owner;
    public ChartContext context;

    /**
     * Largest shape width and height seen by addTrendline, passed to each entry's place call.
     */
    public float maxWidth = 0f;
    public float maxHeight = 0f;

    /**
     * Cell index read by addTrendline and getAxisScale; each addTrendline call advances it.
     */
    public int index;
    public FrameResult rootNode;
    public FrameResult groupNode;
    public Rect2 bounds;

    public ArrayList<TextRun> entries;
    public ArrayList<MeasureState> groups;
    public boolean singleSeries;
    public float textWidth;
    public float textHeight;
    public float labelHeight;
    public float totalHeight;
    public float totalWidth;
    public float maxLabelWidth;
    /**
     * Maps display positions to indices in entries; getEntry reads through it, so it must exist
     * before getEntry is called.
     */
    public int[] order;
    public boolean laidOut = false;

    /**
     * Entries per row; layoutGroups recomputes it from the mode and the available width.
     */
    public int columnCount;

    public PlotOptions options;


    public PlotLayout(ChartModel model, ChartContext context, Rect2 rect2) {
        columnCount = 1;
        entries = new ArrayList<>();
        groups = new ArrayList<>();
        owner = model.shape.group;
        this.context = context;
        rootNode = new FrameResult();
        groupNode = new FrameResult();
        bounds = SheetRenderer.computeInsets(rect2, getLabelModel(), this.context);
        ChartSeriesSet seriesSet = model.shape.seriesSet;

        // Holds only when there is exactly one series and that series reports a single category.
        singleSeries = seriesSet.series.size() == 1 ? seriesSet.getFirstSeries().isSingleCategory() : false;

        // Text metrics start from the default text and grow to the largest width, leading and
        // ascent found over all non-null cells.
        textWidth = BoundsUtil.textWidth(getDefaultText(), this.context);
        textHeight = SheetRenderer.getLeading(getDefaultText(), this.context);
        labelHeight = SheetRenderer.getAscent(getDefaultText(), this.context);
        // With no owner, only bounds, singleSeries and these metrics are set; entries and groups
        // stay empty.
        if (owner != null) {
            Iterator<?> iterator = ((ChainList.Chain) owner.cellSet.cells.values()).iterator();
            while (true) {
                ChainList.Chain.Cursor cellCursor = (ChainList.Chain.Cursor) iterator;
                if (!cellCursor.hasNext()) {
                    break;
                }
                LegendEntry cell = (LegendEntry) cellCursor.next();
                if (cell != null) {
                    textWidth = Math.max(textWidth, BoundsUtil.textWidth(cell.getTextSpec(), this.context));
                    textHeight = Math.max(textHeight, SheetRenderer.getLeading(cell.getTextSpec(), this.context));
                    labelHeight = Math.max(labelHeight, SheetRenderer.getAscent(cell.getTextSpec(), this.context));
                }
            }
        }
        if (owner != null) {
            // Each renderer adds its entries back into this layout through the single- or
            // multi-series path.
            for (ChartSeries series : model.shape.seriesSet.getSeriesList()) {
                ChartContext ctx = this.context;
                SeriesRenderer renderer = series.renderer;
                if (singleSeries) {
                    renderer.layoutSingleSeries(this, ctx);
                    continue;
                }
                renderer.layoutMultiSeries(this, ctx);
            }
            for (ChartSeries series : model.shape.seriesSet.getSeriesList()) {
                ChartContext ctx = this.context;
                ChartSeries source = series.renderer.sourceSeries;
                if (!TrendlineSupport.supportsTrendlines(source)) {
                    continue;
                }

                for (SeriesEntry entry : source.getEntries()) {
                    if (entry.trendlines.size() != 0) {
                        for (TrendlineModel trendline : entry.trendlines) {
                            String name = entry.getName();
                            String sTrendlineName;
                            // A valid custom name is kept; otherwise the name comes from the
                            // trendline type, e.g. type 1 on entry Sales gives "Linear (Sales)",
                            // type 3 puts the integer option 7 in front, and any other type
                            // throws.
                            if (NameRules.isValidName(trendline.getName())) {
                                sTrendlineName = trendline.getName();
                            } else {
                                switch (trendline.getType()) {
                                    case 0:
                                        sTrendlineName = StringUtils.format("Expon. ({0})", name);
                                        break;
                                    case 1:
                                        sTrendlineName = StringUtils.format("Linear ({0})", name);
                                        break;
                                    case 2:
                                        sTrendlineName = StringUtils.format("Log. ({0})", name);
                                        break;
                                    case 3:
                                        sTrendlineName = StringUtils.format("{0} per. Mov. Avg. ({1})",
                                                        ((Integer) trendline.options.getOption(7)).intValue(), name);
                                        break;
                                    case 4:
                                        sTrendlineName = StringUtils.format("Poly. ({0})", name);
                                        break;
                                    case 5:
                                        sTrendlineName = StringUtils.format("Power ({0})", name);
                                        break;
                                    default:
                                        throw new IllegalArgumentException("Unexpected TrendlineType");
                                }
                            }
                            TrendlineLabel label = trendline.getLabel();
                            float w = this.textWidth;
                            double axisScale = getAxisScale();
                            // The label's shape is sized around its text using the current
                            // textWidth, wrapped in its own frame and added as a new entry.
                            Rect2 labelBounds = BoundsUtil.rectAround(label.getTextSpec(), w);
                            LineEndShape lineEnd = BoundsUtil.createLineEnd(label.getTextSpec(), null,
                                            labelBounds,
                                            axisScale,
                                            ctx.metrics.getScale(), 0);
                            FrameResult shapeFrame = new FrameResult();
                            shapeFrame.append(lineEnd);
                            addTrendline(new ShapeBounds(shapeFrame, labelBounds.width, labelBounds.height, 1),
                                            sTrendlineName, null);
                        }
                    }
                }
            }

            // order starts as the identity mapping; placing each entry sets its nextPosition,
            // whose low-bits float gives the widest value w.
            order = new int[entries.size()];
            float w = 0;
            for (int i = 0; i < entries.size(); i++) {
                entries.get(i).place(maxWidth,
                                maxHeight,
                                0f,
                                textHeight,
                                context);
                w = Math.max(w, Float.intBitsToFloat((int) entries.get(i).nextPosition));
                order[i] = i;
            }
            if (entries.size() > 0 && isCircular()) {

                // Reordering happens only when w is at least 45% of the context height value; e.g.
                // height 100 and w 50 qualifies.
                if (!(w < Float.intBitsToFloat((int) context.heightBits) * 0.45f)) {
                    // Reverse each run of consecutive entries belonging to a varied series
                    ChartSeries lastSeries = getEntry(0).style;
                    int lastElementIndex = -1;
                    int startIndex = -1;
                    for (int i = 0; i < entries.size(); i++) {
                        ChartSeries currentSeries = getEntry(i).style;
                        // A series change closes the open run, whose order slots are reversed by
                        // swapping from both ends; e.g. slots holding 2,3,4 become 4,3,2.
                        if (currentSeries != lastSeries && startIndex != -1) {
                            while (startIndex < lastElementIndex) {
                                int t = order[startIndex];
                                order[startIndex] = order[lastElementIndex];
                                order[lastElementIndex] = t;
                                lastElementIndex--;
                                startIndex++;
                            }
                            startIndex = -1;
                            lastElementIndex = -1;
                        }
                        // Only entries of a varied series open or extend a run.
                        if (currentSeries != null
                                        && currentSeries.isVaried()) {
                            if (startIndex == -1) {
                                startIndex = i;
                            }
                            lastElementIndex = i;
                        }
                        // A run still open at the last entry is reversed here, since no later
                        // series change would close it.
                        if (i == entries.size() - 1 && startIndex != -1) {
                            while (startIndex < lastElementIndex) {
                                int t = order[startIndex];
                                order[startIndex] = order[lastElementIndex];
                                order[lastElementIndex] = t;
                                lastElementIndex--;
                                startIndex++;
                            }
                        }
                        lastSeries = currentSeries;
                    }
                }
            }
            // First pass without force; it builds rows only when there are none yet or text is
            // wrapped.
            layoutGroups(false);
            float sizeEstimate = 0;
            for (MeasureState group : groups) {
                sizeEstimate = Math.max(sizeEstimate, FloatBits.bitsToFloat(group.timestamp));
            }
            // Rows that fit: (2 x base size + height / 3) divided by the tallest row, at least 1;
            // e.g. base 10, height 90, tallest 25 gives (20 + 30) / 25 = 2.
            final int optimalCount = Math.max((int) ((getBaseSize() * 2 + FloatBits.bitsToFloat(this.context.heightBits) / 3) / sizeEstimate), 1);
            final int groupCount = Math.min(groups.size(), optimalCount);
            final float baseFontSize = SheetRenderer.getDescent(getDefaultText(), this.context);
            final float textHeightEstimate = (float) Math.ceil(sizeEstimate / Math.max(baseFontSize, labelHeight));
            float spacing = 0;
            // The first row adds 240 twips of spacing, the second 90 and each later row 120,
            // converted with twipsToEmu.
            float[] spacingType = { DocumentUtils.twipsToEmu(240), DocumentUtils.twipsToEmu(90), DocumentUtils.twipsToEmu(120) };
            for (int i = 0; i < groupCount; i++) {
                int type = i == 0 ? 0 : (i == 1 ? 1 : 2);
                spacing += spacingType[type];
            }
            totalWidth = groupCount * (textHeightEstimate) * .99f * baseFontSize + spacing;
            // Second pass with force; in wrapped mode it rebuilds rows using hard wrapping against
            // the bounds width.
            layoutGroups(true);
            if (groups.size() != 0) {
                float halfTextHeight = this.textHeight / 2;
                float minExtent = this.context.metrics.baseSize * 1.2F;

                sizeEstimate = 0;
                for (MeasureState group : groups) {
                    maxLabelWidth = Math.max(maxLabelWidth, Float.intBitsToFloat((int) group.timestamp));
                    sizeEstimate = Math.max(sizeEstimate, FloatBits.bitsToFloat(group.timestamp));
                }
                // Stacked rows reserve an extra 1.2 x base size; other rows lose a full textHeight
                // when the tallest row exceeds labelHeight, otherwise half of it.
                float minEntrySize = isStacked()
                                ? sizeEstimate + minExtent
                                : sizeEstimate;
                if (!isStacked()) {
                    minEntrySize -= sizeEstimate > labelHeight ? halfTextHeight * 2.0F : halfTextHeight;
                }

                // Rows shown: how many minEntrySize rows fit in the available size, at least 1 and
                // at most the row count; e.g. 100 / 30 gives 3.
                int groupCount2 = Math.min(Math.max(1, (int) (getAvailableSize() / minEntrySize)),
                                groups.size());
                totalHeight = minEntrySize * groupCount2;
                // One more row is added when its height plus the current total and minExtent still
                // fits, or nearly fits.
                if (groupCount2 < groups.size()) {
                    float newLabelHeight = totalHeight + minExtent;
                    float newHeight = FloatBits.bitsToFloat(groups.get(groupCount2).timestamp) + newLabelHeight;
                    if (MathUtil.isGreaterOrNearlyEqual(getAvailableSize(), newHeight)) {
                        groupCount2++;
                        totalHeight = newHeight;
                    }
                }
                // Wrapped mode uses the full bounds height and width; minExtent drops to 0 when
                // bounds are lower than half a text line plus the tallest row.
                if (isWrapped()) {
                    Rect2 wrapBounds = this.bounds;
                    float height = wrapBounds.height;
                    if (height < this.textHeight / 2.0F + sizeEstimate) {
                        minExtent = 0;
                    } else {
                        float rows = groupCount2;
                        minExtent = androidx.constraintlayout.motion.widget.b.a(sizeEstimate, rows, height, rows);
                    }
                    maxLabelWidth = wrapBounds.width;
                    totalHeight = height;
                } else {
                    // Outside wrapped mode, the shown rows' full height only replaces totalHeight
                    // when it is below the bounds height.
                    float fullHeight = (sizeEstimate + minExtent) * groupCount2;
                    if (fullHeight < bounds.height) {
                        totalHeight = fullHeight;
                    }
                }

                float minHeight = 0;
                // Rows get half minExtent above and below plus the tallest row height; e.g.
                // minExtent 4 and tallest 20 put rows at y 2, 26 and 50.
                for (int i = 0; i < groupCount2; i++) {
                    MeasureState group = groups.get(i);
                    float spacing3 = minExtent / 2.0F;
                    float y = minHeight + spacing3;
                    group.transform.path = new PathBuilder2();
                    group.transform.path.moveTo(0, y);
                    groupNode.append(group.transform);
                    minHeight = y + (spacing3 + sizeEstimate);
                }
            }

            if (groups.size() != 0) {
                float firstRowHeight = Float.intBitsToFloat((int) groups.get(0).timestamp);
                // Shifts the frame left by half of how far maxLabelWidth exceeds the first row's
                // value, never right; e.g. 100 and 60 give -20.
                float left = 0.0F - Math.max((maxLabelWidth - firstRowHeight) / 2f, 0);
                Rect2 extentBox = new Rect2(
                                left,
                                0,
                                maxLabelWidth,
                                totalHeight);
                LineEndShape rootPath = LineEndShape.fromRect(extentBox);
                rootPath.fill = SheetRenderer.applyCellFill(owner.getModel(),
                                context.metrics.getDefaultStyle(), 0, rootPath);
                rootPath.stroke = SheetRenderer.resolveCellFormat(owner.getModel(),
                                context.metrics.getDefaultStyle(), 0);
                // The outline is drawn into rootNode only when hasFill accepts the resolved fill
                // and stroke.
                if (SheetRenderer.hasFill(rootPath)) {
                    SheetRenderer.drawOutline(rootPath, rootNode, owner.getModel(),
                                    context.metrics.getDefaultStyle());
                }

                // groupNode gets the extent box as its contour and is appended after any outline,
                // so rows sit on top of it.
                groupNode.contour = Contour
                                .of(extentBox);
                rootNode.append(groupNode);
            }

        }
    }

    public final int getChartType() {
        ChartGroup owner = this.owner;
        // Without an owner the chart type counts as 0.
        if (owner == null) {
            return 0;
        }
        return owner.chartType;
    }

    public final boolean isWrapped() {
        // Wrapped whenever a label model exists and it either wraps or shrinks text.
        return hasModel() && (getLabelModel().wrapsText() || getLabelModel().shrinksText());
    }

    public final boolean isStacked() {
        // Wrapped mode is never stacked; otherwise stacked simply means not circular.
        if (isWrapped()) {
            return false;
        }
        return !isCircular();
    }

    public final float getAvailableSize() {
        // Example with height 90 and base 10: wrapped gives 94, stacked (90 + 20) x 0.95 = 104.5,
        // circular 30 + 26.67 = 56.67.
        return isWrapped()
                        ? bounds.height + getBaseSize() * 0.4F
                        : isStacked()
                                        ? (bounds.height + getBaseSize() * 2.0F) * 0.95f
                                        : bounds.height / 3 + getBaseSize() * 8 / 3.0F;
    }

    public final float getBaseSize() {
        return context.metrics.baseSize;
    }

    public final float getMaxExtent() {
        // Amount of space allowed for a single label

        return isWrapped()
                        ? bounds.width + getBaseSize() * 1.7F
                        : isStacked()
                                        ? Float.intBitsToFloat((int) context.heightBits)
                                                        / 3.0F
                                                        + getBaseSize() * 2.0F
                                        : bounds.width;
    }

    public final boolean isCircular() {
        // Types 1 and 4 count as circular; owner must not be null here.
        return owner.chartType == 1 || owner.chartType == 4;
    }

    public final boolean hasModel() {
        return getLabelModel() != null;
    }

    public final LabelModel getLabelModel() {
        return owner != null ? owner.model : null;
    }

    public final TextSpec getDefaultText() {
        return owner != null ? owner.getTextSpec() : new TextSpec();
    }

    public final double getAxisScale() {

        var cell = owner.cellSet.cells.getCell(index);

        // The cell at the current index supplies the font, falling back to the default text when
        // that cell is missing.
        var property = cell != null ? cell.getTextSpec() : getDefaultText();

        return property.getFontSpec().getScaleValue().toDouble();
    }

    public final float[] buildSpacing() {
        int len = columnCount;
        float[] widths = new float[len];
        int size = entries.size();
        int index2 = 0;

        // One width per entry when every entry has its own column; otherwise every column gets the
        // widest entry's value.
        if (len == size) {

            for (; index2 < entries.size(); ++index2) {
                widths[index2] = Float.intBitsToFloat((int) getEntry(index2).nextPosition);
            }
        } else {
            float value = 0;

            for (int i = 0; i < entries.size(); i++) {
                value = Math.max(value, Float.intBitsToFloat((int) getEntry(i).nextPosition));
            }

            for (; index2 < columnCount; index2++) {

                widths[index2] = value;
            }

        }

        return widths;
    }

    public final TextRun getEntry(int index) {
        return entries.get(order[index]);
    }

    public final void layoutGroups(boolean force) {
        // Once rows exist, only wrapped layouts are rebuilt; otherwise the first result is kept.
        if (!isWrapped()
                        && (groups.size() > 0)) {
            return;
        }

        boolean hardWrap = isWrapped() && force;
        groups.clear();

        // Stacked mode uses one column; otherwise all entries start on one row and columns are
        // dropped below until it fits.
        columnCount = isStacked() ? 1 : entries.size();
        float lineSpacing = hardWrap
                        ? getBaseSize() * 0.6f
                        : labelHeight / 4.4f;

        // A single column without hard wrap uses the larger of 1.1 x base size and 0.3 x
        // labelHeight between entries.
        if ((columnCount == 1) && !hardWrap) {
            lineSpacing = Math.max(getBaseSize() * 1.1f, labelHeight * .3f);
        }

        float[] sizeSizes = buildSpacing();

        float wrapWidth = hardWrap
                        ? bounds.width
                        : Float.intBitsToFloat((int) context.heightBits) * .9f
                                        - getBaseSize() * 0.4f;

        float usedWidth;
        if (!isStacked()) {

            // Drop columns until the row fits the available width
            for (float span = computeSpan(sizeSizes, lineSpacing, hardWrap); span > wrapWidth;
                            span = computeSpan(buildSpacing(), lineSpacing, hardWrap)) {
                // Never drops below one column, even when the row is still too wide.
                if (columnCount <= 1) {
                    break;
                }
                columnCount--;
            }
            // Rebalances columns over the needed rows; e.g. 5 entries left at 4 columns need 2
            // rows, giving ceil(5 / 2) = 3 columns.
            final int rowCount = (int) Math.ceil((double) entries.size() / columnCount);
            columnCount = (int) Math.ceil((double) entries.size()
                            / rowCount);
            sizeSizes = buildSpacing();
            usedWidth = computeSpan(sizeSizes, lineSpacing, hardWrap);
        } else {
            usedWidth = 0;
        }

        float outerSpacing;
        if (hasModel()) {
            // Hard wrap spreads the leftover width over the gaps around columns; e.g. width 100,
            // used 70 and 2 columns gives 10 per gap.
            outerSpacing = hardWrap
                            ? (bounds.width - usedWidth) / (1 + columnCount)
                            : 0;
        } else if (columnCount == 1) {
            outerSpacing = getBaseSize() * 0.75F;
        } else if (columnCount == entries.size()) {
            outerSpacing = Math.min(labelHeight * 0.75F,
                            (wrapWidth - usedWidth) / (1 + columnCount));
        } else {
            outerSpacing = 0;
        }

        // Build rows
        for (int i = 0; i < entries.size(); i += sizeSizes.length) {
            final var curEntryHeight = (labelHeight * (1 + groups.size()))
                            * .85223f;
            // In hard wrap, rows after the first stop once 0.85223 x labelHeight per row so far
            // exceeds the bounds height.
            if (hardWrap && (bounds.height < curEntryHeight) && i > 0) {
                break;
            }

            MeasureState group = new MeasureState();

            FloatBits.add(groups, group);
            if (!isStacked()) {

                group.scale += outerSpacing;

            }

            for (int j = 0; j < sizeSizes.length; j++) {
                if (i + j >= entries.size()) {
                    break;
                }

                // Each entry is preceded by lineSpacing, and its draw list is moved to the running
                // x stored in group.scale.
                group.scale += lineSpacing;

                TextRun entry = getEntry(i + j);

                FrameResult drawList = entry.drawList;
                long packedSize = FloatBits.packFloats(sizeSizes[j] + outerSpacing,
                                FloatBits.bitsToFloat(entry.nextPosition));

                drawList.path = new PathBuilder2();
                drawList.path.moveTo(group.scale, 0);
                group.transform.append(drawList);

                var start = group.scale;
                // The running x then advances by the float in the low 32 bits of packedSize.
                group.scale = Float.intBitsToFloat((int) packedSize) + 0.0F + start;

                var rowHeight = Math.max(FloatBits.bitsToFloat(group.timestamp),
                                FloatBits.bitsToFloat(packedSize));

                // timestamp keeps the running x and the tallest entry so far, packed together as
                // two floats.
                group.timestamp = FloatBits.packFloats(group.scale, rowHeight);
            }
        }

    }

    public final float computeSpan(float[] sizeSizes, float spacing, boolean hardWrap) {
        float usedWidth = 0;
        for (float v : sizeSizes) {
            usedWidth += v + spacing;
        }
        // Sum of each width plus spacing, with half a base size added only for non-circular hard
        // wrap; e.g. widths 30 and 40 with spacing 5 give 80.
        return !isCircular() && hardWrap
                        ? usedWidth + context.metrics.baseSize * .5f
                        : usedWidth;
    }

    public final void addTrendline(ShapeBounds axisInfo, String text, ChartSeries pNext) {
        final var rawValue = owner.getCell(index);
        // index advances even when the cell is empty and skipped, so each call consumes exactly
        // one cell.
        index++;

        if (rawValue != null && rawValue.empty) {
            return;
        }
        TextSpec baseText = rawValue != null ? rawValue.getTextSpec() : getDefaultText();

        float maxExtent = getMaxExtent();
        // Room left for the text beside the shape; the TrendlineSpec gets the same value.
        float avail = maxExtent - axisInfo.width;
        TrendlineSpec span = new TrendlineSpec(baseText,
                        new TrendlineLabel(),
                        (FillSpec) context.metrics.getFormat().a,
                        (BorderSpec) context.metrics.getFormat().d,
                        context.metrics.getDefaultStyle(),
                        getMaxExtent() - axisInfo.width);

        float width = SheetRenderer.measureWithDefault(text, baseText, context);
        // Text wider than that room is cut one character at a time until it plus "..." fits,
        // stopping at one character; "#REF!" is never shortened.
        if (!"#REF!".equals(text) && avail < width) {
            // Shorten the text until it fits together with an ellipsis
            float ellipsisWidth = SheetRenderer.measureString("...", baseText, context);

            int i2 = text.length() - 1;
            String shortened;
            while (true) {
                shortened = text.substring(0, i2);
                if (!(SheetRenderer.measureWithDefault(shortened, baseText, context) + ellipsisWidth > avail) || i2 <= 1) {
                    break;
                }
                i2--;
            }

            text = StringUtils.format("{0}...", shortened);
        }

        TextRun entry = TextRun.create(
                        text,
                        span,
                        axisInfo,
                        labelHeight,
                        context,
                        pNext);

        // The entry is stored, and the largest shape size is kept for the place calls in the
        // constructor.
        FloatBits.add(entries, entry);
        maxWidth = Math.max(maxWidth, axisInfo.width);
        maxHeight = Math.max(maxHeight, axisInfo.height);

    }

    public final void layoutLabels() {
        // Runs only once; later calls keep the first position even if bounds change.
        if (laidOut) {
            return;
        }
        rootNode.path = new PathBuilder2();

        int eltType = getChartType();
        if (!hasModel()) {
            // Without a label model the start depends on chart type: types 2 and 3 centre
            // vertically at the left or right edge inset by 0.3 x base size, types 1 and 4 sit at
            // the bottom or top, type 5 is top right, and other types leave the path unmoved.
            switch (eltType) {
                case 1:
                    rootNode.path.moveTo(
                                    androidx.core.content.res.a_2.a(bounds.width, maxLabelWidth, 2.0F, bounds.left),
                                    bounds.top + bounds.height - totalHeight);
                    break;
                case 2:
                    rootNode.path.moveTo(
                                    bounds.left + getBaseSize() * .3F,
                                    bounds.top + (bounds.height - totalHeight) / 2);
                    break;
                case 3:
                    rootNode.path.moveTo(
                                    bounds.left + bounds.width - getBaseSize() * .3F - maxLabelWidth,
                                    bounds.top + (bounds.height - this.totalHeight) / 2);
                    break;
                case 4:
                    rootNode.path.moveTo(
                                    androidx.core.content.res.a_2.a(bounds.width, maxLabelWidth, 2.0F, bounds.left),
                                    bounds.top);
                    break;
                case 5:
                    rootNode.path.moveTo(
                                    bounds.left + bounds.width - getBaseSize() * .3F - maxLabelWidth,
                                    bounds.top);
                    break;
            }
        } else {
            // With a label model the block starts at the bounds' top-left corner.
            rootNode.path.moveTo(bounds.left,
                            bounds.top);
        }

        laidOut = true;
    }

}
