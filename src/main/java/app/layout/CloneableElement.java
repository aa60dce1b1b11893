/*
 * Copying this element always yields a new instance from the no-argument constructor.
 */
package app.layout;

public final class CloneableElement extends ElementTemplate {

    @Override
    public final DocumentElement createCopy() {
        return new CloneableElement();
    }
}
