/*
 * Serialises a named record: a fixed header of zero fields, two constant shorts and zero padding,
 * then the label as UTF-8 preceded by its sizes.
 */
package app.layout;

import app.codec.ByteSink;
import app.codec.ByteWriter;
import app.codec.CharClasses;
import app.codec.Encodings;
import app.codec.RecordType;

public final class NameRecord extends RecordBase {
    public String label;

    @Override
    public void write(ByteWriter out) {
        out.writeShort((short) 0);
        if (CharClasses.isNullRef(null)) {
            throw null;
        }
        out.writeInt(0);
        out.writeShort((short) -1);
        out.writeShort((short) -8531);
        byte[] pad = new byte[16];
        ((ByteSink) out.sink).fillBytes(pad, 0, 16);

        byte[] spad = new byte[4];
        ((ByteSink) out.sink).fillBytes(spad, 0, 4);

        byte[] b1 = Encodings.utf8().encode(label);
        // The 6 covers the int length and the short 3 written before the bytes, so a two-byte
        // label gives 8.
        int len = b1.length + 6;
        out.writeInt(len);
        out.writeInt(b1.length);
        out.writeShort((short) 3);
        ((ByteSink) out.sink).fillBytes(b1, 0, b1.length);
    }

    @Override
    public RecordType getType() {
        return RecordBase.NAME_TYPE;
    }
}
