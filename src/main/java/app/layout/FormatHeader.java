/*
 * Writes a binary hyperlink header for fields of types 3, 37, 72 and 88, and reports whether such
 * a field carries hyperlink content. writeHeader takes a bookmark name from each reference type,
 * or the address, sub-address and target from type 88. It then writes a marker byte, the SIGNATURE
 * bytes, the integer 2 and a flag word. Only the non-empty strings follow.
 */
package app.layout;

import system.BinaryWriter;
import app.codec.ByteSink;
import system.TextUtils;

public final class FormatHeader {

	public static byte[] SIGNATURE = { (byte) 0xd0, (byte) 0xc9, (byte) 0xea, (byte) 0x79, (byte) 0xf9, (byte) 0xba, (byte) 0xce, (byte) 0x11, (byte) 0x8c, (byte) 0x82, (byte) 0x00, (byte) 0xaa, (byte) 0x00, (byte) 0x4b, (byte) 0xa9, (byte) 0x0b
	};

	public static boolean isSupportedType(int c) {
		return c == 3 || c == 37 || c == 72 || c == 88;
	}

	public static void writeHeader(BinaryWriter writer, Field round) {
		round.getFieldType();
		hasSubContent(round);

		int type = round.getFieldType();

		int flags;
		String f, title, pos;
		// Reference fields (3, 72, 37) supply only a bookmark name, stored as title. The hyperlink
		// field (88) also supplies the address and target. Any other type leaves all three strings
		// empty, so only flags 0 are written.
		switch (type) {
		default:
			f = title = pos = "";
			break;
		case 3:
			title = ((RefField) round).getBookmarkName();
			f = null;
			pos = null;
			break;
		case 72:
			title = ((NoteRefField) round).getBookmarkName();
			f = null;
			pos = null;
			break;
		case 37:
			title = ((PageRefField) round).getBookmarkName();
			f = null;
			pos = null;
			break;
		case 88:
			HyperlinkField p = (HyperlinkField) round;
			f = p.getAddress();
			title = p.getSubAddress();
			pos = p.getTarget();
			break;
		}

		writer.writeByte((byte) 0x08);
		((ByteSink) writer.stream).write(SIGNATURE, 0, SIGNATURE.length);
		writer.writeInt(2);

		// Each bit marks an optional string that follows: 0x80 for the target, 3 for the address
		// and 8 for the title. For example, an address plus a sub-address with no target gives 3 |
		// 8 = 0x0B.
		flags = TextUtils.isNotEmpty(pos) ? 0x80 : 0;
		flags |= TextUtils.isNotEmpty(f) ? 3 : 0;
		flags |= TextUtils.isNotEmpty(title) ? 8 : 0;
		writer.writeInt(flags);

		// The strings come in the order target, address, title. The address is written as a URL
		// moniker preceded by its class id bytes.
		if (TextUtils.isNotEmpty(pos)) {
			RtfSupport.writeUtf16Prefixed(pos, writer);
		}
		if (TextUtils.isNotEmpty(f)) {
			UrlMoniker r = new UrlMoniker(f);
			byte[] clsid = MonikerClsids.URL.toByteArray();
			((ByteSink) writer.stream).write(clsid, 0, clsid.length);
			r.write(writer);
		}
		if (TextUtils.isNotEmpty(title)) {
			RtfSupport.writeUtf16Prefixed(title, writer);
		}
	}

	/**
	 * Null fields and other types return false. Page references count only when their switches
	 * hold \h, and hyperlink fields always count.
	 */
	public static boolean hasSubContent(Field round) {
		if (round == null) {
			return false;
		}

		switch (round.getFieldType()) {
		default:
			return false;
		case 3:
			return ((RefField) round).isHyperlink();
		case 72:
			return ((NoteRefField) round).isHyperlink();
		case 37:
			return ((PageRefField) round).getSwitches().get("\\h") != null;
		case 88:
			return true;
		}
	}

}
