/*
 * Pairs a byte payload with a cell alignment built from two sizes and a fixed third argument of
 * 10.
 */
package app.layout;

public final class EncodedGrid {
    public CellAlignment grid;
    public byte[] data;

    public EncodedGrid(int i, int i2, byte[] bArr) {
        this.grid = new CellAlignment(i, i2, 10);
        this.data = bArr;
    }
}
