/*
 * Layout that reports fixed metrics and reads its frame and indent from the host's root unit. The
 * sizes are static fields converted once by DocumentUtils.toThousandthsDouble when the class
 * loads. Both getMinWidth and getDefaultWidth return defaultMinPadding, and the buffer size is
 * always 4096. The frame and the indent both prefer the root markers' endValue and fall back to
 * the root unit or the master value when it is null.
 */
package app.layout;

import app.render.DocumentUtils;

public final class PrinterPage extends BaseLayout {
   public static int defaultMinPadding;
   public static int defaultLineSpacing;
   public static int defaultScaleFactor;
   public static int pageWidth;
   public static int defaultFontSize;
   public static int defaultRowHeight;
   public static int defaultBorderWidth;
   public static int defaultColumnWidth;
   public LayoutNode owner;

   public final RangeMarkers getRootStyle() {
      return ((DocumentLayout)this.host).getRootUnit().markers;
   }

   @Override
   public final int getBufferSize() {
      return 4096;
   }

   @Override
   public final int getDefaultWidth() {
      return defaultMinPadding;
   }

   public final int getIndent() {
      // The indent is the high 32 bits of the chosen part's packed position.
      long packed = (this.getRootStyle().endValue == null?this.getRootStyle().masterValue:(LayoutPart)this.getRootStyle().endValue.getLayoutPart()).getPackedPosition();
      return (int)(packed >> 32);
   }

   @Override
   public final int getMaxWidth() {
      return pageWidth;
   }

   @Override
   public final ContainerPart getFrame() {
      LayoutUnit root = ((DocumentLayout)this.host).getRootUnit();
      LayoutUnit target = root.markers.endValue;
      // Without an end marker the root unit itself supplies the container.
      if(target == null) {
         target = root;
      }

      return target.getContainer();
   }

   @Override
   public final int getMinHeight() {
      return defaultLineSpacing;
   }

   @Override
   public final int getMinWidth() {
      return defaultMinPadding;
   }

   @Override
   public final void clearState() {
   }

   static {
      defaultMinPadding = DocumentUtils.toThousandthsDouble(4.0D);
      defaultLineSpacing = DocumentUtils.toThousandthsDouble(1.5D);
      defaultScaleFactor = DocumentUtils.toThousandthsDouble((double)1.2F);
      pageWidth = DocumentUtils.toThousandthsDouble((double)229.88F);
      defaultFontSize = DocumentUtils.toThousandthsDouble((double)7.6F);
      defaultRowHeight = DocumentUtils.toThousandthsDouble((double)23.52F);
      defaultBorderWidth = DocumentUtils.toThousandthsDouble((double)3.44F);
      defaultColumnWidth = DocumentUtils.toThousandthsDouble((double)256.17F);
   }
}
