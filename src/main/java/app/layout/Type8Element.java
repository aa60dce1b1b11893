/*
 * A typed element whose getType always returns the constant type code 8.
 */
package app.layout;

public final class Type8Element extends TypedElement {

    @Override
    public final int getType() {
        return 8;
    }
}
