/*
 * Represents a drawable shape that reads most of its attributes from a numeric property store and
 * lazily creates helper objects for transform, path info, shadow, image bounds and fill. Those
 * helpers are cached in fields and created on first access. Cloning clears them so that a copy
 * builds its own. The class also decides which child elements a shape accepts, based on the
 * binding kinds of parent and child.
 */
package app.layout;

import app.codec.Color2;
import app.codec.ColorIndex;
import app.codec.MathUtil;
import app.codec.ValueChecks;

public final class Shape extends AbstractShape implements ShapeOwner, ShapeHost {
   public TaggedValue shadow;
   public ShapeFill fill2;
   public TransformResult group;
   public SeriesKind pathInfo;
   public ImageData bounds;

   public Shape(DocumentContext context, byte kind) {
      super(context, kind);
   }

   public Shape(DocumentContext context) {
      super(context, (byte)1);
   }

   public Shape(DocumentContext context, int type) {
      super(context, (byte)1);
      // Types -2, 0, 100 and 201 are rejected outright, and all other types must pass the
      // ShapeTypes check before they are passed to setZIndex.
      if (type == -2 || type == 0 || type == 100 || type == 201) {
         throw new UnsupportedOperationException("Cannot create shapes of this type.");
      } else if (!ShapeTypes.isValidType(type)) {
         throw new UnsupportedOperationException("Cannot create shapes of this type.");
      } else {
         this.setZIndex(type);
      }
   }

   public final void applyDefaultSize(boolean useDefaults) {
      // Nothing changes unless the shape has valid nesting bounds.
      if (this.hasCustomBounds()) {
         if (useDefaults) {
            // Width and height are defaulted independently: a width of 0 with a height of 50
            // becomes 216 by 50.
            if (MathUtil.isNearlyZeroDouble(this.getWidth())) {
               this.setWidthRaw(216.0D);
            }

            if (MathUtil.isNearlyZeroDouble(this.getHeight())) {
               this.setHeightRaw(216.0D);
            }
         } else if (this.hasCustomAnchor() && MathUtil.isNearlyZeroDouble(this.getWidth()) && MathUtil.isNearlyZeroDouble(this.getHeight())) {
            this.setWidthRaw(this.getBounds().getSize().getWidth());
            this.setHeightRaw(this.getBounds().getSize().getHeight());
         }
      }

   }

   @Override
   @Deprecated
   public final byte getShapeType() {
      return this.fillType;
   }

   public final Color2 getBackColor() {
      return (Color2)this.getProperty(647);
   }

   public final Color2 getLineColor() {
      // A missing raw value or -1 yields the default color.
      Object value = this.getPropertyRaw(282);
      if (value != null) {
         Integer rgb = (Integer)value;
         if (rgb != -1) {
            // The alpha byte is forced to opaque, so 0x00336699 becomes 0xFF336699, and the color
            // is then rebuilt from its channels with alpha 255.
            Color2 opaque = new Color2(rgb | 0xff000000);
            return new Color2(255, opaque.red(), opaque.green(), opaque.blue());
         }
      }

      return Color2.DEFAULT;
   }

   public final int getBorderWidth() {
      return (Integer)this.getProperty(719);
   }

   public final int getColorIndex() {
      return ColorIndex.indexOf(this.ensureFill().getColorValue());
   }

   public final Color2 getShadowColor() {
      return ColorUtil.resolveColor((Color2)this.getProperty(513), this);
   }

   public final int getMarginLeft() {
      return (Integer)this.getProperty(704);
   }

   public final int getMarginRight() {
      return (Integer)this.getProperty(705);
   }

   public final int getInsetLeft() {
      return (Integer)this.getProperty(339);
   }

   public final int getInsetTop() {
      return (Integer)this.getProperty(340);
   }

   public final boolean isAutoFit() {
      return (Boolean)this.getProperty(190);
   }

   public final ShapeNode getEndArrow() {
      return (ShapeNode)this.getChildAt(8, -1, false);
   }

   public final ShapeNode getStartArrow() {
      return (ShapeNode)this.getChildAt(8, 0, false);
   }

   public final int getBorderStyle() {
      return (Integer)this.getProperty(718);
   }

