package app.codec;

import java.io.IOException;

/**
 * The OctetStringObject class represents a string in an ASN.1 object that has bytes as value.
 */

public final class OctetStringObject extends Asn1Object implements Asn1String
{
	public final byte[] bytes;

    /**
     * Stores a copy of the specified bytes.
     */
    public OctetStringObject(byte[] bytes) {
    	// Copied so that later changes to the caller's array leave the value, hash and equality
    	// unchanged.
    	this.bytes = ByteUtils.clone(bytes);
    }

		@Override
    public final String getString() {
    	return StringUtil.fromBytes(this.bytes);
    }

    @Override
    public final int hashCode() {
    	// Hashes the content only, which keeps it consistent with asn1Equals.
    	return ByteUtils.hash(this.bytes);
    }

		/**
     * Returns the length of the encoding: tag, length octets and content.
     */
    @Override
    public final int encodedLength() {
    	// One tag octet, plus the length octets, plus the content; 10 bytes with a one-octet
    	// length give 12.
    	return 1 + Asn1Length.lengthOf(this.bytes.length) + this.bytes.length;
    }

    @Override
    public final boolean isConstructed() {
    	return false;
    }

		/**
     * Compares the current OctetStringObject object with another Asn1Object object.
     */
    @Override
    public final boolean asn1Equals(final Asn1Object other) {
    	if (!(other instanceof OctetStringObject)) {
    		return false;
    	}
    	var other2 = (OctetStringObject)other;
    	return ByteUtils.areEqual(this.bytes, other2.bytes);
    }

		/**
     * Writes the encoding with tag 21.
     */
    @Override
    public final void encodeTo(final Asn1Output out) throws IOException {
    	// Tag 21 fits in the single tag octet that encodedLength counts.
    	out.writeEncoded(21, this.bytes);
    }
}
