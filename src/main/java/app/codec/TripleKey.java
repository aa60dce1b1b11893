/*
 * Key parameters made of three BigIntegers compared by value. equals requires all three fields to
 * match, and hashCode XORs their hashes, so equal keys hash equally. A null field makes either
 * method throw.
 */
package app.codec;

import java.math.BigInteger;

public final class TripleKey implements KeyParameters {
    public BigInteger third;
    public BigInteger first;
    public BigInteger second;

    public TripleKey(BigInteger first, BigInteger second, BigInteger third) {
        this.third = third;
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof TripleKey)) {
            return false;
        }
        TripleKey key = (TripleKey) other;
        return key.first.equals(first) && key.second.equals(second) && key.third.equals(third);
    }

    @Override
    public final int hashCode() {
        // XOR ignores field order, so (a, b, c) and (b, a, c) share a hash, while equals still
        // tells them apart.
        return first.hashCode() ^ second.hashCode() ^ third.hashCode();
    }
}
