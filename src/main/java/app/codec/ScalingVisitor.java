/*
 * Walks an element tree as a Visitor and multiplies coordinates, sizes, rectangles, transforms,
 * stroke widths and brush parameters by one factor, changing the objects in place. Each object is
 * recorded in a visited set, so an object reached along several paths is scaled once per pass;
 * setScale clears that set before each walk. Packed points are longs whose low 32 bits hold the x
 * float's bits. Brushes, frames, text runs and line-end shapes recurse into their nested content
 * with this same visitor.
 */
package app.codec;

public final class ScalingVisitor extends Visitor implements BoxNode {
   public VisitedSet<Object> visited = new VisitedSet<>();
   public float scale;
   public boolean replaceMode;
   public boolean scaleStrokes = true;

   public ScalingVisitor() {
      super(0);
   }

   public final void setScale(Element elem, float scale_, boolean replaceMode_) {
      // A factor nearly equal to 1 skips the walk entirely, and the visited set, scale and mode
      // keep their previous values.
      if(!MathUtil.isNearlyEqualFloat(scale_, 1.0F)) {
         this.visited.map.clear();
         this.scale = scale_;
         this.replaceMode = replaceMode_;
         elem.accept(this);
      }
   }

   public final void setScaleRatio(Element elem, int num, int denom) {
      // The factor is denom divided by num, so num 4 and denom 3 scale by 0.75; replace mode is
      // always on here.
      this.setScale(elem, (float)denom / num, true);
   }

   public static Rect2 scaleRect(Rect2 rect, float scale) {
      Rect2 source = rect;
      float factor = scale;
      float y = rect.y;
      float width = rect.width;
      float height = rect.height;
      // Origin and size are both multiplied, so (2, 4, 10, 6) at scale 0.5 becomes (1, 2, 5, 3).
      return new Rect2(source.x * factor, y * factor, width * factor, height * factor);
   }

   // Returns true when the object was already handled in this pass.
   public final boolean markVisited(Object obj) {
      if(this.visited.map.containsKey(obj)) {
         return true;
      } else {
         this.visited.add(obj);
         return false;
      }
   }

   public final long scalePackedCoord(long ptPacked) {
      // The low 32 bits of the packed value are read directly as the x float's bits.
      float x = Float.intBitsToFloat((int)ptPacked) * this.scale;
      float y = PointMath.PackedPoint.getY(ptPacked) * this.scale;
      return PointMath.PackedPoint.pack(x, y);
   }

   public final Rect2 scaleRectangle(Rect2 rect) {
      return scaleRect(rect, this.scale);
   }

   public final long scalePackedPoint(long ptPacked) {
      float x = Float.intBitsToFloat((int)ptPacked) * this.scale;
      // Same arithmetic as scalePackedCoord, but reading and packing go through ListUtil; this
      // form is used for sizes.
      float y = ListUtil.getY(ptPacked) * this.scale;
      return ListUtil.pack(x, y);
   }

   public final void scaleOperator(Brush brush) {
      // Only BrushBase instances not yet seen are scaled. Other kinds are still marked visited but
      // left unchanged.
      if(brush != null && brush instanceof BrushBase && !this.markVisited(brush)) {
         switch(brush.kind) {
         case 2:
            ImageBrush imgBrush = (ImageBrush)brush;
            // Replace mode assigns a scaled copy from scaleMatrix. Otherwise the transform is
            // copied and scaled by the factor alone, without scaleMatrix's inverse step.
            if(this.replaceMode) {
               imgBrush.transform = this.scaleMatrix(imgBrush.getTransform());
            } else {
               imgBrush.transform = imgBrush.getTransform().copy();
               PathBuilder2 matrix = imgBrush.getTransform();
               float scale = this.scale;
               matrix.scale(scale, this.scale, 1);
            }
            break;
         case 3:
            LinearGradientBrush linearBrush = (LinearGradientBrush)brush;
            linearBrush.transform = this.scaleMatrix(linearBrush.getTransform());
            linearBrush.bounds = this.scaleRectangle(linearBrush.bounds);
            break;
         case 4:
            GroupNode grpBrush = (GroupNode)brush;
            grpBrush.transform = this.scaleMatrix(grpBrush.getTransform());
            grpBrush.origin = this.scalePackedCoord(grpBrush.origin);
            // Group content is visited recursively and shares this pass's visited set.
            grpBrush.content.accept(this);
         }

      }
   }

   @Override
   public final boolean enterPath(PathBuilder prm) {
      return true;
   }

   @Override
   public final boolean exitPath(PathBuilder prm) {
      return true;
   }

