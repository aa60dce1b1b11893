/*
 * Holds the content octets of an ASN.1 enumerated value and rejects encodings with a redundant
 * sign byte. It writes the value as tag 10, then the length, then the content. Equality and
 * hashing compare only the octets.
 */
package app.codec;

import java.io.IOException;

public final class AsnEnumerated extends Asn1Object {
    public static AsnEnumerated[] cache = new AsnEnumerated[12];
    public byte[] value;

    public AsnEnumerated(byte[] raw) {
        if (raw.length > 1) {
            boolean malformed = false;
            // A leading 0x00 before a byte with its top bit clear is a redundant sign byte, and so
            // is 0xFF before a byte with it set. For example, {0x00, 0x05} is rejected and {0x00,
            // 0x85} is accepted. Single-byte values are never checked.
            if (raw[0] == 0 && (raw[1] & 0x80) == 0) {
                malformed = true;
            } else if (raw[0] == (byte) 255 && (raw[1] & 0x80) != 0) {
                malformed = true;
            }
            if (malformed) {
                throw new IllegalArgumentException("malformed enumerated");
            }
        }
        value = ByteUtils.copyOf(raw);
    }

    @Override
    public final int hashCode() {
        return ByteUtils.hash(value);
    }

    @Override
    public final boolean asn1Equals(Asn1Object other) {
        if (!(other instanceof AsnEnumerated)) {
            return false;
        }
        AsnEnumerated enumerated = (AsnEnumerated) other;
        return ByteUtils.arraysEqual(value, enumerated.value);
    }

    @Override
    public final int getEncodedLength() {
        // The length is one tag byte, plus the size of the length field, plus the content.
        return 1 + Asn1Length.encodedLength(value.length) + value.length;
    }

    @Override
    public final void encodeTo(Asn1Output output) throws IOException {
        output.writeEncoded(10, value);
    }

    @Override
    public final boolean isConstructed() {
        return false;
    }
}
