/*
 * Reads a four-byte record header from the reader in a fixed order.
 */
package app.layout;

public final class RecordHeader {
	public boolean enabled;
	public byte first;
	public byte second;
	public byte third;

	public RecordHeader(RecordReader reader) {
		this.first = reader.readByte();
		this.second = reader.readByte();
		this.third = reader.readByte();
		// Only an exact value of 1 in the fourth byte sets enabled; any other value, including 2,
		// leaves it false.
		this.enabled = reader.readByte() == 1;
	}
}
