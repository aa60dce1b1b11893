/*
 * Holds a level and an optional payload; copy clones the object, then replaces a non-null payload
 * with payload.copy().
 */
package app.layout;

public final class StyleState implements Cloneable {
  public int level;
  public TrendlineLabel payload;
  public StyleState(int level, TrendlineLabel payload) {
    this.level = level;
    this.payload = payload;
  }
  public final StyleState copy() {
    Object contents;
    try {
      // Object.clone copies level and the payload reference field by field.
      contents = super.clone();
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
    StyleState copy = (StyleState) contents;
    TrendlineLabel payload = this.payload;
    if (payload != null)
      copy.payload = payload.copy();
    return copy;
  }
}