   public final TabStop[] getTabStops() {
      return (TabStop[])this.getProperty(342);
   }

   public final int getRotation() {
      return (Integer)this.getProperty(645);
   }

   public final double getAngle() {
      return this.getGroup().getRotationDegrees();
   }

   public final DefaultSpacing[] getTextInsets() {
      DefaultSpacing[] insets = (DefaultSpacing[])this.getProperty(343);
      // Null and an empty array are treated alike: both fall through to a single entry built from
      // the geometry.
      if (insets != null && insets.length > 0) {
         return insets;
      } else {
         // Derive a single inset entry from the geometry edges.
         DefaultSpacing spacing = new DefaultSpacing();
         spacing.leftMargin = new Length(-this.getGeometry().getLeftEdge(), false);
         spacing.rightMargin = new Length(-this.getGeometry().getTopEdge(), false);
         spacing.topMargin = new Length(this.getGeometry().getRightEdge() - this.getGeometry().getLeftEdge(), false);
         spacing.bottomMargin = new Length(this.getGeometry().getBottomEdge() - this.getGeometry().getTopEdge(), false);
         return new DefaultSpacing[]{spacing};
      }
   }

   public final RenderFlags[] getHyperlinks() {
      return (RenderFlags[])this.getProperty(341);
   }

   public final boolean isFlipped() {
      return this.getGroup().isFlipped();
   }

   public final boolean isDoubleSided() {
      return (Boolean)this.getProperty(765);
   }

   public final boolean getHidden() {
      return !this.ensureFill().isVisible();
   }

   public final boolean getDecorative() {
      return (Boolean)this.getProperty(442);
   }

   public final int getLayoutId() {
      return (Integer)this.getProperty(713);
   }

   public final int getZOrder() {
      return (Integer)this.getProperty(722);
   }

   public final PathPoint[] getRowDefs() {
      return (PathPoint[])this.getProperty(326);
   }

   public final PointEntry[] getColumnDefs() {
      return (PointEntry[])this.getProperty(325);
   }

   public final TextFrame getTextFrame() {
      return this.getGeometry().getTextFrame();
   }

   public final boolean hasTextFrame() {
      return this.getGeometry().hasText();
   }

   @Override
   public final DocumentElement cloneShape(boolean deep, Visitor visitor) {
      Shape copy = (Shape)super.cloneShape(deep, visitor);
      // The cached helpers are built with the original shape as owner, so the copy drops them and
      // recreates its own on first access.
      copy.group = null;
      copy.fill2 = null;
      copy.pathInfo = null;
      copy.shadow = null;
      copy.bounds = null;
      copy.setDependencies(null);
      return copy;
   }

   @Override
   @Deprecated
   public final float getScale() {
      // Blank shapes report a scale of 0. For all others, the calculated scale is narrowed to
      // float.
      return this.isBlankShape() ? 0.0F : (float)(new ScaleCalculator(this)).scale;
   }

   @Override
   public final boolean isHandled(ShapeVisitor visitor) {
      return this.acceptVisitor(visitor);
   }

   public static Shape createDefault(Document2 document) {
      // The defaults below go through ensureFill and getGeometry, so the fill and geometry exist
      // before the method returns. The width comes from the page setup width and the height is set
      // to 1.5.
      Shape shape = new Shape(document, 1);
      shape.setKind(0);
      shape.setVisible(true);
      shape.setColor(ColorIndex.indexOf(PropertySet.DEFAULT_COLOR));
      shape.setLockAspect(false);
      shape.getGeometry().getPropertySet().put(948, Boolean.TRUE);
      shape.getGeometry().getPropertySet().put(946, Boolean.TRUE);
      shape.setHeight(1.5D);
      shape.setWidthRaw(document.getMasterInfo().getPageSetup().getWidthEmu());
      shape.getGeometry().getPropertySet().setFixedValue(100.0D, true);
      return shape;
   }

   public final TransformResult getGroup() {
      if (this.group == null) {
         this.group = new TransformResult((ShapeHost)this);
      }

      return this.group;
   }

   public final SeriesKind getPathInfoFromWrapper() {
      return this.getGeometry().getPathInfoRef();
   }

