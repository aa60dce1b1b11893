/*
 * Resolves a theme fill from a shape index and applies the reference's colour to it.
 */
package app.layout;

public final class ShapeRef extends StyleReference
{
    public int shapeIndex;

    public final FillFormat resolveBackground(RenderState context)
    {
        FillFormat demographicSlide;

        // Indices 1 to 999 pick fill shapeIndex - 1 and 1001 or more pick background fill
        // shapeIndex - 1001, so 1002 selects background fill 1; 0, negatives and 1000 select
        // nothing.
        if (this.shapeIndex > 0 && this.shapeIndex <= 999)
        {
            ThemeRef layout = context.getTheme();
            if (layout != null)
            {
                demographicSlide = ((ThemeData)layout).getFormatScheme().getFill(this.shapeIndex - 1).copy();
            }
            else
            {
                demographicSlide = null;
            }
        }
        else if (this.shapeIndex >= 1001)
        {
            ThemeRef demographicLayout = context.getTheme();
            if (demographicLayout != null)
            {
                demographicSlide = ((ThemeData)demographicLayout).getFormatScheme().getBackgroundFill(this.shapeIndex - 1001).copy();
            }
            else
            {
                demographicSlide = null;
            }
        }
        else
        {
            demographicSlide = null;
        }

        // Without a theme or a valid index an EmptyFill is used, so applyColor has a target and
        // null is never returned.
        if (demographicSlide == null)
        {
            demographicSlide = new EmptyFill();
        }

        demographicSlide.applyColor(this.color);
        return demographicSlide;
    }
}
