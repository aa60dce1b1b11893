/*
 * Makes Element instances for the registry. A non-null original, which must be an ElementImpl, is
 * duplicated through its copy constructor; null produces a fresh STANDARD variant.
 */
package app.codec;

public final class ElementFactory implements ElementRegistry.Factory<Element> {

    @Override
    public final Element create (Element original) {
        if (original != null) {
            return new ElementImpl ((ElementImpl) original);
        } else {
            return ElementRegistry.newElement(ElementRegistry.Variant.STANDARD);
        }
    }
}
