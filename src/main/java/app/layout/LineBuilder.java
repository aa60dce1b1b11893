/*
 * Lays out a row of run parts as LayoutItems and then places them as drawable frames. Construct
 * the builder, call layoutRuns one or more times to measure and append items while ascent grows to
 * the tallest item, then call buildPath. buildPath centres each item in its own equal-width slot
 * and collects the frames into a FrameResult. When showFrame is false, runs are resolved through
 * the context's run list and the font's draw list is added first, so font must be non-null in that
 * mode.
 */
package app.layout;

import app.codec.FloatBits;
import app.codec.FrameResult;
import app.codec.Rect2;
import app.codec.RegexSplitter;
import app.codec.TextCodec;
import app.render.DocumentUtils;
import java.util.ArrayList;

public final class LineBuilder {
    public TextStyle style;
    public SeriesEntry context;
    public TextRun font;
    public float ascent;
    public int lineIndex;
    public boolean showFrame;
    public ArrayList<LayoutItem> items = new ArrayList<LayoutItem>();

    public LineBuilder(TextStyle style, SeriesEntry context, TextRun font, int lineIndex, boolean showFrame) {
        this.style = style;
        this.context = context;
        this.font = font;
        this.lineIndex = lineIndex;
        // ascent starts from the font's nextPosition decoded from its bits, or 0 with no font;
        // layoutRuns only ever raises it.
        this.ascent = font == null ? 0.0f : FloatBits.floatFromBits(font.nextPosition);
        this.showFrame = showFrame;
    }

    public final void layoutRuns(float chunkWidth, RunPart[] runs, boolean reverse) {
        for (int i = 0; i < runs.length; ++i) {
            // With reverse set, runs are taken last to first; e.g. three runs are visited at
            // indices 2, 1, 0.
            RunPart run = reverse ? runs[runs.length - (i + 1)] : runs[i];
            // Kind-0 runs yield no item and so take no slot in buildPath.
            if (run.kind == 0) continue;
            if (!this.showFrame) {
                run = this.context.getTextRuns().getRunList().getRun(run.ref);
            }
            LayoutItem item = this.buildItem(run, chunkWidth);
            FloatBits.addItem(this.items, item);
            this.ascent = Math.max(this.ascent, item.bounds.height);
        }
    }

    private LayoutItem buildItem(RunPart run, float chunkWidth) {
        TextStyle style = this.style;
        // A null run gives an item with EMPTY bounds; buildPath draws nothing for it but still
        // advances past its slot.
        if (run == null) {
            return new LayoutItem(new FrameResult(), Rect2.EMPTY);
        }
        String text = run.getText();
        // For kind-2 runs with a blank format code, the value is truncated to 9, 8, … 0 characters
        // until it measures within chunkWidth; if even length 0 does not fit, that last attempt is
        // kept.
        if (run.kind == 2 && TextUtil.isBlankRef(((RefPart) run).formatCode)) {
            int trimLen;
            float measured = SheetRenderer.measureString(text, style.frame.measure.getTextSpec(), style.context);
            for (trimLen = 9; measured > chunkWidth && trimLen >= 0; --trimLen) {
                text = TextCodec.truncate(((RefPart) run).value, trimLen);
                measured = SheetRenderer.measureString(text, style.frame.measure.getTextSpec(), style.context);
            }
        }
        // Non-blank kind-2 runs use their full measured width. Other runs use the widest span that
        // fits within chunkWidth minus 4 points, plus 91440 added twice.
        float spanWidth = run.kind == 2 && !run.isBlank() ? SheetRenderer.measureText(text, style.frame.measure.getTextSpec(), style.context) : LineBuilder.measureSpan(style.frame.measure.getTextSpec(), style.context, chunkWidth - DocumentUtils.pointsToEmu(4), text) + 91440.0f + 91440.0f;
        // The frame is at least chunkWidth minus 2 points, and wider when the span needs it.
        float frameWidth = Math.max(chunkWidth - DocumentUtils.pointsToEmu(2), spanWidth);
        LayoutItem item = LayoutItem.create(SheetRenderer.parseText(text), new TrendlineSpec(style.frame.measure.getTextSpec(), style.frame.measure.getLength(), (FillSpec) style.context.chart.getSpec().fill, (BorderSpec) style.context.chart.getSpec().border, style.context.chart.getExtent(), frameWidth), style.context, false, false);
        return item;
    }

    // Widest run of consecutive word pieces that still fits within maxWidth.
    private static float measureSpan(TextSpec measure, ChartContext context, float maxWidth, String text) {
        // Splitting after each non-word character keeps separators on the preceding piece; e.g.
        // "ab cd" gives "ab " and "cd". An empty text still yields one empty piece, so widths[0]
        // exists.
        String[] parts = new RegexSplitter("(?<=[^\\w])", 32).pattern.split(text);
        float[] widths = new float[parts.length];
        for (int i = 0; i < parts.length; ++i) {
            widths[i] = SheetRenderer.getMetrics(measure, context).widthOf(parts[i]);
        }
        // Seeding with the first piece's width means an oversized first piece is still returned.
        // Each start then adds pieces greedily while the total stays strictly below maxWidth; e.g.
        // widths 30, 40, 50 with limit 80 give 70, 40 and 0, so the result is 70.
        float maxWidthFound = widths[0];
        for (int start = 0; start < widths.length; ++start) {
            float w = 0.0f;
            int wi = start;
            while (wi < widths.length && w + widths[wi] < maxWidth) {
                w += widths[wi];
                ++wi;
            }
            maxWidthFound = Math.max(maxWidthFound, w);
        }
        return maxWidthFound;
    }

    public final FrameResult buildPath(float area, float initialOffset) {
        FrameResult rs = new FrameResult();
        if (!this.showFrame) {
            rs.add(this.font.drawList);
        }
        for (LayoutItem item : this.items) {
            if (!item.bounds.isEmpty()) {
                Rect2 bs = item.bounds;
                // An item is centred in a slot of width area and vertically against ascent; e.g.
                // area 100 and width 60 give tx 20, and ascent 30 with height 20 gives ty 5. Slot
                // i begins at initialOffset + i·area.
                float tx = (area - bs.width) / 2.0f;
                float ty = (this.ascent - bs.height) / 2.0f;
                item.frame.path.moveTo(tx + initialOffset, ty);
                rs.add(item.frame);
            }
            initialOffset += area;
        }
        return rs;
    }
}
