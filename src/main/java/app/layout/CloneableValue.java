/*
 * Holds one mutable double and copies it through Object.clone, turning a clone failure into an
 * IllegalStateException.
 */
package app.layout;

public final class CloneableValue implements Cloneable {
    public final CloneableValue copy()   {
        CloneableValue clone;
        try {
            clone = (CloneableValue)(this.clone());
        }
        catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        return clone;
    }

    public double value;
}
