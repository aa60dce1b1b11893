/*
 * Encodes a sequence in the indefinite-length form: tag byte 48, length byte 128, each element's
 * encoding, then two zero end-of-contents bytes.
 */
package app.codec;

import java.io.IOException;
import java.util.Enumeration;

public final class IndefiniteSequence extends Asn1SequenceBase
{
    /**
     * Create an empty sequence.
     */

	public IndefiniteSequence() {
	}

    /**
     * Create a sequence containing a vector of objects.
     */

	public IndefiniteSequence(final AsnInputStream asnInputStream) {
        super(asnInputStream);
    }

    /**
     * Create a sequence containing one object.
     */

	public IndefiniteSequence(final AsnEncodable2 asnEncodable2) {
        super(asnEncodable2);
    }

    @Override
	public final int encodedLength() throws IOException {
        // Adds each element's encoded length to the four fixed bytes, so elements of 3 and 5 bytes
        // give 12 and an empty sequence gives 4.
        int n = 0;
        final Enumeration s = this.getObjects();
        while (s.hasMoreElements()) {
            n += ((AsnEncodable2)s.nextElement()).toAsn1Primitive().encodedLength();
        }
        n += 2;
        return n + 2;
    }

    @Override
	public final void encodeTo(final Asn1Output asn1Output) throws IOException {
        // These two writes and the two closing zeros are the fixed bytes counted by encodedLength.
        asn1Output.write(48);
        asn1Output.write(128);
        final Enumeration s = this.getObjects();
        while (s.hasMoreElements()) {
            asn1Output.writeObject((AsnEncodable2)s.nextElement());
        }
        asn1Output.write(0);
        asn1Output.write(0);
	}
}
