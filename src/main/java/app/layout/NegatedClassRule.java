/*
 * Recognises a negated class written as "[^", a body and "]:", followed by more text. startMatch
 * records where the body starts, and readBody finds the "]:" and returns the text after it up to
 * TextUtils.findEnd. extract and getSuffix reuse the indices those two stored, so they must run
 * after them on the same text. accept decides which child tokens join items.
 */
package app.layout;

import app.codec.FloatBits;
import app.codec.StringUtils;

public final class NegatedClassRule extends ClassRule {
    public int startIndex, endIndex;

    @Override
    public String startMatch(String text, int pos) {
        if (pos + 2 > text.length()) {
            return "";
        }
        int idx = StringUtils.findPrefixAt(text, "[^", pos, 2, 3);
        if (idx == -1) {
            return "";
        }
        startIndex = pos + 2;
        return "[^";
    }

    @Override
    public String readBody(String text, int pos) {
        if ("".equals(prefix)) {
            return "";
        }
        endIndex = StringUtils.indexOfAt(text, "]:", startIndex, 3);
        if (endIndex == -1) {
            return "";
        }
        int end = TextUtils.findEnd(text, endIndex + 2, text.length() - 1);
        if (end <= endIndex + 2) {
            return "";
        }
        // The end argument reduces to end, so the result runs from just after "]:" up to end.
        String bodyStr = text.substring(endIndex + 2, end - endIndex - 2 + endIndex + 2);
        return bodyStr;
    }

    /**
     * Ignores start and end and slices from startIndex to endIndex: for "x[^abc]:" at pos 1 with a
     * non-empty prefix these are 3 and 6, giving abc.
     */
    @Override
    public String extract(String text, int start, int end) {
        if ("".equals(prefix)) {
            return "";
        }
        if (endIndex == -1) {
            return "";
        }
        String body = text.substring(startIndex, endIndex - startIndex + startIndex);
        return body;
    }

    @Override
    public String getSuffix(String suffix, int level, int depth) {
        if ("".equals(prefix)) {
            return "";
        }
        if (endIndex == -1) {
            return "";
        }
        return "]:";
    }

    @Override
    public boolean matches(String text, int pos) {
        if (!matchesHead(text, pos)) return false;
        if ("".equals(prefix)) return false;
        if ("".equals(suffix)) return false;
        if (name.length() <= 0) return false;
        if (charCount() > 3) return false;
        if (!NameUtils.isValidName(name, 0, name.length() - 1)) return false;
        return true;
    }

    @Override
    public int getLevel() {
        return 2;
    }

    @Override
    public int getDepth() {
        return 3;
    }

    @Override
    public byte getKind() {
        return (byte) 21;
    }

    @Override
    public void process(Visitor visitor) {
    }

    /**
     * Kind 21 clears matched and is refused; kind 22 joins only if this rule is non-empty and the
     * child is longer than 3, otherwise it gets status 2 and is refused. Any other kind joins,
     * with kind 11 first replaced by a new ValueToken, and each joined token gets this as owner.
     */
    @Override
    public boolean accept(Token child) {
        switch (child.getKind()) {
            default:
                if (child.getKind() == 11) {
                    child = new ValueToken();
                }
                FloatBits.addToList(items, child);
                child.owner = this;
                return true;

            case 22:
                if (isEmpty() || child.getLength() <= 3) {
                    child.status = 2;
                    return false;
                }
                FloatBits.addToList(items, child);
                child.owner = this;
                return true;

            case 21:
                matched = false;
                return false;
        }
    }
}
