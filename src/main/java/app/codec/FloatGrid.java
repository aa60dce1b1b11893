/*
 * Stores a grid of values as float rows. getValue and setValue shift each column by the row's
 * entry in offsets, and reads truncate the float to int.
 */
package app.codec;

public final class FloatGrid extends Grid {
    public float[][] rows;

    public float[] firstRow;

    public FloatGrid(int width, int height) {
        super(4, width, height);
        this.rows = new float[height][];

        for (int row = 0; row < height; ++row) {
            this.rows[row] = new float[width];
        }

        // Height must be at least 1, because row 0 is cached here.
        this.firstRow = this.rows[0];
    }

    @Override
    public final int getFirstRowValue(int index) {
        return (int) this.firstRow[index + 0];
    }

    @Override
    public final int getValue(int row, int column) {
        return (int) this.rows[row][column + this.offsets[row]];
    }

    @Override
    public final void setValue(int row, int column, int value) {
        this.rows[row][column + this.offsets[row]] = value;
    }
}
