/*
 * Named style record whose state is 0 when created and 2 after a name passes validation; isActive
 * is true only at state 1. copy clones the fields and then deep-copies the parent style, so the
 * copy's parent is separate from the original's.
 */
package app.layout;

import app.util.Validation;

public final class NamedStyle implements Cloneable {
    public String name;
    public StyleNode parentStyle;
    public int weight;
    public int state;

    public final boolean isActive() {
        return this.state == 1;
    }

    public NamedStyle() {
        this.state = 0;
        this.weight = 1;
    }

    public final NamedStyle copy() {
        Object cloned;
        try {
            cloned = this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }

        NamedStyle copy = (NamedStyle)cloned;
        if (this.parentStyle != null) {
            copy.parentStyle = this.parentStyle.deepCopy();
        }

        return copy;
    }

    /**
     * An invalid name is ignored, leaving both the name and the state unchanged.
     */
    public final void setName(String name) {
        if (!Validation.isValidName(name)) {
            return;
        } else {
            this.name = name;
            this.state = 2;
        }
    }
}
