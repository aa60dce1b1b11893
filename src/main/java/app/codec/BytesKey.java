package app.codec;

/**
 * A key made of a copy of a byte array and two integers, compared by value.
 */

public final class BytesKey
{
	public byte[] data;
	public int seed;
	public int index;

    /**
     * Stores a copy of the data; the index starts at -1.
     */
    public BytesKey(byte[] data, int seed) {
    	// Copied so that later changes to the caller's array cannot alter equality or the hash
    	// code.
    	this.data = ByteUtils.clone(data);
    	this.seed = seed;
    	this.index = -1;
    }

		@Override
    public final boolean equals(Object other) {
    	if (!(other instanceof BytesKey)) {
				return false;
			}
    	BytesKey other2 = (BytesKey) other;
    	return other2.seed == this.seed && other2.index == this.index && ByteUtils.areEqual(this.data, other2.data);
    }

		@Override
    public final int hashCode() {
    	// Uses the same three fields as equals; index -1 and seed 2 give 37 * hash(data) + 2 - 37.
    	int num = ByteUtils.hash(this.data) * 37 + this.seed;
    	return this.index * 37 + num;
    }
}
