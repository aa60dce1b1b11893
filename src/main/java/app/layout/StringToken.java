/*
 * Pairs a value with a display label. The one-argument form checks value and reuses it as the
 * label; the two-argument form checks only the label. copy clones the token and rethrows
 * CloneNotSupportedException as IllegalStateException.
 */
package app.layout;

import app.graphics.PathUtils;

public class StringToken implements Cloneable {
   public String value;
   public String label;

   public StringToken(String value) {
      this.value = value;
      PathUtils.requireNonEmpty(value, "value");
      this.label = value;
   }

   public StringToken(String value, String label) {
      this.value = value;
      PathUtils.requireNonEmpty(label, "value");
      this.label = label;
   }

   public final StringToken copy() {
      Object copy;
      try {
         copy = this.clone();
      } catch (CloneNotSupportedException e) {
         throw new IllegalStateException(e);
      }

      return (StringToken)copy;
   }
}
