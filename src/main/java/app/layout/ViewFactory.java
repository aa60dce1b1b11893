/*
 * Turns a render context into a LayoutNode2 for callers.
 */
package app.layout;

public interface ViewFactory {
    LayoutNode2 convertSource(RenderContext renderContext);
}
