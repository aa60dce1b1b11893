/*
 * A named layout item that repeats its child items once for each data point selected by its value
 * map. It is a container: applying it changes the context's current point, copying it either
 * shares or duplicates its children, and its kind and name come from its own fields.
 */
package app.layout;

import java.util.ArrayList;
import java.util.Iterator;

import app.codec.FloatBits;

public final class NamedGroup extends LayoutItem
{
    public String name;
    public String description;
    public ArrayList<LayoutItem> children;
    public ValueBag valueMap = new ValueBag(2);

    @Override
    public final void applyToContext(LayoutContext context) {
        // The selection is made relative to the point that is current when this group is applied,
        // so nested groups select from their parent's point.
        ArrayList<DataPoint> points = ((DiagramEngine)context.engine).model.selectPoints(this.valueMap, (DataPoint)context.currentPoint);
        DataPoint previous = (DataPoint)context.currentPoint;
        Iterator<DataPoint> pointIterator = points.iterator();

        // every child is applied once for each selected point
        while(pointIterator.hasNext()) {
            // Each child sees the selected point as context.currentPoint. If no points are
            // selected, no child runs at all.
            context.currentPoint = pointIterator.next();
            Iterator<LayoutItem> childIterator = this.children.iterator();

            while(childIterator.hasNext()) {
                LayoutItem child = childIterator.next();
                child.applyToContext(context);
            }
        }

        // Restores the caller's point so that siblings applied after this group still see the
        // point they started with.
        context.currentPoint = previous;
    }

    /**
     * Clones this group, then gives the copy a fresh list holding deep copies of every child, so
     * edits to the copy's children leave this group untouched.
     */
    @Override
    public final LayoutItem deepCopy() {
        Object cloned;
        try {
            cloned = this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }

        NamedGroup copy = (NamedGroup)cloned;
        copy.children = new ArrayList<>(this.children.size());
        Iterator<LayoutItem> childIterator = this.children.iterator();

        while(childIterator.hasNext()) {
            LayoutItem child = childIterator.next();
            FloatBits.append(copy.children, child.deepCopy());
        }

        return copy;
    }

    @Override
    public final Object copyObject() {
        // A plain clone that shares the same children list and value map with this group, unlike
        // deepCopy.
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final int getKind() {
        return 5;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final void setName(String name) {
        this.name = name;
    }
}
