/*
 * Block node built with 9245 whose content length is that of its content, or 0 when none.
 * duplicate copies state into a fresh instance.
 */
package app.layout;

public final class GroupNode2 extends BoundedBlock {
    public GroupNode2() {
        super(9245);
    }

    @Override
    public final int getContentLength() {
        if (getContent() != null) {
            return getContent().getLength();
        }
        return 0;
    }

    @Override
    public final BlockNode duplicate() {
        GroupNode2 groupNode2 = new GroupNode2();
        copyStateTo(groupNode2);
        return groupNode2;
    }
}
