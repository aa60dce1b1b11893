/*
 * Supplies the ASN.1 primitive that IndefiniteSequence measures and writes for each element.
 */
package app.codec;

public interface AsnEncodable2
{
	Asn1Object toAsn1Primitive();
}
