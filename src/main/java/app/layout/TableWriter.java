/*
 * Writes table rows to the table state's output. Queued PendingRows are written in order by flush;
 * each is wrapped in <p>…</p> when more than one is queued, and the queue is then cleared.
 * currentRow and getCell prefer the pending cell and the explicit cell owner before falling back
 * to the writer context's active row.
 */
package app.layout;

import java.util.ArrayList;
import java.util.Objects;

public final class TableWriter {
   public ArrayList<PendingRow> pendingRows;
   public TableState tableState;
   public WriterContext context;
   public TableShape currentCellOwner;
   public TableShape pendingCell;

   public TableWriter(WriterContext context, TableState tableState) {
      this.pendingRows = new ArrayList<>();
      this.tableState = tableState;
      this.context = context;
   }

   public final void flush() {
      for(PendingRow row : this.pendingRows) {
         // The queue size does not change during the loop, so either every row is wrapped or none
         // is.
         if(this.pendingRows.size() > 1) {
            this.tableState.output.append("<p>");
         }

         row.write();
         if(this.pendingRows.size() > 1) {
            this.tableState.output.append("</p>");
         }
      }

      this.pendingRows.clear();
   }

   public final RowContent currentRow() {
      return this.pendingCell == null?this.context.getActiveRow():this.pendingCell.getParentRow();
   }

   public final TableShape getCell() {
      // Without an explicit owner, the cell comes from the owner shape of the current row.
      return this.currentCellOwner == null?this.currentRow().getOwnerShape():this.currentCellOwner;
   }

   // Writes the Markdown separator row; colons mark the column alignment
   public final void writeColumns(RowContent row) {
      this.tableState.output.append('|');

      for(int index = 0; index < row.getCells().getCount(); ++index) {
         this.tableState.output.append(' ');
         GroupShape2 shape = row.getCells().get(index).getShape();
         // Fails when the format is null, and the cast fails when it is not a TableFamily.
         Objects.requireNonNull((TableFamily)this.tableState.format);
         int alignment = shape.paragraphFormat.getAlignment();
         // Alignment 0 gives ":-", 1 gives ":-:", 2 gives "-:" and any other value gives "-". Two
         // cells aligned 0 and 2 produce "| :- | -: |".
         if(alignment == 0 || alignment == 1) {
            this.tableState.output.append(':');
         }

         this.tableState.output.append('-');
         if(alignment == 2 || alignment == 1) {
            this.tableState.output.append(':');
         }

         this.tableState.output.append(' ');
         this.tableState.output.append('|');
      }

   }

   public final String getFamily() {
      return ((TableFamily)this.tableState.format).name;
   }
}
