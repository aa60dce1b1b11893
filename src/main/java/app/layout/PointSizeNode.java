/*
 * Layout item of type 15 that reads its width and height from Integer attributes 15290 and 15300.
 */
package app.layout;

public final class PointSizeNode extends LayoutItem {
  @Override
  public final int getType() {
    return 15;
  }
  
  public final int getWidth() {
    return (Integer)getAttribute(15290);
  }
  
  public final int getHeight() {
    return (Integer)getAttribute(15300);
  }
}
