/*
 * Holds a mutable pair of ints, start and end, tagged with a type code; the meaning of the pair
 * depends on which constructor built it. The pair can be a checked page range, the coefficient and
 * offset of an "an+b" expression, a cached int plus its position in a byte array, a
 * horizontal/vertical alignment pair used to place a rectangle, or bounds taken from a table's
 * borders. Only the constructors and toString look at type. Every other method reads start and end
 * directly, so callers must know which meaning an instance carries.
 */
package app.layout;

import app.binary.ByteArrays;
import app.codec.AttributeMap;
import app.codec.DataReader;
import app.codec.FloatBits;
import app.codec.Rect2;
import app.codec.StringUtils;
import app.codec.TextFormat;
import app.codec.TextFormats;
import app.geometry.PointCodec;

public class CellAlignment {
   /**
    * Depending on the constructor, holds a kind, a lower bound, a horizontal alignment, a step
    * coefficient or a cached stored value.
    */
   public int start;
   /**
    * The partner of start: a remainder, an upper bound, a vertical alignment, an offset or a
    * byte-array position.
    */
   public int end;
   /**
    * Chooses the validation in the constructors and the text form in toString; no other method
    * reads it.
    */
   public int type;

   /**
    * Only records the type: every listed case either sets both fields to zero or leaves them at
    * their default zero, so all instances start as (0, 0).
    */
   public CellAlignment(int type) {
      this.type = type;
      switch(type) {
      case 2:
         this.start = 0;
         this.end = 0;
         break;
      case 14:
         this.start = 0;
         this.end = 0;
         return;
      case 16:
      default:
         return;
      case 17:
         this.start = 0;
         this.end = 0;
      }

   }

   /**
    * Outside type 18, splits code into a kind in start and a remainder in end. For example, 10
    * becomes (4, 7) and 300 becomes (5, 44); getEncodedIndex reverses this split.
    */
   public CellAlignment(int code, int type) {
      this.type = type;
      if(type != 18) {
         int kind;
         this.end = 0;
         switch(code) {
         case 0:
            kind = 1;
            this.start = kind;
            return;
         case 1:
            kind = 2;
            this.start = kind;
            return;
         case 2:
            kind = 3;
            this.start = kind;
            return;
         default:
            // Codes 3 through 132 are kind 4. Every other code, including negative ones, is kind 5
            // and is measured from 256.
            if(code >= 3 && code <= 132) {
               this.start = 4;
               this.end = code - 3;
            } else {
               this.start = 5;
               this.end = code - 256;
            }

            return;
         }
      } else if(code >= 0) {
         this.end = code;
      } else {
         throw new ArrayIndexOutOfBoundsException("negative offset");
      }
   }

   /**
    * Reads the int stored at the given offset of data and caches it in start; end keeps the offset
    * for later writes.
    */
   public CellAlignment(int offset, byte[] data) {
      this(offset, 18);
      this.start = ByteArrays.readInt(data, this.end);
   }

   /**
    * Writes value into data at offset and keeps it cached in start, so toString for type 18 shows
    * what was written.
    */
   public CellAlignment(int offset, int value, byte[] data) {
      this(offset, 18);
      this.start = value;
      ByteArrays.writeInt(data, this.end, value);
   }

   /**
    * Types 4 to 10, 14 and 17 store the pair unchecked. Type 11 requires both values to be
    * non-negative. Types 12, 13 and all others require a non-negative first value and a second
    * value no less than the first, so (3, 2) throws.
    */
   public CellAlignment(int first, int second, int type) {
      this.type = type;
      switch(type) {
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 14:
      case 17:
         this.start = first;
         this.end = second;
         return;
      case 11:
         if(first < 0) {
            throw new IllegalArgumentException("Page index is out of range.\r\nParameter name: page0");
         } else if(second < 0) {
            throw new IllegalArgumentException("Page index is out of range.\r\nParameter name: page1");
         } else {
            this.start = first;
            this.end = second;
            return;
         }
      case 12:
      case 13:
      default:
         if(first < 0) {
            throw new IllegalArgumentException("Page index must be positive.\r\nParameter name: from");
         } else if(second < first) {
            throw new IllegalArgumentException("Index of the last page in range must not be less than the index of the first page.\r\nParameter name: to");
         } else {
            this.start = first;
            this.end = second;
            return;
         }
      }
   }

   /**
    * Type 15 bounds come from the table around the context's layout box; see computeBounds.
    */
   public CellAlignment(ColumnContext context, int mode) {
      this.type = 15;
      this.computeBounds(context, mode);
   }

