/*
 * A width and height value that can be copied and compared. newDefault hands out a copy of the
 * default registered under key 1650, so callers can change it without touching that default.
 */
package app.layout;

import java.util.Objects;

public final class IntPair extends ResourceHolder implements PropertyValue, Cloneable {
    public int width;
    public int height;

    public static IntPair newDefault() {
        IntPair element = (IntPair) PropertyDefaults.get(1650);
        // Throws if no default is registered for this key.
        Objects.requireNonNull(element);
        try {
            return (IntPair) element.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final boolean equals(Object o) {
        boolean result = false;
        if (o != null) {
            Class cls = o.getClass();
            // Only an exact IntPair matches, not a subclass.
            if (IntPair.class == cls) {
                IntPair other = (IntPair) o;
                if (this.width == other.width && this.height == other.height) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }

        return result;
    }

    @Override
    public final PropertyValue copy() {
        try {
            return (IntPair) this.clone();
        } catch (CloneNotSupportedException cnse) {
            throw new IllegalStateException(cnse);
        }
    }

    public IntPair(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final int hashCode() {
        // For example, width 2 and height 3 give 794 XOR 3 = 793.
        return this.width * 397 ^ this.height;
    }

    @Override
    public final boolean isHidden() {
        return false;
    }
}
