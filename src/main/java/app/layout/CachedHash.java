/*
 * Builds an incremental integer hash: subclasses feed values through the add methods inside
 * computeHash, and ensureHashed runs that once and caches the finished result. After that,
 * hashCode and isEqualTo reuse the cached hash, and checkNotCached lets subclasses refuse changes
 * that would make it stale.
 */
package app.layout;

import app.codec.BooleanUtils;
import app.codec.Color2;

public abstract class CachedHash {
   public HashOwner owner;
   public boolean cached;
   public int hash;

   public CachedHash(HashOwner owner) {
      this.owner = owner;
   }

   /**
    * Null values contribute nothing. Any other value is mixed in through its own hashCode.
    */
   public final <T> void addObject(T value) {
      if (value == null) {
         return;
      }

      value.getClass().isPrimitive();
      this.mixHash(value.hashCode());
   }

   public abstract void computeHash();

   public final void addBoolean(boolean value) {
      this.mixHash(BooleanUtils.toInt(value));
   }

   public final void ensureHashed() {
      if (this.cached) {
         return;
      }

      // The flag is set before computeHash runs, so a subclass that calls hashCode while hashing
      // gets the partial value instead of recursing without end.
      this.cached = true;
      this.hash = 0;
      this.computeHash();
      // Final avalanche step after all values have been mixed in.
      this.hash = this.hash + (this.hash << 3);
      this.hash = this.hash ^ this.hash >> 11;
      this.hash = this.hash + (this.hash << 15);
   }

   public final boolean isEqualTo(Object other) {
      // Equality here means the same runtime class and the same finished hash, which forces this
      // instance's hash to be computed.
      if (other != null && this.getClass() == other.getClass()) {
         this.ensureHashed();
         if (this.hash == other.hashCode()) {
            return true;
         }
      }

      return false;
   }

   public final void addColorHash(Color2 color) {
      if (color != null) {
         this.mixHash(color.argb);
      }
   }

   public final void checkNotCached() {
      if (this.cached) {
         throw new IllegalStateException("This instance is cached and cannot be modified.");
      }
   }

   /**
    * Each value is added, then spread by a left shift of 10 and an xor with a right shift of 6, so
    * the order in which values are added changes the result.
    */
   public final void mixHash(int value) {
      this.hash += value;
      this.hash += this.hash << 10;
      this.hash ^= this.hash >> 6;
   }

   public final void addInts(int[] values) {
      if (values == null) {
         return;
      }

      for (int value : values) {
         this.mixHash(value);
      }
   }

   @Override
   public int hashCode() {
      this.ensureHashed();
      return this.hash;
   }
}
