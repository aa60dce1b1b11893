/*
 * Adds three ints, reduces the sum with IntMath.mod by modulus, then shifts the result by offset.
 */
package app.codec;

public final class HashUtil {
    public static int combine(int x, int y, int z, int modulus, int offset) {
        int sum = x + y + z;
        return IntMath.mod(sum, modulus) + offset;
    }
}