   public final SeriesKind getPathInfo() {
      if (this.pathInfo == null) {
         this.pathInfo = new SeriesKind(this);
      }

      return this.pathInfo;
   }

   public final TaggedValue getShadow() {
      // The result is null whenever the raw shadow property is absent, even if a helper was
      // created earlier.
      if (this.getPropertyRaw(1983) == null) {
         return null;
      } else {
         if (this.shadow == null) {
            this.shadow = new TaggedValue(this);
         }

         return this.shadow;
      }
   }

   public final void setColor(int colorIndex) {
      this.ensureFill().setColor(Color2.fromIndex(colorIndex));
      // A translucent color also sets the fill opacity, so alpha 128 gives an opacity of about
      // 0.502.
      if (this.ensureFill().getColorValue().getAlpha() < 255) {
         this.ensureFill().setOpacity((double)this.ensureFill().getColorValue().getAlpha() / 255.0D);
      }

   }

   public final void setVisible(boolean visible) {
      this.ensureFill().setVisible(visible);
   }

   public final void setLockAspect(boolean lockAspect) {
      ((Shape)this.getGroup().host).getFill2().setVisible(lockAspect);
   }

   public final boolean hasCustomBounds() {
      // getBounds returns null without nesting bounds, so that check has to come first.
      return this.hasNestingBounds() && this.getBounds().isValid();
   }

   @Override
   public final boolean isAnimated() {
      // An unset size counts as animated, and a non-primary kind does not. Otherwise the path mode
      // must be 1, 2, 3 or 5.
      if (this.isSizeUnset()) {
         return true;
      } else if (!this.isPrimaryKind()) {
         return false;
      } else {
         int mode = this.getPathInfo().getMode();
         return mode == 5 || mode == 2 || mode == 3 || mode == 1;
      }
   }

   public final ShapeFill getFill2() {
      if (this.fill2 == null) {
         // Fill type 1 gets a placeholder fill. Any other shape needs a binding that is both a
         // FillHolder and, when it has a source, a LayoutItem.
         if (this.fillType == 1) {
            this.fill2 = new PlaceholderFill(this);
         } else {
            FillHolder holder = (FillHolder)this.binding;
            LineFormat lineFormat = holder.getLineFormat();
            if (holder.getSource() != null) {
               FillSpec spec = ((LayoutItem)this.binding).formatting.getFillSpec();
               int index = spec.index;
               GroupList groups = this.getDocumentContext().getParentGroup();
               // The fill spec index is 1-based: 0, or a missing parent group, gives a fresh line
               // format, while 3 selects groups.get(2).
               LineFormat source = index != 0 && groups != null ? groups.get(index - 1) : new LineFormat();
               source.applyFillTo(spec.fill);
               Marker3 target = lineFormat.properties;
               BlipFill blip = new BlipFill(source.properties);
               ((FillTarget)target).blip = blip;
            }

            // The fill's owner is set to this shape before the line format is cached as fill2.
            lineFormat.getFill().owner = this;
            this.fill2 = lineFormat;
         }
      }

      return this.fill2;
   }

   public final ImageData getBounds() {
      if (!this.hasNestingBounds()) {
         return null;
      } else {
         if (this.bounds == null) {
            DocumentContext context = this.getDocumentContext();
            // The document is passed on only when the context is a Document2; otherwise null is
            // passed.
            this.bounds = new ImageData(this, context instanceof Document2 ? (Document2)context : null);
         }

         return this.bounds;
      }
   }

   public final boolean hasInlineText() {
      return this.isAnnotation() && this.getPathInfoFromWrapper().getTextRef() != null;
   }

   public final void resetBounds() {
      // The fill takes the cached image before imageRef is cleared, and this requires nesting
      // bounds because getBounds would otherwise return null.
      this.ensureFill().setImage(this.getBounds().cache());
      this.ensureFill().setFillType(3);
      this.setVisible(true);
      this.getBounds().imageRef.set((Object)null);
   }

   public final boolean isBlankShape() {
      int level = this.getNestingLevel();
      // Nesting level 4 is not treated as blank.
      return level == 1 || level == 2 || level == 3 || level == 5;
   }

