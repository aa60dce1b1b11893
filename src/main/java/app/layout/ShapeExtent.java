/*
 * Exposes a chart series' spans through its attribute map. Attribute 1 is the key for the primary
 * span, attributes 1 and 0 together give the secondary range, and attribute 26 holds the text box
 * formatting. getType always returns 4.
 */
package app.layout;

public final class ShapeExtent extends ChartSeries implements DrawingSource {
   @Override
   public final Span getPrimary() {
      AttributeMap attributes = this.getAttributes();
      Integer key = (Integer)attributes.get(1);
      return this.model.spanFor(key);
   }

   @Override
   public final Span getSecondary() {
      AttributeMap attributes = this.getAttributes();
      Integer key = (Integer)attributes.get(1);
      AttributeMap otherAttributes = this.getAttributes();
      Integer otherKey = (Integer)otherAttributes.get(0);
      return this.model.rangeFor(key, otherKey);
   }

   @Override
   public final int getType() {
      return 4;
   }

   public final CellFormatting getTextBox() {
      AttributeMap attributes = this.getAttributes();
      return (CellFormatting)attributes.get(26);
   }
}
