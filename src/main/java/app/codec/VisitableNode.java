/*
 * A node holding an action-stream offset; visiting continues into the base traversal only when
 * acceptStream returns true.
 */
package app.codec;

public class VisitableNode extends Node {
    public int actionStreamOffset;
    public Object resourceMap;

    public VisitableNode(int actionStreamOffset) {
        super();
        this.actionStreamOffset = actionStreamOffset;
    }

    @Override
    public final void visit(Visitor visitor) {
        if (visitor.acceptStream(this)) super.visit(visitor);
    }
}