   public final boolean isSelectable() {
      return this.isNotSpecialType() && ValueChecks.isDefined(this.ensureFill().getFillValue());
   }

   public final boolean hasCustomAnchor() {
      return this.hasNestingBounds() && this.getBounds().isClipped();
   }

   @Override
   @Deprecated
   public final int getWrapMode() {
      return this.getPathInfo().getWrapValue();
   }

   @Override
   @Deprecated
   public final boolean isPlaceholder() {
      return this.isBlankShape();
   }

   public final int getPlaceholderType() {
      // Annotations are checked first, so they report 3 even if they would also pass the
      // placeholder check.
      if (this.isAnnotation()) {
         return 3;
      } else if (this.isPlaceholderNone()) {
         return this.getPathInfoFromWrapper().isEnabled() ? 2 : 1;
      } else {
         return 0;
      }
   }

   public final int getAdjustment(int index) {
      // Indices 1 to 10 map to consecutive property ids starting at 327, so index 4 reads 330. Any
      // other index throws.
      switch(index) {
      case 1:
         return (Integer)this.getProperty(327);
      case 2:
         return (Integer)this.getProperty(328);
      case 3:
         return (Integer)this.getProperty(329);
      case 4:
         return (Integer)this.getProperty(330);
      case 5:
         return (Integer)this.getProperty(331);
      case 6:
         return (Integer)this.getProperty(332);
      case 7:
         return (Integer)this.getProperty(333);
      case 8:
         return (Integer)this.getProperty(334);
      case 9:
         return (Integer)this.getProperty(335);
      case 10:
         return (Integer)this.getProperty(336);
      default:
         throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: index");
      }
   }

   @Override
   public final int dispatchAfter(ShapeVisitor visitor) {
      return visitor.visitAfter(this);
   }

   @Override
   public final int dispatchBefore(ShapeVisitor visitor) {
      return visitor.visitBefore(this);
   }

   @Override
   public final int getElementType() {
      return 18;
   }

   @Override
   public final int getLayoutType() {
      return super.getLayoutType();
   }

   public static boolean isEmptyShape(Shape shape) {
      // A null shape is never empty. A shape counts as empty if it is hidden, has custom bounds,
      // or has fill type 0.
      return shape != null && (shape.getHidden() || shape.hasCustomBounds() || shape.fillType == 0);
   }

   @Override
   public final boolean isCompatibleChild(DocumentElement child) {
      // Fill type 1 accepts exactly the children that ElementChecks supports.
      if (this.fillType == 1) {
         return ElementChecks.isSupported(child);
      } else {
         int parentKind = this.binding.getBindingKind();
         if (parentKind == 8 && ElementChecks.isSupported(child)) {
            return true;
         } else if (child.getElementType() != 18 && child.getElementType() != 17) {
            return false;
         } else if (!(this.binding instanceof BaseGroup) && parentKind != 6 && parentKind != 13) {
            return false;
         } else {
            int childKind = ((AbstractShape)child).binding.getBindingKind();
            // Compatibility is decided by parent and child binding kinds. For example, parent kind
            // 12 accepts child kinds 6, 13 and 7, and parent kinds 3 and 9 also accept child kind
            // 12.
            if ((parentKind == 10 || parentKind == 9) && (childKind == 9 || childKind == 8 || isConnectorType(childKind))) {
               return true;
            } else if ((parentKind == 5 || parentKind == 3) && (childKind == 0 || childKind == 1 || childKind == 8 || isConnectorType(childKind))) {
               return true;
            } else if ((parentKind == 6 || parentKind == 13) && (childKind == 0 || childKind == 12 || childKind == 1 || isConnectorType(childKind))) {
               return true;
            } else if (parentKind == 12 && (childKind == 6 || childKind == 13 || childKind == 7)) {
               return true;
            } else {
               return (parentKind == 3 || parentKind == 9) && childKind == 12;
            }
         }
      }
   }

   public static boolean isConnectorType(int kind) {
      // Kinds 2 and 3 count as connectors.
      return kind == 3 || kind == 2;
   }

   public final boolean isLocked() {
      return this.getGeometry().isLockedFlag();
   }
}
