/*
 * Binary record carrying an opaque byte payload behind a fixed GUID. writeBody and readBody share
 * one layout: the GUID, an int length, then the bytes.
 */
package app.layout;

import app.codec.BinaryReader;
import app.codec.BinaryWriter;
import app.codec.ByteSink;
import app.codec.Guid;

public final class ObjectPoolRecord extends BinaryRecord {
    public static Guid OBJECT_GUID = new Guid("{937c1a34-151d-4610-9ca6-a8cc9bdb5d83}");
    public byte[] data;

    public ObjectPoolRecord(byte[] data) {
        // The declared length is the payload plus 20: 16 GUID bytes and a 4-byte count. A 10-byte
        // payload therefore gives 30.
        super(1792, data.length + 20);
        this.data = data;
    }

    @Override
    public final void writeBody(BinaryWriter writer) {
        byte[] guidBytes = OBJECT_GUID.toBytes();
        ((ByteSink) writer.stream).write(guidBytes, 0, guidBytes.length);
        writer.writeInt(this.data.length);
        writer.writeBytes(this.data);
    }

    @Override
    public final void readBody(BinaryReader reader) {
        // The stored GUID is read and discarded without being compared.
        new Guid(reader.readBytes(16));
        this.data = reader.readBytes(reader.readInt());
    }

    public ObjectPoolRecord(int type, int length) {
        super(type, length);
    }
}
