/*
 * Abstract base node with fallback behaviour. resetExtent zeroes the holder's extent and reports
 * false, the renderer and label factories return null, getTitle, isEnabled and getWeight throw
 * unless a subclass overrides them, and convertSource returns the node itself.
 */
package app.layout;

public abstract class LayoutNode2 implements ViewFactory {
   public abstract int getKind();

   public final boolean isTypeSeven() {
      return this.getKind() == 7;
   }

   public boolean resetExtent(ExtentHolder holder) {
      holder.extent = 0.0D;
      return false;
   }

   public Renderer createRenderer(TextRuns runs, boolean first, boolean second, RenderOptions options) {
      return null;
   }

   public String formatLabel(String text, int index, RenderOptions options) {
      return null;
   }

   public String getTitle() {
      throw new IllegalStateException();
   }

   public boolean isEnabled() {
      throw new IllegalStateException();
   }

   @Override
   public final LayoutNode2 convertSource(RenderContext context) {
      return this;
   }

   public double getWeight() {
      throw new IllegalStateException();
   }
}
