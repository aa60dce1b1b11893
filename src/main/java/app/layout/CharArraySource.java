package app.layout;

import app.codec.TypedValue;

/**
 * A text source which is backed by a char[]
 */
public final class CharArraySource extends TypedValue
{
	public char[] chars;
	public int position;

	/**
	 *
	 * @param seq the text to expose
	 */
	public CharArraySource(String seq)
	{
		super(8);
		this.chars = seq.toCharArray();
		this.position = 0;
	}

	/**
	 * resets the position to 0
	 */
	@Override
	public boolean reset() {
		position = 0;
		return true;
	}

	/**
	 * reads the next character
	 */
	@Override
	public char next() {
		return position < chars.length ? chars[position++] : '\u0000';
	}

	/**
	 * returns the number of characters left
	 */
	@Override
	public int remaining() {
		return chars.length - position;
	}
}
