/*
 * Stores 8-bit samples as one byte array per row and reads them back as unsigned values.
 * Row-and-column access is shifted by a per-row offset taken from rowOffsets.
 */
package app.codec;

public final class ByteRaster extends RasterBase {
   public byte[] data;
   public byte[][] rows;


   @Override
   public final int get(int y, int x) {
      // Masking with 255 turns a stored -1 back into 255.
      return this.rows[y][x + this.rowOffsets[y]] & 255;
   }

   @Override
   public final void set(int y, int x, int val) {
      this.rows[y][x + this.rowOffsets[y]] = (byte)val;
   }

   @Override
   public final int get(int i) {
      return 255 & this.data[i];
   }

   public ByteRaster(int width) {
      super(0, width);
      byte[] row = new byte[width];
      this.data = row;
      this.rows = new byte[1][];
      this.rows[0] = row;
   }

   public ByteRaster(int width, int height) {
      super(0, width, height);
      this.rows = new byte[height][];

      for(int y = 0; y < height; ++y) {
         this.rows[y] = new byte[width];
      }

      // data aliases row 0, so get(i) reaches only the first row.
      this.data = this.rows[0];
   }
}
