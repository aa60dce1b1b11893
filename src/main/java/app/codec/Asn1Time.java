/*
 * Wraps an ASN.1 time that the constructor requires to be a GeneralizedTimeValue or a
 * UtcTimeValue. getInstance coerces those types, toAsn1Primitive hands the wrapped value to
 * encoding, and toString reads its text with the getter matching its type.
 */
package app.codec;

public final class Asn1Time extends AsnEncodable implements AsnChoice
{
    public Asn1Object value;

    public Asn1Time(Asn1Object value) {
		if (!(value instanceof GeneralizedTimeValue) && !(value instanceof UtcTimeValue)) {
			throw new IllegalArgumentException("unknown object passed to Time");
		}
		this.value = value;
    }
    
    public static Asn1Time getInstance(Object obj) {
    	// A null argument yields null, and an existing Asn1Time is returned as it is.
    	if (obj == null || obj instanceof Asn1Time) {
			return (Asn1Time) obj;
		}

		if (obj instanceof GeneralizedTimeValue) {
			return new Asn1Time((GeneralizedTimeValue) obj);
		}

		if (obj instanceof UtcTimeValue) {
			return new Asn1Time((UtcTimeValue) obj);
		}

		throw new IllegalArgumentException(MessageUtil.appendClassName(obj, new StringBuilder("unknown object in factory: ")));
    }

    @Override
	public final Asn1Object toAsn1Primitive() {
		return this.value;
    }

	@Override
	public final String toString() {
		return (this.value instanceof GeneralizedTimeValue) ? ((GeneralizedTimeValue) this.value).getTime() : ((UtcTimeValue) this.value).getAdjustedTime();
	}
}
