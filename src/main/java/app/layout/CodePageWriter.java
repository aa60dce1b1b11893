/*
 * Wraps a byte sink in a StreamWriter that uses code page 1252. writeBuffer copies raw buffers
 * straight to the writer's underlying stream.
 */
package app.layout;

import app.codec.ByteBuf;
import app.codec.ByteSink;
import system.Encoding;
import system.StreamWriter;

public final class CodePageWriter {
	public StreamWriter writer;
	public static Encoding codePage = Encoding.getEncoding(1252);

	public CodePageWriter(ByteSink stream) {
		writer = new StreamWriter(stream, codePage, 4096);
	}

	public final void writeBuffer(ByteBuf buffer) {
		buffer.writeTo(writer.stream);
	}

}
