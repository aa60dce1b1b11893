/*
 * Both copy methods use `Object.clone`, which makes a shallow copy: `name`, `value` and any
 * object-valued subclass fields are shared with the original, and only primitives such as `isSet`
 * are duplicated. If the runtime class is not `Cloneable`, the `CloneNotSupportedException` is
 * rethrown as an `IllegalStateException`.
 */
package app.layout;

public abstract class CopyableProperty extends PropertyValue {
    public boolean isSet;
    public String name = "";
    public String value = "";

    @Override
    public final PropertyValue copyValue() {
        Object copy;
        try {
            copy = clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        return (CopyableProperty) copy;
    }

    @Override
    public final Object duplicate() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

}
