/*
 * Key made of three strings with value equality. equals compares each field through
 * StringUtils.areEqual with mode 5, and hashCode folds the three string hashes together using the
 * multiplier 397.
 */
package app.codec;

import app.render.VectorGraphicsUtils;

public final class TripleKey2 {
   public String primary;
   public String secondary;
   public String tertiary;

   @Override
   public final boolean equals(Object obj) {
      boolean result;
      // A null argument is rejected first, before the same-reference and exact-class checks.
      if (VectorGraphicsUtils.isSameReference((Object)null, obj)) {
         result = false;
      } else if (VectorGraphicsUtils.isSameReference(this, obj)) {
         result = true;
      } else if (obj.getClass() != TripleKey2.class) {
         result = false;
      } else {
         TripleKey2 other = (TripleKey2)obj;
         if (StringUtils.areEqual(this.primary, other.primary, 5) && StringUtils.areEqual(this.secondary, other.secondary, 5) && StringUtils.areEqual(this.tertiary, other.tertiary, 5)) {
            result = true;
         } else {
            result = false;
         }
      }

      return result;
   }

   @Override
   public final int hashCode() {
      // hashCode needs all three fields non-null; a null field throws NullPointerException.
      int result = this.primary.hashCode();
      // Example: field hashes 1, 2 and 3 give (1*397)^2 = 399, then 399*397 = 158403, then
      // 158403^3 = 158400.
      result = result * 397 ^ this.secondary.hashCode();
      return result * 397 ^ this.tertiary.hashCode();
   }

   public TripleKey2(String primary, String secondary, String tertiary) {
      super();
      this.primary = primary;
      this.secondary = secondary;
      this.tertiary = tertiary;
   }
}
