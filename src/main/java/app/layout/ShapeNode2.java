/*
 * Declares a styled node that builds a drawing shape for a layout rectangle and can copy itself.
 */
package app.layout;

import app.codec.DrawingShape;
import app.codec.Rect2;

public interface ShapeNode2
{
    DrawingShape createShape(Rect2 layout, RenderState context, boolean hasText);

    void attachTo(RenderState context);

    void applyStyle(StyleInfo style, boolean inherit);

    boolean isVisible();

    ShapeNode2 copy();
}
