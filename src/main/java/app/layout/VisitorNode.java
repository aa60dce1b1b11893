/*
 * A node with a null second base argument; accept passes itself to the visitor.
 */
package app.layout;

public final class VisitorNode extends DocumentNode {
    public VisitorNode(CompositeNode parent) {
        super(parent, null);
    }

    @Override
    public final void accept(NodeVisitor visitor) {
        visitor.visit(this);
    }
}
