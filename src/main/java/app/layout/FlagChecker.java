/*
 * Reports true only when shape properties 397 and 398 both equal 32768, reading each as an
 * Integer.
 */
package app.layout;

public final class FlagChecker {
   public static boolean isFullWidthFlagged(AbstractShape shape) {
      int firstValue = (Integer)shape.getProperty(397);
      int secondValue = (Integer)shape.getProperty(398);
      return 32768 == firstValue && 32768 == secondValue;
   }
}
