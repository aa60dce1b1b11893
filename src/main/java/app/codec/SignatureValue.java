/*
 * ASN.1 value made of two integers, r and s, read from a two-element sequence and written back in
 * the same order.
 */
package app.codec;

import java.math.BigInteger;
import java.util.Enumeration;

public final class SignatureValue extends AsnEncodable {
    public BigInteger rValue;
    public BigInteger sValue;

    public SignatureValue(AsnSequence seqn) {
        // Exactly two elements are accepted; any other count fails before any field is set.
        if (seqn.size() != 2) {
            throw new IllegalArgumentException("Bad sequence size: " + seqn.size());
        }

        Enumeration e = seqn.objects();
        // Elements are read in sequence order: the first becomes r and the second becomes s.
        rValue = AsnTemplate.from(e.nextElement()).getValue();
        sValue = AsnTemplate.from(e.nextElement()).getValue();
    }

    @Override
    public final Asn1Object toAsn1Object() {
        // Elements are added r then s, matching the order the constructor reads them in.
        AsnInputStream vector = new AsnInputStream(1);

        AsnTemplate encoder2 = new AsnTemplate(rValue);
        vector.elements.addElement(encoder2);
        AsnTemplate encoder3 = new AsnTemplate(sValue);
        vector.elements.addElement(encoder3);

        return new SequenceNode(vector, 1);
    }
}
