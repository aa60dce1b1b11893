/*
 * Padding box property whose per-side members the base class builds from the "padding-" prefix.
 */
package app.layout;

/**
 * The 'padding' property.
 *
 */
public final class PaddingProperty extends BoxSideProperty {

    public PaddingProperty() {
        super("padding-");
    }

    public PaddingProperty(PaddingProperty other) {
        super(other);
    }

    @Override
    public Object copy() {
        return new PaddingProperty(this);
    }

    public PaddingProperty getSide(int side, boolean hypenCase) {
        // The cast throws ClassCastException if the base returns another property type.
        return (PaddingProperty)side(side, hypenCase);

    }
}