   /**
    * Treats end as a length added to the effective start. For example, start 0 and end 5 give
    * ColumnContext.defaultWidth + 5.
    */
   public int getEnd() {
      int end = this.end;
      return this.getStartValue() + end;
   }

   public boolean contains(int value) {
      // Half-open test: start is included and end is excluded.
      return value >= this.start && value < this.end;
   }

   public boolean isNonEmpty() {
      // Looks only at end, so a pair such as (3, 0) counts as empty.
      return this.end != 0;
   }

   public int length() {
      return this.end - this.start;
   }

   /**
    * Treats start as the step a and end as the offset b of "an+b", and tests whether the 1-based
    * position index + 1 equals a·n + b for some n ≥ 0. With (2, 1), index 4 gives distance 4,
    * which is divisible by 2, so the result is true; index 3 gives 3, so it is false.
    */
   public boolean isRepeatAt(int index) {
      int distance = index + 1 - this.end;
      int step;
      if((step = this.start) > 0) {
         return distance >= 0 && distance % step == 0;
      } else if(step < 0) {
         return distance <= 0 && distance % this.start == 0;
      } else {
         return distance == 0;
      }
   }

   public int getStartValue() {
      int value;
      // A start of zero means the default column width.
      if((value = this.start) == 0) {
         value = ColumnContext.defaultWidth;
      }

      return value;
   }

   public static CellAlignment fromAttributes(AttributeMap attributes) {
      int horizontal;
      // A missing horzAlign gives 0 and a missing vertAlign gives 1. When an attribute is present,
      // it is parsed with fallback 2.
      if(attributes.indexOf("horzAlign") >= 0) {
         horizontal = AlignmentKeywords.horizontal.parse(attributes.get("horzAlign"), 2);
      } else {
         horizontal = 0;
      }

      int vertical = 1;
      if(attributes.indexOf("vertAlign") >= 0) {
         vertical = AlignmentKeywords.vertical.parse(attributes.get("vertAlign"), 2);
      }

      return new CellAlignment(horizontal, vertical, 4);
   }

   /**
    * The width is the float whose bits are the low 32 bits of size, and the height comes from
    * FloatBits.heightOf. With area.x 10, area width 100, box width 40 and start 0, x = 10 + 30 =
    * 40.
    */
   public Rect2 alignRect(long size, Rect2 area) {
      float x;
      // start 0 centres horizontally, 1 and 2 keep area.x, and 3 puts the box against the far
      // edge; any other value throws.
      switch(this.start) {
      case 0:
         x = area.x + (area.width - Float.intBitsToFloat((int)size)) / 2.0F;
         break;
      case 1:
      case 2:
         x = area.x;
         break;
      case 3:
         x = area.x + (area.width - Float.intBitsToFloat((int)size));
         break;
      default:
         throw new IllegalStateException("Unexpected alignment.");
      }

      float y;
      // end 0 places the box against area.y + area.height, 1 centres it, and 2 and 3 keep area.y;
      // any other value throws.
      switch(this.end) {
      case 0:
         y = area.y + (area.height - FloatBits.heightOf(size));
         break;
      case 1:
         y = (area.height - FloatBits.heightOf(size)) / 2.0F + area.y;
         break;
      case 2:
      case 3:
         y = area.y;
         break;
      default:
         throw new IllegalStateException("Unexpected alignment.");
      }

      return new Rect2(PointCodec.pack(x, y), size);
   }

   @Override
   public String toString() {
      String text;
      switch(this.type) {
      case 17:
         // A (0, 0) pair prints as "-". Any other pair prints as "start, end".
         text = this.start == 0 && this.end == 0?"-":StringUtils.format("{0}, {1}", Integer.valueOf(this.start), Integer.valueOf(this.end));
         break;
      case 18:
         text = String.valueOf(this.start);
         break;
      default:
         text = super.toString();
      }

      return text;
   }

   /**
    * Inverse of the (code, type) constructor. Kinds 1–3 give 0–2, kind 4 adds 3 back and kind 5
    * adds 256 back; other kinds return end unchanged.
    */
   public int getEncodedIndex() {
      int index;
      switch(this.start) {
      case 1:
         index = 0;
         break;
      case 2:
         index = 1;
         break;
      case 3:
         index = 2;
         break;
      case 4:
         index = this.end + 3;
         break;
      case 5:
         index = this.end + 256;
         break;
      default:
         index = this.end;
      }

      return index;
   }

