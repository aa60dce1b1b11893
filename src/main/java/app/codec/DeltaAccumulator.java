/*
 * Accumulates path length. Each call measures either a straight distance between two packed points
 * or a cubic curve through PathUtils, records it as lastDelta, adds it to totalLength and returns
 * true.
 */
package app.codec;

import app.graphics.PathUtils;

public abstract class DeltaAccumulator {
   public float totalLength = 0.0F;
   public float lastDelta = 0.0F;

   public boolean addDistance(long pt1, long pt2) {
      float distance = PathUtils.distance(pt1, pt2);
      this.lastDelta = distance;
      float total = this.totalLength + distance;
      this.totalLength = total;
      return true;
   }

   public boolean addSegment(long ctrl1, long ctrl2, long dest, long end) {
      float length = (float)PathUtils.cubicLength(ctrl1, ctrl2, dest, end);
      this.lastDelta = length;
      float total = this.totalLength + length;
      this.totalLength = total;
      return true;
   }
}
