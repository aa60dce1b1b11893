/*
 * Encodes a byte range as standard Base64 text with '=' padding, and builds a reverse table
 * mapping each alphabet character to its 6-bit value.
 */
package app.codec;

import java.util.Arrays;

public final class Base64Encoder {
    public static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    public static final int[] DECODE_TABLE = new int[256];

    public static String encode(byte[] data, int offset, int length) {
        char[] chars;
        if (length != 0) {
            // Four characters per started group of three bytes, so 5 bytes give ((5-1)/3+1)*4 = 8
            // characters.
            chars = new char[((length - 1) / 3 + 1) << 2];
            int out = 0;
            int whole = length / 3 * 3;

            int pos;
            for (pos = 0; pos < whole; pos += 3) {
                // Three bytes are joined into 24 bits and split into four 6-bit alphabet indexes,
                // high bits first.
                int bits = (data[(pos + offset)] & 255) << 16 | (data[(pos + offset + 1)] & 255) << 8 | data[(pos + offset + 2)] & 255;
                int second = out + 1;
                chars[out] = ALPHABET[bits >>> 18 & 63];
                int third = second + 1;
                chars[second] = ALPHABET[bits >>> 12 & 63];
                int fourth = third + 1;
                chars[third] = ALPHABET[bits >>> 6 & 63];
                chars[fourth] = ALPHABET[bits & 63];
                out = fourth + 1;
            }

            // Pad the last one or two leftover bytes
            int remainder = length - whole;
            if (remainder > 0) {
                // Leftover bytes are shifted so their 8 or 16 bits fill the top of an 18-bit
                // value; for the single byte 0x4D this yields indexes 19 and 16, giving "TQ==".
                int bits = (data[(offset + whole)] & 255) << 10;
                if (remainder == 2) {
                    bits |= (data[(offset + length - 1)] & 255) << 2;
                }

                chars[chars.length - 4] = ALPHABET[bits >>> 12];
                chars[chars.length - 3] = ALPHABET[bits >>> 6 & 63];
                chars[chars.length - 2] = remainder == 2 ? ALPHABET[bits & 63] : 61;
                chars[chars.length - 1] = 61;
            }
        } else {
            chars = new char[0];
        }

        return new String(chars);
    }

    static {
        Arrays.fill(DECODE_TABLE, -1);

        for (int index = 0; index < ALPHABET.length; ++index) {
            DECODE_TABLE[ALPHABET[index]] = index;
        }

        // '=' maps to 0 instead of keeping -1 like the other bytes outside the alphabet.
        DECODE_TABLE[61] = 0;
    }
}
