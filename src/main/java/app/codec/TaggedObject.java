/*
 * ASN.1 context-specific tagged object that computes its encoded length and writes its DER
 * encoding in either explicit or implicit form, based on the DER form of the wrapped object.
 */
package app.codec;

import java.io.IOException;

public final class TaggedObject extends TaggedBase {
    public static final byte[] EMPTY = new byte[0];

    public TaggedObject(boolean explicit, int tagNumber, AsnEncodable2 obj) {
        super(explicit, tagNumber, obj);
    }

    @Override
    public final int encodedLength() throws IOException {
        Asn1Object valueNode = this.object.asEncodable().toDerObject();
        int valueLength = valueNode.encodedLength();

        // Explicit form wraps the whole inner encoding: for an inner encoding of 5 bytes, a 1-byte
        // tag and a 1-byte length give 7.
        if (this.isExplicit) {
            int tagByteLength = Asn1Length.tagSize(tagBytes);
            int lengthByteLength = Asn1Length.lengthSize(valueLength);
            return valueLength + tagByteLength + lengthByteLength;
        }

        // refer encoding details in `encode` method.

        int tagByteLength = Asn1Length.tagSize(tagBytes);
        // Implicit form subtracts one byte, for the inner value's own tag, which this object's tag
        // replaces.
        return (valueLength - 1) + tagByteLength;
    }

    @Override
    public final void encode(Asn1Output out) throws IOException {
        Asn1Object valueNode = this.object.asEncodable().toDerObject();
        // In implicit form the constructed bit follows the inner value; explicit form is always
        // constructed.
        boolean isConstructed = isExplicit || valueNode.isConstructed();

        if (isExplicit) {
            // context-specific, constructed
            int header = 160;
            out.writeTag(header, this.tagBytes);
            out.writeLength(valueNode.encodedLength());
            out.writeObject(valueNode);
        } else {
            if (isConstructed) {
                // context-specific, constructed
                int header = 160;
                out.writeTag(header, this.tagBytes);
            } else {
                // context-specific, primitive
                int header = 128;
                out.writeTag(header, this.tagBytes);
            }

            // The inner value is encoded through an EncodingSink over the same underlying stream,
            // after this object's tag has been written.
            Asn1Output.EncodingSink encOS = new Asn1Output.EncodingSink(out.stream);
            valueNode.encode(encOS);
        }
    }

    @Override
    public final boolean isConstructed() {
        // Gives the same answer as the isConstructed test in encode, so length and encoding agree.
        return this.isExplicit || this.object.asEncodable().toDerObject().isConstructed();
    }

}
