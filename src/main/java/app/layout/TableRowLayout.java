/*
 * Lays out a row's children as columns against a shared ColumnSpec. finishLayout measures each
 * child and records its width and anchor for that column index; arrangeHorizontally then
 * translates each child's frame and accumulates offset. With useAlignments set, every column is
 * sized to the widest spec width and aligned inside it; otherwise computeX positions each child
 * from the spec's anchors. arrangeHorizontally only adds to offset and never resets it. addChild
 * refuses children beyond the spec's column count.
 */
package app.layout;

import app.codec.LayoutFrame;
import app.codec.Rect2;
import app.codec.Translation;

public class TableRowLayout extends RowLayout {
   public ColumnSpec layoutSpec;
   public int alignOverride = 0;
   public int columnCount;
   public float offset;
   public boolean useAlignments;

   public TableRowLayout(Dispatcher dispatcher, ColumnSpec spec, TableRowNode row) {
      super(dispatcher, row);
      this.layoutSpec = spec;
      // Only row formats of kind 20 can turn on alignment mode; other rows keep it false.
      if(row.rowFormat.getNodeKind() == 20) {
         this.useAlignments = ((AlignmentNode)row.rowFormat).aligned;
      }

   }

   @Override
   public void finishLayout() {
      for(int index = 0; index < this.children.size(); ++index) {
         RowLayout child = this.children.get(index);
         child.measure();
         this.layoutSpec.updateColumn(child.bounds.width, child.anchor, index);
         this.attach(child);
      }

   }

   @Override
   public final void arrangeHorizontally() {
      float maxWidth = 0.0F;
      if(this.useAlignments) {
         // The spec widths are read only for indices that have a child.
         for(int index = 0; index < this.children.size(); ++index) {
            maxWidth = Math.max(maxWidth, this.layoutSpec.widths[index]);
         }
      }

      for(int index = 0; index < this.children.size(); ++index) {
         RowLayout child = this.children.get(index);
         this.frame.union(child.frame);
         float width = this.layoutSpec.widths[index];
         float offsetX;
         float spare;
         if(this.useAlignments) {
            spare = maxWidth - width;
            offsetX = 0.0F;
            // Alignment 2 keeps the child at the left, 3 pushes it by the full spare width and any
            // other value centres it. For example, max 50 and width 30 give spare 20, so centring
            // shifts by 10.
            switch(this.getAlignment(index)) {
            case 2:
               break;
            case 3:
               offsetX = spare;
               break;
            default:
               offsetX = spare / 2.0F;
               break;
            }
         } else {
            offsetX = this.computeX(index, child);
         }

         // Aligns baselines by shifting each child by the difference between the row ascent and
         // its own ascent.
         float offsetY = this.getAscent() - child.getAscent();
         LayoutFrame childFrame = child.frame;
         if(childFrame.transform == null) {
            childFrame.transform = new Translation();
         }

         child.frame.transform.translate(offsetX, offsetY, 1);
         this.offset += width;
         // Spacing goes only between columns, not after the last one.
         if(index < this.children.size() - 1) {
            this.offset += this.layoutSpec.spacing;
         }
      }

      Rect2 bounds = this.bounds;
      // The row width becomes the accumulated offset, or the widest column in alignment mode.
      this.bounds = new Rect2(bounds.x, bounds.y, !this.useAlignments?this.offset:maxWidth, bounds.height);
      this.updateBounds();
   }

   @Override
   public final void addChild(RowLayout child) {
      if(this.columnCount >= this.layoutSpec.columnCount) {
         throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: Cannot add column at this index");
      } else {
         super.addChild(child);
         ++this.columnCount;
      }
   }

   public int getAlignment(int index) {
      // A non-zero override applies to every column. Indices past the spec's alignments array
      // default to 0.
      return this.alignOverride != 0?this.alignOverride:(this.layoutSpec.alignments.length > index?this.layoutSpec.alignments[index]:0);
   }

   @Override
   public final boolean allowsWrap() {
      return false;
   }

   public float computeX(int index, RowLayout child) {
      float x = this.layoutSpec.widths[index];
      switch(this.getAlignment(index)) {
      // Alignment 0 and unknown values put the child's anchor, or its centre when the anchor is
      // NaN, on the column anchor. With offset 100, column anchor 20 and a NaN anchor on a child
      // of width 30, x = 100 + 20 − 15 = 105.
      case 0:
      default:
         x = this.layoutSpec.anchors[index];
         float anchor = Float.isNaN(child.anchor)?child.bounds.width / 2.0F:child.anchor;
         x = this.offset + x - anchor;
         break;
      // 1 centres within the column width, 2 aligns left and 3 aligns right.
      case 1:
         x = this.offset + x / 2.0F - child.bounds.width / 2.0F;
         break;
      case 2:
         x = this.offset;
         break;
      case 3:
         x = this.offset + x - child.bounds.width;
      }

      return x;
   }
}
