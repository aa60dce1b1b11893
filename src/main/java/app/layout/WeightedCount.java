/*
 * Holds a weight and a count and can produce a field-for-field copy of itself.
 */
package app.layout;

public final class WeightedCount implements Cloneable {
   public double weight;
   public int count;

   public WeightedCount(double weight, int count) {
      this.weight = weight;
      this.count = count;
   }

   public final WeightedCount copy() {
      Object copy;
      try {
         // Object.clone copies both primitive fields, so the copy is independent of the original.
         // Because the class implements Cloneable, the catch is not expected to run, and it
         // rethrows as an unchecked exception if it ever does.
         copy = this.clone();
      } catch (CloneNotSupportedException e) {
         throw new IllegalStateException(e);
      }

      return (WeightedCount)copy;
   }
}
