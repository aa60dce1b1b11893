/*
 * Builds one constructed element from the DER forms of up to three optional inherited parts and a
 * tagged value, gathers them in memory and hands them to the output in a single write.
 */
package app.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Encodes its parts in DER and writes them as one constructed element.
 */
public final class AsnTaggedObject extends AsnSequenceBase {

	public AsnTaggedObject(
			AsnTagClass tagClass,
			AsnTemplate template,
			Asn1Object value,
			int tagNumber,
			Asn1Object object2) {
		super(tagClass, template, value, tagNumber, object2);
	}

	@Override
	public int encodedLength() throws IOException {
		return getEncodedContent().length;
	}

	@Override
	public void encode(Asn1Output output) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (first != null) {
			bytes.write(first.encode("DER"));
		}
		if (second != null) {
			bytes.write(second.encode("DER"));
		}
		if (third != null) {
			bytes.write(third.encode("DER"));
		}
		// The tagged value is appended last and unconditionally, so the element is never empty
		// even when all three parts are null.
		bytes.write(new AsnTagValue(true, tagNumber, content).encode("DER"));

		output.writeEncoded(32, 8, bytes.toByteArray());
	}
}
