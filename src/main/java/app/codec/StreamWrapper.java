/*
 * Turns a RawStream into ASN.1 objects: readObject wraps the parsed result, and asEncodable turns
 * parse failures into EncodingException.
 */
package app.codec;

import java.io.IOException;

public final class StreamWrapper implements ObjectReader, AsnEncodable2 {
    public RawStream stream;

    public StreamWrapper(RawStream rawStream) {
        this.stream = rawStream;
    }

    @Override
    public final Asn1Object readObject() throws IOException {
        try {
            return new ObjectParser(stream.parse());
        } catch (IllegalArgumentException ex) {
            throw new ParseFailure(ex.getMessage(), ex, 3);
        }
    }

    @Override
    public final Asn1Object asEncodable() {
        try {
            return this.readObject();
        } catch (IOException ex) {
            // Both failure kinds become the same unchecked EncodingException, so callers of
            // asEncodable need not handle IOException.
            throw new EncodingException("unable to get DER object", ex, 1);
        } catch (IllegalArgumentException ex) {
            throw new EncodingException("unable to get DER object", ex, 1);
        }
    }
}
