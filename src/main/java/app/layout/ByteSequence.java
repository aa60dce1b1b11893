/*
 * Pairs a byte array with a used length; computeBitLength turns a maximum value into a bit width
 * between 4 and 12 and throws above 12.
 */
package app.layout;

import app.codec.NumberUtil;

public final class ByteSequence {
    public byte[] data;
    public int length;

    public ByteSequence(byte[] data, int length) {
        this.data = data;
        this.length = length;
    }

    public static int computeBitLength(int maxValue) {
        // A log result of 8.3 rounds up to 9 bits, while 2.5 rounds to 3 and is raised to the
        // minimum of 4.
        int minBits = (int) Math.ceil(NumberUtil.log((double) maxValue, 2.0));
        int bitLength = Math.max(minBits, 4);
        if (bitLength > 12) {
            throw new IllegalArgumentException();
        }
        return bitLength;
    }
}
