/*
 * Turns a table model's linked rows and cells into per-row segment lists, one segment per real
 * cell plus edge segments for leading and trailing spans. Each cell's width bounds come either
 * from content measurement or from an explicit positive width, then receive defaults and floors.
 * The constructor also allocates one CellInfo per column slot, sized by the widest row. getSegment
 * looks a segment up either by list index or by a negative column offset.
 */
package app.layout;

import app.codec.FloatBits;
import java.util.ArrayList;

public final class RowLayout {
    public ArrayList<Segment> segments;
    public int rowCount;
    public int columnCount;
    public TableModel source;
    public AxisScale style;
    public ArrayList<RowSegments> rows = new ArrayList<RowSegments>();
    public CellInfo[] cells;
    public boolean dirty;

    public RowLayout(TableModel table) {
        this.source = table;
        this.style = ((TableContext) table.context).style;
        // The slot count is the largest row total of leading span, cell spans and trailing span;
        // e.g. rows 1+2+1 and 0+3+0 give 4.
        int cellSlotCount = RowLayout.measureTotalHeight(table);
        int rowIdx = 0;
        TableRow runner = (TableRow) this.source.root;
        while (runner != null) {
            RowSegments rs = new RowSegments();
            FloatBits.addItem(this.rows, rs);
            int colPos = runner.leadingSpan;
            // A leading span gets an edge segment at column 0 with kind -1, tied to the first
            // cell; regular cells use kind 0, and the trailing edge uses kind 1.
            if (colPos > 0) {
                Segment seg = new Segment((TableCell) runner.firstCell, 0, rowIdx, -1);
                FloatBits.addItem(rs.segments, seg);
            }
            TableCell cur = (TableCell) runner.firstCell;
            // The cell walk stops at a null or sentinel cell.
            while (cur != null && !cur.isSentinel()) {
                Segment seg = new Segment(cur, colPos, rowIdx, 0);
                // In content mode min rises to the cell's minimum height and max to its width;
                // otherwise only an explicit positive width is used, for both bounds. The defaults
                // then apply: max 0 becomes 1440, min is at least 20, and max at least min; e.g.
                // no width and no content mode give 20 and 1440.
                if (((TableContext) this.source.context).measuredByContent) {
                    seg.minWidth = Math.max(seg.minWidth, cur.getMinHeight());
                    seg.maxWidth = Math.max(seg.maxWidth, cur.getSize().width);
                } else if (((CellProperties) cur.properties).width.isSet() && ((CellProperties) cur.properties).width.value > 0) {
                    seg.maxWidth = seg.minWidth = ((CellProperties) cur.properties).width.value;
                }
                if (seg.maxWidth == 0) {
                    seg.maxWidth = 1440;
                }
                seg.minWidth = Math.max(seg.minWidth, 20);
                seg.maxWidth = Math.max(seg.maxWidth, seg.minWidth);
                FloatBits.addItem(rs.segments, seg);
                // colPos advances by span, so each segment records its starting column.
                colPos += cur.span;
                cur = (TableCell) cur.next;
            }
            if (runner.trailingSpan > 0) {
                // The trailing edge segment uses the cell just before lastCell and starts at the
                // column after the last real cell.
                Segment seg = new Segment((TableCell) ((TableCell) runner.lastCell).previous, colPos, rowIdx, 1);
                FloatBits.addItem(rs.segments, seg);
            }
            runner = (TableRow) runner.next;
            ++rowIdx;
        }
        this.cells = new CellInfo[cellSlotCount];
        // Slots are filled from the end, each with its own CellInfo.
        for (int idx = cellSlotCount; idx > 0; --idx) {
            this.cells[idx - 1] = new CellInfo();
        }
    }

    public final Segment getSegment(int rowIdx, int offset) {
        RowSegments rs = this.rows.get(rowIdx);
        // A negative offset is walked off by adding spans until it reaches exactly 0, and the next
        // segment is returned; e.g. -3 with spans 1, 2, 4 returns the third segment. It returns
        // null if a span overshoots past 0 or the list runs out; a non-negative offset is a plain
        // list index.
        if (offset < 0) {
            for (int i = 0; i < rs.segments.size(); ++i) {
                Segment seg = rs.segments.get(i);
                if (offset == 0) {
                    return seg;
                }
                offset += seg.span;
                if (offset <= 0) continue;
                break;
            }
            return null;
        }
        return rs.segments.get(offset);
    }

    /**
     * Returns the largest per-row sum of spans, which is a column count used to size cells.
     */
    public static int measureTotalHeight(TableModel table) {
        int maxHeight = 0;
        TableRow runner = (TableRow) table.root;
        while (runner != null) {
            int rowHeight = runner.leadingSpan + runner.trailingSpan;
            TableCell cur = (TableCell) runner.firstCell;
            while (cur != null && !cur.isSentinel()) {
                rowHeight += cur.span;
                cur = (TableCell) cur.next;
            }
            maxHeight = Math.max(maxHeight, rowHeight);
            runner = (TableRow) runner.next;
        }
        return maxHeight;
    }

    public final int getCenterX() {
        // Only the root row is read: the first cell's left inset, half its measured span and the
        // right inset of the cell before lastCell; the result then adds half of that cell's
        // measured span.
        int left = ((CellProperties) ((TableCell) ((TableRow) this.source.root).firstCell).properties).leftInset + ArrayUtil.measureSpan((TableCell) ((TableRow) this.source.root).firstCell, 1) / 2 + ((CellProperties) ((TableCell) ((TableCell) ((TableRow) this.source.root).lastCell).previous).properties).rightInset;
        int right = left + ArrayUtil.measureSpan((TableCell) ((TableCell) ((TableRow) this.source.root).lastCell).previous, 2) / 2;
        return right;
    }
}
