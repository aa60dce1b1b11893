/*
 * Serializes a glyph outline as a flat record, in this order: the header, the UInt16 index of
 * every point that ends a contour, the data length and bytes, one on-curve flag byte per point,
 * then every x and every y as Int16. An empty record writes nothing at all. readShort decodes one
 * coordinate value from two flag bits.
 */
package app.codec;

public final class ObjectStreamWriter2 extends GlyphRecord {

    public GlyphPoint[] entries;

    public byte[] data;

    @Override
    public final void writeTo(ByteWriter b) {
        if (this.isEmpty()) {
            return;
        }

        this.writeHeader(b);

        int i;
        for (i = 0; i < this.entries.length; ++i) {
            if (this.entries[i].endOfContour) {
                b.writeUInt16(i);
            }
        }

        b.writeUInt16(this.data.length);
        ((ByteSink) b.stream.buffer).write(this.data, 0, this.data.length);
        byte[] auax = new byte[this.entries.length];

        for (i = 0; i < this.entries.length; ++i) {
            auax[i] = this.entries[i].onCurve ? (byte) 1 : 0;
        }

        ((ByteSink) b.stream.buffer).write(auax, 0, auax.length);

        for (i = 0; i < this.entries.length; ++i) {
            b.writeInt16(this.entries[i].x);
        }

        for (i = 0; i < this.entries.length; ++i) {
            b.writeInt16(this.entries[i].y);
        }

    }

    /**
     * With switchCaseByte set, one unsigned byte is read and given a sign, so byte 200 with
     * positive false yields -200. Without it, positive means no bytes are read and 0 is returned;
     * otherwise a full Int16 is read.
     */
    public static short readShort(ByteReader2 stream, boolean switchCaseByte, boolean positive) {
        short i;
        if (switchCaseByte) {
            short s = (short) (stream.readByte() & 255);
            i = (short) (s * (positive ? 1 : -1));
        } else if (positive) {
            i = 0;
        } else {
            i = stream.readInt16();
        }

        return i;
    }

}
