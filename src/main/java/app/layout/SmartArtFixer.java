/*
 * Patches deep copies of specific diagram layout trees. Each fixer walks a fixed path of children,
 * checking at every step the list size, the child index and the element type. A fixer changes only
 * its copy and returns that copy, or returns the untouched source as soon as any check fails.
 * LAYOUT_IDS holds two layout identifiers as a set.
 */
package app.layout;

import app.codec.FloatBits;
import app.codec.UriSet;
import java.util.ArrayList;

public final class SmartArtFixer
{

    // Returns the element at index when the list has the expected size and the element the expected type.
    public static LayoutElement findChild(final ArrayList<LayoutElement> list, final int size, final int index, final int type)
    {
        // All callers pass an index below the expected size, so once the size matches, get cannot
        // go out of range.
        if (list.size() != size)
        {
            return null;
        }
        final LayoutElement node = list.get(index);
        if (node.getElementType() != type)
        {
            return null;
        }
        return node;
    }

    public static LayoutNode fixList1(final LayoutNode source)
    {
        // The copy is altered only after every check has passed; on any mismatch the copy is
        // discarded and the source comes back unchanged.
        final LayoutNode copy = (LayoutNode) source.deepCopy();

        final NamedGroup one = (NamedGroup) findChild(copy.children, 7, 6, 5);
        if (one == null)
        {
            return source;
        }

        final LayoutNode second = (LayoutNode) findChild(one.children, 2, 0, 3);
        if (second == null)
        {
            return source;
        }

        final LayoutNode third = (LayoutNode) findChild(second.children, 7, 5, 3);
        if (third == null)
        {
            return source;
        }

        final ParameterList four = (ParameterList) findChild(third.children, 6, 5, 7);
        if (four == null)
        {
            return source;
        }

        if (four.items.size() != 6)
        {
            return source;
        }

        // The first and last of the six parameters trade places.
        FloatBits.swap(four.items, 0, 5);

        return copy;
    }

    public static LayoutNode fixList2(final LayoutNode source)
    {
        final LayoutNode copy = (LayoutNode) source.deepCopy();
        final ConstraintList one = (ConstraintList) findChild(copy.children, 7, 4, 2);
        if (one == null)
        {
            return source;
        }

        // Exactly 20 constraints are required, so the fixed indices below point at the intended
        // entries.
        if (one.items.size() != 20)
        {
            return source;
        }

        // Removal runs from the highest index down so that each removal does not shift the indices
        // still to be removed. The list goes from 20 entries to 16.
        one.items.remove(14);
        one.items.remove(13);
        one.items.remove(7);
        one.items.remove(6);

        return copy;
    }

    public static final UriSet LAYOUT_IDS = new UriSet(
        "urn:microsoft.com/office/officeart/2005/8/layout/list1",
        "urn:microsoft.com/office/officeart/2005/8/layout/chevron2");

    public DiagramContext owner;

    public SmartArtFixer(final DiagramContext owner)
    {
        this.owner = owner;
    }
}
