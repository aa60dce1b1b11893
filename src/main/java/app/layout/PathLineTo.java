/*
 * Represents a line-to path command. write emits it as an a:lnTo element holding its point. copy
 * duplicates the command together with its point. apply resolves the point against the render
 * item, draws a line from the item's current point to it, and moves the current point there.
 */
package app.layout;

import app.codec.PathBuilder;

public final class PathLineTo implements PathCommand, Cloneable
{

    @Override
    public final void write(final DrawingWriter ui)
    {
        ui.startElement("a:lnTo");
        ui.writePoint(this.point);
        ui.endElement(false);
    }

    @Override
    public final PathCommand copy()
    {
        PathLineTo lineTo;
        try
        {
            // The shallow clone still shares the point, which is replaced just below.
            lineTo = (PathLineTo) this.clone();
        }
        catch (final CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
        if (this.point != null)
        {
            // The point is copied so that the clone and the original never share one mutable
            // point; a null point stays null.
            lineTo.point = this.point.copy();
        }
        return lineTo;
    }

    @Override
    public final void apply(final PathContext node, final PathBuilder builder)
    {
        // apply requires the context to be a RenderItem, since the cast fails otherwise.
        final RenderItem item = (RenderItem) node;
        final long precPoint = item.resolve(this.point);
        builder.lineTo(item.currentPoint, precPoint);
        // Advancing the current point makes the next path command start where this line ended.
        item.currentPoint = precPoint;
    }

    public PathPoint point;

    public PathLineTo()
    {
    }

    public PathLineTo(final PathPoint point)
    {
        this.point = point;
    }
}
