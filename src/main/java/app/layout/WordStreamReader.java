/*
 * A RecordReader over a BinaryReader or a ByteSource that adds nothing beyond forwarding
 * constructors.
 */
package app.layout;

import app.codec.BinaryReader;
import app.codec.ByteSource;

public final class WordStreamReader extends RecordReader {
	public WordStreamReader(BinaryReader input) {
		super(input);
	}

	public WordStreamReader(ByteSource input) {
		super(input);
	}
}
