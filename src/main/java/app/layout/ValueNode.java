/*
 * Wraps a content node so that it can be measured once under a layout state and the result cached.
 * create chooses the concrete subclass from the node's element type, and setLayout supplies the
 * state. finish then measures while that state is active, stores the result in cachedWidth and
 * drops the layout reference. Subclasses answer the structural and value queries; isInline,
 * isWrapped and isOptional default to false.
 */
package app.layout;

import app.codec.FloatBits;

public abstract class ValueNode {
   public LayoutState layout;
   /**
    * Holds the packed measurement written by finish; it stays 0 until finish runs with an active
    * layout.
    */
   public long cachedWidth;

   public abstract ContentNode getNode();

   public abstract void setLayout(LayoutState layout);

   /**
    * Builds a new MeasureContext from the current layout each time, so layout must already be set;
    * the result comes from the context's metrics after configure.
    */
   public long measure() {
      LayoutState state = this.layout;
      MeasureContext context = new MeasureContext(state);
      context.configure(state.getContext());
      return context.state.metrics.value();
   }

   public abstract boolean isLeaf();

   public abstract boolean isTag();

   public abstract boolean isRoot();

   public abstract boolean isAttribute();

   public abstract boolean isText();

   public boolean isInline() {
      return false;
   }

   public abstract boolean isFirst();

   public abstract boolean isLast();

   public abstract boolean isFullWidth();

   /**
    * The element type is checked before the cast, so only type-18 shapes are cast to Shape.
    */
   public static boolean isPlaceholder(AbstractShape shape) {
      return shape.getElementType() == 18 && ((Shape)shape).hasCustomBounds();
   }

   public boolean isWrapped() {
      return false;
   }

   public abstract boolean isSpace();

   public boolean isOptional() {
      return false;
   }

   public abstract String getName();

   public abstract String getLabel();

   public abstract double getScale();

   public abstract String getText();

   public abstract double getNumericValue();

   public abstract int getCount();

   /**
    * Must follow setLayout. The layout is cleared even when it was null or inactive, so any
    * further measure needs a new setLayout. For a primary-kind shape with a nonzero scale, the
    * packed value is rebuilt by FloatBits.pack from its first float and from its low 32 bits read
    * as a float.
    */
   public final void finish() {
      ActiveLayout active = this.layout;
      if (active != null && active.isActive()) {
         this.cachedWidth = this.measure();
         Class<AbstractShape> shapeClass = AbstractShape.class;
         ContentNode node = this.getNode();
         // Narrows the node to an AbstractShape only when it is one; otherwise shape is null and
         // the rebuild is skipped.
         AbstractShape shape = (AbstractShape)(!shapeClass.isInstance(node) ? null : node);
         if (shape != null && shape.isPrimaryKind() && MeasureUtil.scaleOf(this.getNode()) != 0.0F) {
            this.cachedWidth = FloatBits.pack(FloatBits.unpackFirst(this.cachedWidth), Float.intBitsToFloat((int)this.cachedWidth));
         }
      }

      this.layout = null;
   }

   /**
    * Element types 17 and 18 are shapes split by fillType: 1 gives a SingleValueNode and any other
    * value a MultiValueNode. Type 35 wraps an ElementNode, and any other type throws
    * IllegalStateException.
    */
   public static ValueNode create(ContentNode node) {
      switch(node.getElementType()) {
      case 17:
      case 18:
         AbstractShape shape = (AbstractShape)node;
         if (shape.fillType == 1) {
            return new SingleValueNode(shape);
         }

         return new MultiValueNode(shape);
      case 35:
         return new ElementValueNode((ElementNode)node);
      default:
         throw new IllegalStateException("Unexpected node type.");
      }
   }

   public ValueNode() {
      this.cachedWidth = 0L;
   }
}
