/*
 * A list whose contents are the first count entries of items. Equality, hashing and text output
 * read only those entries, so slots past count never matter.
 */
package app.codec;

import app.graphics.PathUtils;
import app.render.VectorGraphicsUtils;

public class StringList {
    /**
     * A shared zero-length array that every new instance starts with, with count 0.
     */
    public static String[] EMPTY = new String[0];
    public int count;
    public String[] items = EMPTY;

    @Override
    public boolean equals(Object other) {
        if (VectorGraphicsUtils.isSameReference(null, other)) {
            return false;
        }
        if (VectorGraphicsUtils.isSameReference(this, other)) {
            return true;
        }
        // other must be exactly StringList, not a subclass.
        if (other.getClass() != StringList.class) {
            return false;
        }
        StringList list = (StringList) other;
        // Null and identity were settled above, so the result rests on equal counts and on
        // itemsEqual.
        boolean flag = !VectorGraphicsUtils.isSameReference(null, list) && (VectorGraphicsUtils.isSameReference(this, list) || (this.count == list.count && itemsEqual(list)));
        return flag;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Entries are joined with single spaces, and null entries add no text, so ["a", null, "b"]
        // prints "a  b".
        for (int i = 0; i < this.count; i++) {
            if (i != 0) {
                builder.append(" ");
            }
            String currentValue = this.items[i];
            if (currentValue != null) {
                builder.append(currentValue);
            }
        }
        return builder.toString();
    }


    @Override
    public int hashCode() {
        int hashCode = 0;
        for (int i = 0; i < this.count; i++) {
            String s = this.items[i];
            // A null entry counts as 0 and the running hash is multiplied by 397 before each XOR,
            // so order changes the result.
            hashCode = (hashCode * 397) ^ (s == null ? 0 : s.hashCode());
        }
        return hashCode;
    }

    private boolean itemsEqual(StringList other) {
        for (int i = 0; i < this.count; i++) {
            // Both range checks pass whenever equals calls this, because the counts were already
            // found equal.
            PathUtils.requireInRange(i, 0, this.count - 1, "index");
            String current = this.items[i];
            PathUtils.requireInRange(i, 0, other.count - 1, "index");
            if (!StringUtils.areEqual(current, other.items[i])) {
                return false;
            }
        }
        return true;
    }
}
