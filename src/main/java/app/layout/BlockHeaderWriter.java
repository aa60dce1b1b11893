/*
 * Serializes a fixed header of four shorts and one int in which only value varies, and reads the
 * same layout back in the matching constructor.
 */
package app.layout;

import app.codec.ByteWriter;
import app.codec.StreamReader;

public final class BlockHeaderWriter implements Writable {
   public int value = 0;

   @Override
   public final void writeTo(ByteWriter writer) {
      writer.writeShort((short)0);
      writer.writeShort((short)36);
      writer.writeShort((short)2);
      // value is narrowed to 16 bits, so 70000 would be written as 4464.
      writer.writeShort((short)this.value);
      writer.writeInt32(0);
   }

   public BlockHeaderWriter(StreamReader reader) {
      // The three leading shorts are read and discarded so that the stream stays aligned with the
      // layout writeTo produces.
      reader.readShort();
      reader.readShort();
      reader.readShort();
      this.value = reader.readShort();
      reader.skipPadding();
   }

   public BlockHeaderWriter() {
   }
}
