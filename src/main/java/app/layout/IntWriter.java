/*
 * Writes a single stored int as one 32-bit value.
 */
package app.layout;

import app.codec.ByteWriter;

public final class IntWriter implements Writable {
   public int value;

   @Override
   public final void writeTo(ByteWriter writer) {
      writer.writeInt32(this.value);
   }

   public IntWriter(int value) {
      this.value = value;
   }
}
