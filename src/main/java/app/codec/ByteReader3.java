/*
 * Reads a byte array one byte at a time from a moving position.
 */
package app.codec;

public final class ByteReader3 {
    public byte[] data;
    public boolean eof;
    public int position;

    public ByteReader3(byte[] data) {
        this.data = data;
    }

    public final boolean hasRemaining() {
        return this.position < this.data.length;
    }

    /**
     * Past the end it returns 0, does not move, and sets eof, so callers check eof to tell a real
     * zero byte from the end.
     */
    public final byte readByte() {
        if (hasRemaining()) {
            byte[] bArr = this.data;
            int i = this.position;
            this.position = i + 1;
            return bArr[i];
        }
        this.eof = true;
        return (byte) 0;
    }
}
