/*
 * Configures the base NameFormat with Formats.DEFAULT, the '.' character and the value 3.
 */
package app.layout;

public final class DotNameFormat extends NameFormat {
   public DotNameFormat() {
      super(Formats.DEFAULT, '.', 3);
   }
}
