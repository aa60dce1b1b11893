/*
 * Reads and writes a record field's payload in one of two forms chosen by kind. Kind 0 holds raw
 * bytes whose length comes from the header, and any other kind holds an int array whose element
 * count comes from the header. Writing mirrors reading, and for the int form it first refreshes
 * the header count from the array.
 */
package app.layout;

import app.codec.ByteReader;
import java.util.Arrays;

public final class IntArrayField extends RecordField {
    public Object value;
    public final int kind;

    public IntArrayField(int i) {
        // Only kind 1 passes 61726 as the first base argument; every other kind passes 0.
        super(i == 1 ? 61726 : 0, 0);
        this.kind = i;
    }

    @Override
    public final void read(ByteReader reader) {
        switch (this.kind) {
            case 0:
                this.value = reader.readBytes(this.header.length);
                return;
            default:
                int count = this.header.count;
                // The first allocation is capped at 256 so a large declared count does not reserve
                // memory up front. The array then doubles as reads fill it, never past count; for
                // a count of 600 the sizes run 256, 512, 600.
                int[] values = new int[Math.min(count, 256)];
                for (int i = 0; i < count; i++) {
                    if (i == values.length) {
                        values = Arrays.copyOf(values, (int) Math.min((long) count, (long) values.length * 2));
                    }
                    values[i] = reader.readInt();
                }
                this.value = values;
                return;
        }
    }

    @Override
    public final void write(Dispatcher writer) {
        switch (this.kind) {
            case 0:
                writer.writeBytes((byte[]) this.value);
                return;
            default:
                // The header count is set before any value is written, so it always matches the
                // array actually emitted.
                this.header.count = ((int[]) this.value).length;
                for (int i = 0; i < ((int[]) this.value).length; i++) {
                    writer.writeInt(((int[]) this.value)[i]);
                }
                return;
        }
    }
}
