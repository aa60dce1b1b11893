package app.layout;

import app.codec.BinaryWriter;
import app.codec.ByteBuf;
import app.codec.ByteSink;
import app.codec.CultureInfo;
import app.codec.StyledElement;
import app.codec.UriUtils;

public final class OleObjectRecord extends StyledElement {
    public int type;

    public OleObjectRecord(int type) {
        super(6);
        this.type = type;
        CultureInfo.current();
        CultureInfo.current();
        CultureInfo.current();
    }

    @Override
    public final String getTagName() {
        return "\u0001Ole";
    }

    @Override
    public final void collectResources(BinaryWriter writer) {
        writer.writeInt(33554433);
        writer.writeInt(this.type == 2 ? 1 : 0);
        writer.writeInt(2);
        writer.writeInt(0);
        writer.writeInt(0);
        if (this.type == 2) {
            writer.writeInt(0);
            Moniker moniker;
            if (UriUtils.isUrl(null)) {
                moniker = new RemoteMoniker(null);
            } else {
                FileMoniker fileMoniker = new FileMoniker();
                moniker = fileMoniker;
                fileMoniker.path = null;
            }
            ByteBuf buffer = new ByteBuf(0);
            moniker.writeTo(new BinaryWriter(buffer, 17));
            writer.writeInt((int) buffer.getLength() + 16 + 4);
            byte[] body = buffer.toByteArray();
            byte[] classId = moniker.getClassId().toBytes();
            ((ByteSink) writer.stream).write(classId, 0, classId.length);
            int length = body.length;
            ((ByteSink) writer.stream).write(body, 0, length);
            writer.writeInt(-1);
            throw null;
        }
    }
}
