/*
 * Encoder whose offsets become Items that each write their code as one byte. Only the low 8 bits
 * survive, so code 300 is written as 44.
 */
package app.layout;

import app.codec.ByteWriter;

public final class ItemFactory extends BitStreamEncoder {
   public ItemFactory() {
      super(1);
   }

   @Override
   public final Object encodeOffset(int code) {
      return new ItemFactory.Item(code);
   }

   public static final class Item implements Writable {
      public int code;

      public Item(int code) {
         this.code = code;
      }

      @Override
      public final void writeTo(ByteWriter writer) {
         byte value = (byte)this.code;
         writer.writeByte(value);
      }
   }
}
