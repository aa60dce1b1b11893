/*
 * Measures and writes a SET of elements held by the base class, using one of two forms chosen by
 * the mode. Mode 0 uses each element's BER form and a BER output view; every other mode value uses
 * the DER form and a DER view. getContentLength sums the element lengths once and caches the total
 * in cachedLength, and both encodedLength and encode use that total.
 */
package app.codec;

import java.io.IOException;
import java.util.Enumeration;

public final class ConstructedSet extends AsnObject {

    /**
     * 0 selects the BER branches; any other value, including 1, falls to the DER branches.
     */
    public final int mode;

    /**
     * -1 means not yet computed; once getContentLength stores a total, later calls return it
     * without walking the elements again.
     */
    public int cachedLength = -1;

    public ConstructedSet(int type) {
        mode = type;
        switch (type) {
            case 1:
            case 0:
            default:
                cachedLength = -1;
        }
    }

    // Always uses mode 1, but passes false to the base class.
    public ConstructedSet(AsnInputStream input, byte marker) {
        super(input, false);
        mode = 1;
    }

    /**
     * Only type 1 passes true to the base class, while the mode keeps whatever type was given.
     */
    public ConstructedSet(AsnInputStream input, int type) {
        super(input, type == 1);
        mode = type;
        switch (type) {
            case 1:
            case 0:
            default:
                cachedLength = -1;
        }
    }

    @Override
    public int encodedLength() throws IOException {
        switch (mode) {
            case 0: {
                int content = getContentLength();
                return 1 + Asn1Length.lengthBytes(content) + content;
            }
            case 1:
            default: {
                int content = getContentLength();
                return 1 + Asn1Length.lengthBytes(content) + content;
            }
        }
    }

    @Override
    public void encode(Asn1Output output) throws IOException {
        switch (mode) {
            case 0: {
                Asn1Output out = output.berOutput();
                // The length is computed first because the header must carry it ahead of the
                // elements.
                int length = getContentLength();

                output.writeTag(49);
                output.writeLength(length);

                Enumeration<?> elements = getElements();
                while (elements.hasMoreElements()) {
                    // Elements go through the BER view, while the tag and length go straight to
                    // output.
                    out.writeObject((AsnEncodable2) elements.nextElement());
                }
                break;
            }
            case 1:
            default: {
                Asn1Output out = output.derOutput();
                int length = getContentLength();

                output.writeTag(49);
                output.writeLength(length);

                Enumeration<?> elements = getElements();
                while (elements.hasMoreElements()) {
                    out.writeObject((AsnEncodable2) elements.nextElement());
                }
                break;
            }
        }
    }

    public int getContentLength() throws IOException {
        switch (mode) {
            case 0: {
                if (cachedLength < 0) {
                    int total = 0;
                    Enumeration<?> elements = getElements();
                    while (elements.hasMoreElements()) {
                        AsnEncodable encodable = ((AsnEncodable2) elements.nextElement()).asEncodable();
                        // Each element is measured in BER form, so the total matches what the BER
                        // branch of encode writes.
                        total += encodable.berForm().encodedLength();
                    }
                    cachedLength = total;
                }
                return cachedLength;
            }
            case 1:
            default: {
                if (cachedLength < 0) {
                    int total = 0;
                    Enumeration<?> elements = getElements();
                    while (elements.hasMoreElements()) {
                        AsnEncodable encodable = ((AsnEncodable2) elements.nextElement()).asEncodable();
                        // Elements are measured in DER form here to match the DER view used by
                        // encode.
                        total += encodable.derForm().encodedLength();
                    }
                    cachedLength = total;
                }
                return cachedLength;
            }
        }
    }
}