   // Formats the pair as an "an+b" expression
   public String toRefString() {
      StringBuilder builder = new StringBuilder();
      int start = this.start;
      // A coefficient of 1 prints as "n", -1 as "-n" and 0 as nothing. Any other coefficient
      // prints its digits followed by 'n'.
      switch(start) {
      case -1:
         builder.append("-n");
         break;
      case 0:
         break;
      case 1:
         builder.append('n');
         break;
      default:
         ThreadLocal<TextFormat> formats = TextFormats.current;
         String text = Integer.toString(start);
         if(text != null) {
            builder.append(text);
         }

         builder.append('n');
      }

      // The offset is written when it is non-zero, or alone when there is no coefficient. '+'
      // appears only between a coefficient and a positive offset, because Integer.toString
      // supplies the minus sign. So (2, 1) gives "2n+1", (2, -1) gives "2n-1" and (0, 0) gives
      // "0".
      if(this.end != 0 || this.start == 0) {
         if(this.end > 0 && this.start != 0) {
            builder.append('+');
         }

         ThreadLocal<TextFormat> formats = TextFormats.current;
         String text = Integer.toString(this.end);
         if(text != null) {
            builder.append(text);
         }
      }

      return builder.toString();
   }

   /**
    * Same effect as the three-argument constructor, applied to an existing instance: the array and
    * the cached start stay equal.
    */
   public void writeValue(int value, byte[] data) {
      this.start = value;
      ByteArrays.writeInt(data, this.end, value);
   }

   public CellAlignment(boolean increment) {
      this(increment, (byte)0);
   }

   /**
    * Type 16 with start 1 when increment is set and 0 otherwise; end stays 0.
    */
   public CellAlignment(boolean increment, byte marker) {
      this.type = 16;
      if(increment) {
         ++this.start;
      }

   }

   /**
    * Overwrites both fields from the table's border calculation, then shifts them by the cell's
    * start and end offsets.
    */
   public void computeBounds(ColumnContext context, int mode) {
      TableNode table = (TableNode)((LayoutBox)context.layoutBox).table;
      BorderCalc borders = new BorderCalc(table);
      int start;
      int end;
      // In horizontal layout, start is the leading border's start, raised to a width floor when
      // mode is 2. End is the spacing start, raised to the default width unless the borders are
      // compact.
      if(table.getLayoutMode().isHorizontal()) {
         start = ((CellAlignment)((TransformResult)borders.leading).primary).start;
         if(mode == 2) {
            start = Math.max(start, ((TableOptions)((ColumnHolder)table.columns).options).useDefaultWidth?ColumnContext.defaultWidth:ColumnContext.minimumWidth);
         }

         end = ((CellAlignment)borders.spacing).start;
         if(!borders.isCompact()) {
            end = Math.max(end, ColumnContext.defaultWidth);
         }
      } else {
         // Otherwise both values are measured back from the trailing borders' getEnd positions.
         // Start loses the leading border's end unless the table uses default widths, and end
         // loses the spacing's end.
         end = ((CellAlignment)((TransformResult)borders.trailing).primary).getEnd();
         start = end;
         if(!((TableOptions)((ColumnHolder)table.columns).options).useDefaultWidth) {
            start = end - ((CellAlignment)((TransformResult)borders.leading).primary).end;
         }

         end = ((CellAlignment)((TransformResult)borders.trailing).secondary).getEnd() - ((CellAlignment)borders.spacing).end;
      }

      CellContext cell = context.cell;
      this.start = start + cell.startOffset;
      this.end = end + cell.endOffset;
   }

   public void readFrom(DataReader reader) {
      // Reads start before end, so the data must hold the two ints in that order.
      this.start = reader.readInt();
      this.end = reader.readInt();
   }

   public void decrementStart() {
      --this.start;
   }

   public void decrementEnd() {
      --this.end;
   }

   public void onOpcode(ContentNode node) {
      // Breaking out of this labelled block runs decrementStart, while falling out of the switch
      // reaches the return and skips it.
      startDecrement: {
         switch(node.getNodeType()) {
         // Node type 22 increments both fields.
         case 22:
            this.end++;
            ++this.start;
            break;
         case 23:
            // An opening type-23 node decrements only end; a closing one changes nothing.
            if(!((RowBreakNode)node).isClosing()) {
               this.decrementEnd();
               return;
            }
            break;
         case 24:
            SectionBreakNode sectionBreak;
            // A paired, still-open type-24 node decrements only start; any other type-24 node
            // decrements both fields.
            if((sectionBreak = (SectionBreakNode)node).paired && !sectionBreak.isClosing()) {
               break startDecrement;
            }

            this.decrementEnd();
            break startDecrement;
         default:
            return;
         }

         return;
      }

      this.decrementStart();
   }
}
