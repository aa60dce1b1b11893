/*
 * Draws uniformly random integers from 1 to order - 1 by rejection sampling.
 */
package app.codec;

import java.math.BigInteger;
import java.security.SecureRandom;

public final class RandomScalarGenerator implements ScalarSource {
    public static final BigInteger ZERO = BigInteger.valueOf(0L);

    public BigInteger order;
    public SecureRandom random;

    public final BigInteger nextScalar() {
        int numBits = this.order.bitLength();
        BigInteger candidate;
        // Each draw uses the bit length of order, so order 11 (4 bits) yields 0 to 15, and 0 and
        // 11 to 15 are drawn again.
        do {
            candidate = new BigInteger(numBits, this.random);
        } while (candidate.equals(ZERO) || candidate.compareTo(this.order) >= 0);
        return candidate;
    }
}
