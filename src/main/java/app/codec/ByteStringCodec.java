package app.codec;

import app.render.VectorGraphicsUtils;

import java.util.Objects;

/**
 * A text encoding based on the content of a font encoding table.
 */

public final class ByteStringCodec extends TextEncodingBase
{
    /**
     * The font encoding table.
     */

	public EncodingTable charTable;

    @Override
	public final int getWidth(final int charCode) {
        final EncodingTable table = this.charTable;
        final String codePointToString = VectorGraphicsUtils.codePointToString(charCode);
        // Fails with NullPointerException before measuring when no table is set.
        Objects.requireNonNull(table);
        // The whole string goes into one measure call, even when the code point yields several
        // chars.
        final char[] charArray = codePointToString.toCharArray();
        return table.measure(charArray, 0, charArray.length);
    }

	@Override
	public final String decodeBytes(final byte[] array) {
        return this.charTable.decode(array);
    }

	/**
	 * Behaves exactly like decodeBytes; both delegate to the same table.
	 */
	@Override
	public final String decodeText(byte[] array) {
		return this.charTable.decode(array);
    }

    /**
     * Creates a new instance of the ByteStringCodec class.
     * 
     * @param table The font encoding table to use.
     */

	public ByteStringCodec(EncodingTable table) {
		super(1);
		this.charTable = table;
	}


}
