/*
 * Holds the drawing data for a sized element. Every field is public and starts null except
 * options, which is created up front.
 */
package app.layout;

import core.DrawOptions;
import app.codec.NumberWordFormatter;
import core.ShadowEffect;
import drawing.ShapeStyle;

public final class DrawnShape extends SizedElement {
    public NumberWordFormatter picture;
    public BorderSpec border;
    public ShapeStyle style;
    public GeometryPath geometry;
    public DrawOptions options = new DrawOptions();
    public ShadowEffect shadow;

    public DrawnShape(float width, float height) {
        super(width, height);
    }
}
