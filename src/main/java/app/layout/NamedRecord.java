/*
 * A record that reads and writes a name, a value, an int level and short flags through a
 * serializer. write emits a fixed prefix and a length before the fields. The fields go out in the
 * same order read expects them, so the two must change together.
 */
package app.layout;

import app.codec.BinaryReader;
import app.codec.BinaryWriter;
import app.codec.Encoding;

public final class NamedRecord extends SerializableRecord {
    public String name;
    public String value;
    public int level;
    public short flags;

    @Override
    public final void read(RecordSerializer mapper) {
        mapper.readHeader();
        this.name = mapper.readString();
        this.value = mapper.readString();
        this.level = ((BinaryReader) mapper.stream).readInt();
        this.flags = mapper.readShort();
    }

    @Override
    public final void write(RecordSerializer mapper) {
        mapper.writeRecordStart((short) 22, this.tag);
        mapper.writeNameRecord((short) 62, Encoding.getDefault(), this.tag);
        mapper.writeShort((short) 14);
        byte[] name = mapper.getTextEncoder().encode(this.name);
        byte[] value = mapper.getTextEncoder().encode(this.value);
        // The length is the encoded name and value bytes plus 14; for example, 3 and 5 bytes give
        // 22.
        mapper.writeLength(name.length + value.length + 14);
        mapper.writeString(this.name);
        mapper.writeString(this.value);
        ((BinaryWriter) mapper.stream).writeInt(this.level);
        mapper.writeShort(this.flags);
    }

    public NamedRecord(String name) {
        super(name);
    }
}
