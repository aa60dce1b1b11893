/*
 * Zero-width token that never starts on a character and never conflicts; it matches only when its
 * own text is null or empty.
 */
package app.layout;

import util.TextUtil;

public final class TokenMatcher extends Token {

    /** {@inheritDoc} */
    @Override
    public boolean accepts(final String token, final int start) {
        if (!isValidAt(token, start)) return false;        // Skip invalid
        else if (start > 0 && start == token.length()) return false;
        return TextUtil.isNullOrEmpty(text);
    }

    /** {@inheritDoc} */
    @Override
    public int minimumLength() {
        return 0;
    }

    /** {@inheritDoc} */
    @Override
    public byte kind() {
        return 11;
    }

    /** {@inheritDoc} */
    @Override
    public boolean conflictsWith(final Token protection) {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isStart(final char character) {
        return false;
    }
}
