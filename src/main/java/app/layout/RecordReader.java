/*
 * Reads record data from a ByteSink. Unsigned 32-bit values must fit in a signed int, and the only
 * exception is the -1 sentinel for record indices.
 */
package app.layout;

import app.codec.ByteReader2;
import app.codec.ByteSink;

public final class RecordReader extends ByteReader2 {
   public RecordReader(ByteSink sink) {
      super(sink, 0);
   }

   /**
    * Moves the position without reading; a negative count moves it back.
    */
   public final void advance(int count) {
      ByteSink sink = this.stream.sink;
      sink.setPosition(sink.getPosition() + count);
   }

   public final int readRecordIndex() {
      int raw = this.readInt();
      // -1 passes through as a sentinel. Every other negative raw value is read as unsigned and
      // exceeds the int range, so -2 (4294967294) throws.
      if(raw == -1) {
         return -1;
      } else {
         long value = (long)raw & 4294967295L;
         if(value > 2147483647L) {
            throw new IllegalStateException("Invalid record index.");
         } else {
            return (int)value;
         }
      }
   }

   public final int readInt32() {
      long value = (long)this.readInt() & 4294967295L;
      if(value > 2147483647L) {
         throw new IllegalStateException("Value is too large for Int32.");
      } else {
         return (int)value;
      }
   }

   public final int readVarInt() {
      // Stops at the end of the data even without a terminating byte, so empty input yields 0. For
      // example, bytes 0x01 0x85 give 1 << 7 = 128, plus 5, which is 133.
      long value = 0L;

      // 7 bits per byte, most significant first; a set high bit marks the last byte
      while(this.stream.sink.getPosition() < this.stream.sink.getLength()) {
         int current = this.readByte() & 255;
         value += (long)(current & 127);
         if((current & 128) != 0) {
            break;
         }

         value <<= 7;
      }

      if(value > 2147483647L) {
         throw new IllegalStateException("Invalid forward encoded Int32 value.");
      } else {
         return (int)value;
      }
   }

   /**
    * Consumes four bytes whether or not they match.
    */
   public final void expectRecordId(int recordId) {
      if(this.readInt() != recordId) {
         throw new IllegalStateException("Unexpected record ID.");
      }
   }
}
