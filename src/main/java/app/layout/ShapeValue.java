/*
 * An element of kind 12 whose double value is the attribute stored under key 30.
 */
package app.layout;

public final class ShapeValue extends AttributedElement {
    @Override
    public final int getKind() {
        return 12;
    }

    public final double getDoubleValue() {
        return (Double)this.getAttributes().get(30);
    }
}
