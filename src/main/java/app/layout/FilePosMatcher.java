/*
 * Turns text that matches the filepos pattern into a position link. The ten digits after the
 * prefix become both the link offset and, prefixed with bm, the bookmark name.
 */
package app.layout;

import app.codec.NumberText;
import app.util.TextConcat;

/**
 * Matches links of the form filepos= followed by ten digits.
 */
public final class FilePosMatcher extends app.codec.LinkPatternMatcher
{
	@Override
	public final LinkMatch createMatch(String text)
	{
		// The prefix filepos= is eight characters long, so indexes 8 to 17 hold the digits. When
		// parseOrMin returns Integer.MIN_VALUE, no link is made.
		String value = text.substring(8, 8 + 10);
		int offset = NumberText.parseOrMin(value);
		if (offset == Integer.MIN_VALUE)
			return null;

		String bookmarkName = TextConcat.join("bm", value);
		return new PositionLink(text, bookmarkName, offset);
	}

	public FilePosMatcher(app.codec.TextEncoding processor)
	{
		super(processor, "filepos=[0-9]{10}");
	}
}
