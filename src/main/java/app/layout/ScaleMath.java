/*
 * Divides, scales, then offsets: (10, 2, 3, 1) gives 16.
 */
package app.layout;

public final class ScaleMath {
   public static float scaleAndOffset(float value, float divisor, float scale, float offset) {
      return value / divisor * scale + offset;
   }
}