   @Override
   public final boolean visitArc(ArcSegment arcSeg) {
      if(this.markVisited(arcSeg)) {
         return true;
      } else {
         arcSeg.set(this.scalePackedCoord(arcSeg.p1), this.scalePackedCoord(arcSeg.p2), this.scalePackedCoord(arcSeg.p3), this.scalePackedCoord(arcSeg.p4));
         return true;
      }
   }

   // Scales by the factor in one order and by its inverse in the other.
   public final PathBuilder2 scaleMatrix(PathBuilder2 matOrig) {
      if(matOrig == null) {
         return null;
      } else {
         // Working on a copy leaves the passed matrix object unchanged; callers assign the result
         // back themselves.
         PathBuilder2 scaled = matOrig.copy();
         float factor = this.scale;
         scaled.scale(factor, this.scale, 1);
         factor = this.scale;
         float inverse = 1.0F / factor;
         scaled.scale(inverse, 1.0F / factor, 0);
         return scaled;
      }
   }

   @Override
   public final void visitFrame(FrameResult fp) {
      if(!this.markVisited(fp)) {
         fp.transform = this.scaleMatrix(fp.transform);
         PdfObject nug;
         // The clip is copied before its bounds are scaled, and a null clip stays null.
         if(fp.clip == null) {
            nug = null;
         } else {
            nug = fp.clip.copy();
            nug.bounds = this.scaleRectangle((Rect2)fp.clip.bounds);
         }

         fp.clip = nug;
         if(fp.content != null) {
            fp.content.accept(this);
         }

      }
   }

   @Override
   public final void visitCoord(CoordHolder cp) {
      if(!this.markVisited(cp)) {
         cp.point = this.scalePackedCoord(cp.point);
      }

   }

   @Override
   public final void visitLineEndShape(LineEndShape shape) {
      if(!this.markVisited(shape)) {
         shape.transform = this.scaleMatrix(shape.transform);
         LineStyle lineStyle = shape.lineStyle;
         // The line style is marked on its own, so a style shared by several shapes has its width
         // multiplied once; width 2 at scale 1.5 becomes 3.
         if(shape.lineStyle != null && !this.markVisited(shape.lineStyle)) {
            lineStyle.width *= this.scale;
            this.scaleOperator(lineStyle.brush);
         }

         if(shape.fill != null) {
            this.scaleOperator(shape.fill);
         }

         if(shape.content != null) {
            shape.content.accept(this);
         }

         // geometry is visited without a null check, so every shape reaching here must have one.
         shape.geometry.accept(this);
      }
   }

   @Override
   public final boolean visitFigure(FigureBuilder seg) {
      if(this.markVisited(seg)) {
         return true;
      } else {
         // Each point of the figure is replaced in place with its scaled value.
         for(int i = 0; i < seg.points.size; ++i) {
            seg.points.set(i, this.scalePackedCoord(seg.points.get(i)));
         }

         return true;
      }
   }

   @Override
   public final void visitLink(Link entryExitPt) {
      if(!this.markVisited(entryExitPt)) {
         entryExitPt.point = this.scalePackedCoord(entryExitPt.point);
      }

   }

   @Override
   public final void visitPathElement(PathElement pseg) {
      if(!this.markVisited(pseg)) {
         pseg.point = this.scalePackedCoord(pseg.point);
         // The position is scaled with scalePackedCoord and the size with scalePackedPoint.
         pseg.size = this.scalePackedPoint(pseg.size);
      }

   }

   @Override
   public final void visitTextRun(TextRun trun) {
      if(!this.markVisited(trun)) {
         if(trun.content != null) {
            trun.content.accept(this);
         }

         trun.transform = this.scaleMatrix(trun.transform);
         PaintSource paint = trun.paint;
         // markVisited runs before scaleStrokes is tested, so the paint is marked as seen even
         // when stroke scaling is off and it stays unscaled.
         if(trun.paint != null && !this.markVisited(trun.paint) && this.scaleStrokes) {
            paint.scale(this.scale);
         }

         trun.position = this.scalePackedCoord(trun.position);
         trun.size = this.scalePackedPoint(trun.size);
      }
   }

   @Override
   public final void process(Document2 actionScript) {
      if(!this.markVisited(actionScript)) {
         float scale = this.scale;
         // The document gets a uniform scale matrix with no translation: (scale, 0, 0, scale, 0,
         // 0).
         actionScript.applyTransform(new PathBuilder2(scale, 0.0F, 0.0F, this.scale, 0.0F, 0.0F));
      }
   }
}
