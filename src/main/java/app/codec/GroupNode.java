/*
 * A composite brush of kind 4 that holds child colors and a trailer. On copy it gives the copy the
 * result of parent.copy(), and when remapping it replaces every child and the trailer before the
 * superclass remaps its own.
 */
package app.codec;

public class GroupNode extends CompositeBrush {
    public Color2[] children;
    public Color2 trailer;

    public long key = 0L;

    public BrushArt parent;

    public GroupNode(BrushArt parent, long key) {
        super(4);
        this.parent = parent;
        this.key = key;
        this.kind = 4;
    }

    @Override
    public final Brush copy() {
        GroupNode copy = (GroupNode) super.copy();
        copy.parent = this.parent.copy();
        return copy;
    }

    @Override
    public final void remapChildren(BrushRemapper remapper) {
        for (int index = 0; index < this.children.length; ++index) {
            this.children[index] = remapper.remap(this.children[index]);
        }

        this.trailer = remapper.remap(this.trailer);
        super.remapChildren(remapper);
    }
}
