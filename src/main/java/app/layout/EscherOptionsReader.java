/*
 * Reads an option record in one of two layouts into the inherited properties table. The
 * storage-entry constructor opens the contents stream and delegates to the stream constructor.
 * That constructor skips two 16-bit words, reads a 32-bit flags word and hands it to an
 * OptionTableReader. A fixed list of mask, byte size and property id triples is then read in
 * order.
 */
package app.layout;

import app.codec.DataReader;
import app.codec.StorageEntry;

/**
 * Option record read from a {@code contents} stream; a flags word tells which
 * options are present.
 */
public final class EscherOptionsReader extends EscherRecord {
	public EscherOptionsReader(StorageEntry rec, int format) {
		// Any format other than 1 is normalized to 0, so the stream constructor only ever sees 1
		// or 0.
		this(new DataReader(rec.getStream("contents")), format == 1 ? 1 : 0);
	}

	public EscherOptionsReader(DataReader in, int format) {
		if (format == 1) {
			in.readUShort();
			in.readUShort();
			// The unsigned 32-bit value is masked and then narrowed to int. If the top bit is set
			// the int is negative, but its bits are unchanged for the flag tests.
			int nCompounds = (int) (in.readUInt() & 0xFFFFFFFFL);
			OptionTableReader extracted = new OptionTableReader(in, properties);
			extracted.flags = nCompounds;
			extracted.readOption(1, 4, 31000);
			extracted.readOption(2, 4, 31005);
			extracted.readOption(4, 4, 31010);
			// The value read for mask 8 is kept because option 31015 depends on it below.
			int v_4 = extracted.readOption(8, 4, 31999);
			extracted.readOption(16, 4, 31040);
			extracted.readOption(64, 1, 31045);
			extracted.readOption(128, 4, 31050);
			extracted.readOption(256, 2, 31020);
			extracted.readOption(512, 2, 31055);
			extracted.readOption(1024, 2, 31060);
			extracted.readOption(2048, 2, 31065);
			extracted.readOption(4096, 2, 31070);
			// Passes the masked bit, either 8 or 0, together with the earlier value.
			extracted.readDependentOption((nCompounds & 8), v_4, 31015);
			extracted.readFlag((nCompounds & 32), 31025);
			return;
		} else {
			// In the format 0 layout, mask 8 is a plain flag rather than an option, mask 16 is a
			// 1-byte option, and more 4-byte options follow.
			in.readUShort();
			in.readUShort();
			int nCompounds = (int) (in.readUInt() & 0xFFFFFFFFL);
			OptionTableReader extracted = new OptionTableReader(in, properties);
			extracted.flags = nCompounds;
			extracted.readOption(1, 4, 31000);
			extracted.readOption(2, 4, 31005);
			extracted.readOption(4, 4, 31010);
			extracted.readOption(16, 1, 31045);
			extracted.readOption(32, 4, 31160);
			extracted.readOption(64, 4, 31165);
			extracted.readOption(128, 4, 31170);
			extracted.readOption(512, 4, 31175);
			extracted.readOption(1024, 4, 31180);
			extracted.readOption(2048, 4, 31185);
			extracted.readOption(4096, 4, 31186);
			extracted.readOption(8192, 4, 31190);
			extracted.readOption(16384, 2, 31490);
			extracted.readOption(32768, 2, 31195);
			extracted.readOption(65536, 2, 31070);
			extracted.readFlag((8 & nCompounds), 31025);
		}
	}
}
