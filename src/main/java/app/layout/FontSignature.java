/*
 * Holds a 24-byte font signature and sets its code-page bits, with CODEPAGE_BITS giving the code
 * page for each bit position.
 */
package app.layout;

import app.codec.ArrayUtils;
import app.codec.CodePages;
import app.codec.ShortUtils;

public final class FontSignature {
    public static int[] CODEPAGE_BITS = new int[]{1252, 1250, 1251, 1253, 1254, 1255, 1256, 1257, 1258, 0, 0, 0, 0, 0, 0, 0, 874, 932, 936, 949, 950, 1361, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 869, 866, 865, 864, 863, 862, 861, 860, 857, 855, 852, 775, 737, 708, 850, 437};
    public byte[] signature;

    public FontSignature(byte[] byArray) {
        this.signature = byArray == null ? new byte[24] : byArray;
    }

    public final void setCodePageBit(int codePage) {
        int bit;
        // Code pages -1 and 1 change nothing, and 2 maps straight to bit 31. Other code pages are
        // normalized and looked up, and unknown ones are ignored.
        if (codePage == -1) {
            return;
        }
        if (codePage == 1) {
            return;
        }
        if (codePage == 2) {
            bit = 31;
        } else {
            int normalized = CodePages.normalize(codePage, 1252);
            bit = ArrayUtils.indexOf(CODEPAGE_BITS, normalized, 0, CODEPAGE_BITS.length);
        }
        if (bit < 0) {
            return;
        }
        // code page bits start at byte 16 of the signature
        int byteIndex = bit / 8 + 16;
        int bitIndex = bit % 8;
        byte[] byArray = this.signature;
        // Example: a normalized 1251 is at index 2, so byte 16 is updated with mask 0x04.
        byArray[byteIndex] = (byte)ShortUtils.setFlag(byArray[byteIndex] & 0xFF, (byte)(1 << bitIndex) & 0xFF, true);
    }
}
