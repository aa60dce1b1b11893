/*
 * Base class whose copy() returns this.clone() and rethrows CloneNotSupportedException as
 * IllegalStateException.
 */
package app.layout;

public abstract class Copyable implements Cloneable {
    public final Copyable copy() {
        try {
            return (Copyable) this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
