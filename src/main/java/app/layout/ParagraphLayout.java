/*
 * Holds paragraph spacing values whose setters reject negatives, plus count and limit arrays.
 * getMinimum takes the larger of padding and the lower limit, and getMaximum never drops below
 * that minimum. isClosed is true only while padding is zero or less and setIndent has never been
 * called.
 */
package app.layout;

import core.CountArray;
import core.LimitArray;

public final class ParagraphLayout {
    public int offset;
    public int indent;
    public int padding;
    public boolean indentSet;
    public CountArray counts = new CountArray(6);
    public LimitArray limits = new LimitArray(3, null);

    public final int getMaximum() {
        // Example: padding 5, lower 3 and upper 2 give minimum 5 and maximum 5; with upper 9 the
        // maximum becomes 9.
        return Math.max(this.getMinimum(), this.limits.upper);
    }

    public final void setOffset(int offset) {
        if (offset < 0) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
        } else {
            this.offset = offset;
        }
    }

    public final void setPadding(int padding) {
        if (padding < 0) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
        } else {
            this.padding = padding;
        }
    }

    public final boolean isClosed() {
        return this.padding <= 0 && !this.indentSet;
    }

    public final int getMinimum() {
        return Math.max(this.padding, this.limits.lower);
    }

    public final void setIndent(int indent) {
        if (indent < 0) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
        } else {
            this.indent = indent;
            this.indentSet = true;
        }
    }
}
