/*
 * Constructs AsnTagClass objects for fixed OID strings when the interface is initialised. Only
 * rootOid and secondaryOid keep a reference, and pkcs9Created just holds true.
 */
package app.codec;

public interface OidRegistry 
{
	AsnTagClass rootOid = new AsnTagClass("1.2.410.200004.1.4");

	AsnTagClass secondaryOid = createSecondaryOid();

	static AsnTagClass createSecondaryOid() {
		new AsnTagClass("1.2.410.200004.1.7");
		new AsnTagClass("1.2.410.200004.1.15");
		return new AsnTagClass("1.2.410.200004.7.1.1.1");
	}

	boolean pkcs9Created = createPkcs9Oid();

	// Creates the OID while the interface is initialised.
	static boolean createPkcs9Oid() { 
		new AsnTagClass("1.2.840.113549.1.9.16.0.24");
		return true; 
	}
}
