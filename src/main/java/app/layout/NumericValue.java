/*
 * A double-valued node of kind 6: equality passes the base check first, then compares values with
 * MathUtil.isNearlyEqual, and the hash mixes 6 with the value's hash.
 */
package app.layout;

import app.codec.HashCodes;
import app.codec.MathUtil;

public final class NumericValue extends NumericBase {
    public double value;

    @Override
    public int getKind() {
        return 6;
    }

    @Override
    public boolean equals(Object other) {
        if (!super.equals(other)) {
            return false;
        }
        var v = (NumericValue) other;
        return MathUtil.isNearlyEqual(v.value, value);
    }

    @Override
    public int hashCode() {
        return 6 ^ HashCodes.doubleHash(value);
    }
}
