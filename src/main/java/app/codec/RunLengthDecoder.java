package app.codec;

public final class RunLengthDecoder extends AbstractDecoder {
   @Override
   public final void decode(byte[] dstData, int dstStart, int maxValue, int srcStart) {
      // Reads all length compressed bytes from offset before decoding.
      this.stream.seek(this.offset);
      int length = this.length;
      byte[] src = new byte[length];
      this.reader.readFully(src);
      int srcStride = BitUtils.rowBytes(this.bitsPerPixel, maxValue, 7, 8);
      int row = 0;
      int dstStart_;
      byte[] dst;
      // srcStart serves as the destination row stride. When it equals the packed stride, decoding
      // goes straight into dstData; otherwise it goes into a rowCount-row buffer that is copied
      // afterwards.
      if(srcStride == srcStart) {
         dst = dstData;
         dstStart_ = dstStart;
      } else {
         dst = new byte[this.rowCount * srcStride];
         dstStart_ = 0;
      }

      int len = dst.length;
      int srcIndex = 0;

      // Stops when the output is full or the input is used up.
      while(dstStart_ < len && srcIndex < length) {
         try {
            int next = srcIndex + 1;
            byte code = src[srcIndex];
            if(code >= 0 && code <= 127) {
               // Literal run: copy the following code + 1 bytes.
               int n = 0;
               while(n < code + 1) {
                  dst[dstStart_] = src[next];
                  ++n;
                  ++dstStart_;
                  ++next;
               }

               srcIndex = next;
               continue;
            }

            if(code < 0 && code >= -127) {
               // Repeat run: the following byte written -code + 1 times.
               srcIndex = next + 1;
               byte value = src[next];
               int n = 0;
               while(n < -code + 1) {
                  dst[dstStart_] = value;
                  ++n;
                  ++dstStart_;
               }

               continue;
            }

            // Only code -128 reaches here; it is a no-op and only the code byte is skipped.
            srcIndex = next;
            continue;
         } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
         }

         break;
      }

      // Copy the packed rows into the destination when its stride differs.
      if(srcStride != srcStart) {
         int srcOffset = 0;

         // All rowCount rows are copied even when decoding stopped early.
         for(; row < this.rowCount; ++row) {
            System.arraycopy(dst, srcOffset, dstData, dstStart, srcStride);
            srcOffset += srcStride;
            dstStart += srcStart;
         }
      }
   }
}
