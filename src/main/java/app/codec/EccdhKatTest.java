/*
 * A known-answer test for a two-key elliptic-curve agreement. It derives two parameter sets from
 * one base context, uses the base private key as both the static and the ephemeral key, and
 * requires both public keys to share domain parameters. Each side multiplies the cofactor by its
 * private value mod order, multiplies the decoded public point by that result and keeps the x
 * coordinate. The two fixed-width values, ephemeral first, must equal the stored expected bytes,
 * or KatFailure is thrown.
 */
package app.codec;

import java.math.BigInteger;

public final class EccdhKatTest extends KatTest {
    public EccdhKatTest(EcParams.Curve curve) {
    }

    @Override
    public final void verify(Object listener) {
        FontRoot state = (FontRoot) listener;

        ParseOptions ctx1 = EcParams.baseOptions();
        ParseOptions keysA = EcParams.deriveOptions(ctx1);
        ParseOptions keysB = EcParams.deriveOptions(ctx1);

        EccKey key = (EccKey) ctx1.key;
        // The same key fills both the static and the ephemeral slot, so both agreement steps below
        // use one private value.
        EccKeyPair fullKey = new EccKeyPair(key, key);
        state.target = fullKey;

        ParsedKey publicA = (ParsedKey) keysA.params;
        ParsedKey publicB = (ParsedKey) keysB.params;

        DomainParams domainA = (DomainParams) publicA.params;
        DomainParams domainB = (DomainParams) publicB.params;
        if (!domainA.equals(domainB)) {
            throw new ParamException("Static and ephemeral keys have different domain parameters");
        }

        EccKey ecKeyA = state.target.staticKey;
        DomainParams paramsA = (DomainParams) ecKeyA.params;
        if (!paramsA.equals(publicA.params)) {
            throw new ParamException("ECCDH public key has wrong domain parameters");
        }

        // For example, cofactor 4, private value 3 and order 11 give 12 mod 11 = 1 as the
        // multiplier.
        BigInteger sharedA = paramsA.cofactor.multiply(ecKeyA.value).mod(paramsA.order);
        ECPoint pointA = ECPoints.decode(paramsA.curve, publicA.point);
        // A point at infinity is rejected both as input and as product, since neither has an x
        // coordinate to use.
        if (pointA.isInfinity()) {
            throw new IllegalStateException("Infinity is not a valid public key for ECCDH");
        }

        pointA = pointA.multiply(sharedA).normalize();
        if (pointA.isInfinity()) {
            throw new IllegalStateException("Infinity is not a valid agreement value for ECCDH");
        }

        BigInteger z1 = pointA.getXCoord().toBigInteger();

        EccKey ecKeyB = state.target.ephemeralKey;
        DomainParams paramsB = (DomainParams) ecKeyB.params;
        if (!paramsB.equals(publicB.params)) {
            throw new ParamException("ECCDH public key has wrong domain parameters");
        }

        BigInteger sharedB = paramsB.cofactor.multiply(ecKeyB.value).mod(paramsB.order);
        ECPoint pointB = ECPoints.decode(paramsB.curve, publicB.point);
        if (pointB.isInfinity()) {
            throw new IllegalStateException("Infinity is not a valid public key for ECCDH");
        }

        pointB = pointB.multiply(sharedB).normalize();
        if (pointB.isInfinity()) {
            throw new IllegalStateException("Infinity is not a valid agreement value for ECCDH");
        }

        BigInteger z2 = pointB.getXCoord().toBigInteger();

        // Rounds the field size in bits up to whole bytes, so 256 bits gives 32 and 521 gives 66;
        // both values are written at this same width.
        int byteLength = (paramsA.curve.fieldSize() + 7) / 8;
        byte[] paddedZ1 = BigIntBytes.toFixedBytes(byteLength, z1);
        byte[] paddedZ2 = BigIntBytes.toFixedBytes(byteLength, z2);

        // The ephemeral result comes first, then the static one; the expected bytes are compared
        // in exactly this order.
        byte[] combined = ByteUtils.concat(paddedZ2, paddedZ1);

        if(!ByteUtils.areEqual(EcParams.Curve.expected, combined)){
            throw new KatFailure("KAT ECCDHU agreement not verified");
        }
    }
}
