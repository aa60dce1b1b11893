/*
 * Inline node with type code 8 that never accepts text and only holds child visitors; appendChild
 * adds the child, sets its owner to this node and always reports success.
 */
package app.layout;

import app.codec.FloatBits;

public final class GroupInlineNode extends InlineNodeBase {

    @Override
    public final byte getTypeCode() {
        return 8;
    }

    @Override
    public final int getChildMode() {
        return 1;
    }

    @Override
    public final boolean acceptsText(String text, int position) {
        return false;
    }

    @Override
    public final boolean appendChild(Visitor child) {
        FloatBits.add(this.children, child);
        child.owner = this;
        return true;
    }
}
