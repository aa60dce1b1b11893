/*
 * Atom record carrying two ints, read and written in the same order (first, then second) for every
 * variant. The variant chosen at construction only picks the record type.
 */
package app.layout;

import app.util.RecordReader;

public final class PairRecord extends AtomRecord {

    public int first;
    public int second;

    public final int variant;

    public PairRecord(int variant) {
        // Variant 1 selects record type 61460; every other variant, including 0, selects 61463.
        super(variant != 1 ? 61463 : 61460, 0);
        this.variant = variant;
    }

    @Override
    public void readFrom(RecordReader data) {
        switch (variant) {
            case 0 -> {
                this.first = data.readInt();
                this.second = data.readInt();
            }
            default -> {
                this.first = data.readInt();
                this.second = data.readInt();
            }
        }
    }

    @Override
    public void writeTo(RecordWriter data) {
        switch (variant) {
            case 0 -> {
                data.writeInt(this.first);
                data.writeInt(this.second);
            }
            default -> {
                data.writeInt(this.first);
                data.writeInt(this.second);
            }
        }
    }
}
