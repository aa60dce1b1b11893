package app.codec;

/**
 * Callback interface whose single method receives one page element.
 */
public interface ElementVisitor {
    void visit(PageElement element);
}
