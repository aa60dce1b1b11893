package app.layout;

import app.codec.ByteSink;

/**
 * Writes a fixed header of two short values, 0x501 then 0, to the sink.
 */
public final class PreambleWriter extends PreambleWriterBase {
	@Override
	public final void writeHeader(ByteSink dst) {
		dst.writeShort(0x501);
		dst.writeShort(0);
	}
}
