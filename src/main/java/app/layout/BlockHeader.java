/*
 * Parses a fixed binary header in a set order: two skipped 16-bit values, two unsigned 16-bit
 * offsets, a signed 16-bit cx and a 32-bit cy.
 */
package app.layout;

import app.codec.BinaryReader;

public final class BlockHeader {
    public int xOffset;
    public int yOffset;
    public int cx;
    public int cy;

    public BlockHeader(BinaryReader buffer) {
        buffer.readShort();
        buffer.readShort();
        this.xOffset = buffer.readShort() & '\uffff';
        this.yOffset = buffer.readShort() & '\uffff';
        this.cx = buffer.readShort();
        this.cy = buffer.readInt();
    }
}
