/*
 * Returns the same fixed replacement string whatever text it is given; the resolver, font style
 * and label are only stored here.
 */
package app.layout;

import app.codec.ByteSink;
import app.codec.FontStyle;

/**
 * A very simple replacer that doesn't parse or interpret the characters.
 */
public class TextReplacer extends TextFilter {
	public String replacement;
	public ByteSink resolver;
	public FontStyle fontStyle;
	public String label;

	public TextReplacer(ByteSink repl, String spec) {
		this.resolver = repl;
		this.replacement = spec;
		// This form leaves label null and uses the default font style.
		this.fontStyle = FontStyle.DEFAULT;
	}

	public TextReplacer(ByteSink repl, String spec, String fontNumber, FontStyle fontStyle) {
		this.resolver = repl;
		this.replacement = spec;
		this.label = fontNumber;
		this.fontStyle = fontStyle;
	}

	@Override
	public final String replace(String ch) {
		return replacement;
	}
}
