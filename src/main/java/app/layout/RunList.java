/*
 * Represents a content block of kind 5 whose layout items live in a LineContainer and mirror a
 * chain of CellNode objects. applyWidths first makes the item list match the chain one-to-one,
 * inserting or removing items as needed. It then applies packed width and height pairs to the
 * items in order, invalidating only the items that changed, and finally updates the layout. The
 * item accessors return null until the line container exists.
 */
package app.layout;

import app.codec.FloatBits;
import app.render.DocumentUtils;

public final class RunList extends ContentBlock {

    public RunList(final CellNode node) {
        super(node.getDocument());
        this.node = node;
    }

    @Override
    public final int getKind() {
        return 5;
    }

    @Override
    public final LayoutItem getFirstItem() {
        final LineContainer container = lines;
        if (container == null) {
            return null;
        }
        return container.getFirstItem();
    }

    @Override
    public final LayoutItem getLastItem() {
        final LineContainer container = lines;
        if (container == null) {
            return null;
        }
        return container.getLastItem();
    }

    @Override
    public final LineSegment splitAt(final LayoutItem item) {
        // Splitting is never supported, which matches isBreakable returning false.
        throw new IllegalStateException();
    }

    @Override
    public final void onItemRemoved(final LayoutItem item) {
        // These notifications go straight to the line container, so lines must already exist when
        // they arrive.
        this.lines.onItemRemoved(item);
    }

    @Override
    public final void onItemAdded(final LayoutItem item) {
        this.lines.onItemAdded(item);
    }

    @Override
    public final boolean isBreakable() {
        return false;
    }

    // Each entry packs a width and a height as two float bit patterns.
    public final void applyWidths(final long[] array) {
        CellNode node = this.node;
        LayoutItem cell = (CellItem)(this.getFirstItem());
        // An empty block first gets one item built from the first node's segment, so the walk
        // below always starts from an item.
        if (cell == null) {
            lines.insert(null, null, node.getSegment(true), false);
            cell = (CellItem)(this.getFirstItem());
        }
        node.getSegment(true);
        while (true) {
            final CellNode next = node.next;
            // An item is inserted only when the chain has a next node and no item follows the
            // current one. For example, 3 nodes and 1 item lead to two insertions.
            if (next != null && cell.next == null) {
                lines.insert(cell, null, next.getSegment(true), false);
            }
            else if (next == null) {
                break;
            }
            node.next.getSegment(true);
            node = node.next;
            cell = (CellItem)(cell.next);
        }
        // After the walk, cell is the item for the last node, so every later item is surplus. For
        // example, 2 nodes and 4 items lead to two removals.
        while (cell.next != null) {
            lines.remove(cell.next);
        }
        int n = 0;
        LayoutItem item = lines.getFirstItem();
        // Pairing stops at whichever is shorter, the array or the item list, so extra entries or
        // extra items are left untouched.
        while (n < array.length && item != null) {
            // The low 32 bits hold the width and the high 32 bits the height, each as float bits
            // converted to thousandths.
            final int width = DocumentUtils.toThousandthsDouble(Float.intBitsToFloat((int) array[n]));
            final int height = DocumentUtils.toThousandthsDouble(FloatBits.highFloat(array[n]));
            // Only an item whose width or height actually differs is resized and invalidated.
            // updateLayout still runs when nothing changed.
            if (width != item.getWidth() || height != item.getHeight()) {
                item.setWidth(width);
                item.setHeight(height);
                item.invalidate(5);
                this.invalidateLayout();
            }
            item = item.next;
            ++n;
        }
        this.updateLayout(null);
    }

    public CellNode node;
}
