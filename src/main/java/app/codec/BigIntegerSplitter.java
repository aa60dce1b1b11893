/*
 * Contract for splitting one BigInteger into parts and exposing a MultiHolder result.
 */
package app.codec;

import java.math.BigInteger;

public interface BigIntegerSplitter {

  BigInteger[] splitValue(final BigInteger value);

  MultiHolder getResult();
}
