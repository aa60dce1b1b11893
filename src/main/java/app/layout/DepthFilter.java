/*
 * A parent node that accepts any ContentNode child and records a depth. accept passes the visitor
 * to acceptChildren, while visitStart and visitEnd return 0 without using the visitor.
 */
package app.layout;

public class DepthFilter extends ParentNode<ContentNode> {
    public int depth;

    public DepthFilter(DocumentContext documentContext, int depth) {
        super(documentContext);
        this.depth = depth;
    }

    @Override
    public boolean accept(ShapeVisitor visitor) {
        return acceptChildren(visitor);
    }

    @Override
    public int getNodeType() {
        return 37;
    }

    @Override
    public final boolean canAdd(ContentNode child) {
        return true;
    }

    @Override
    public final int visitStart(ShapeVisitor visitor) {
        return 0;
    }

    @Override
    public final int visitEnd(ShapeVisitor visitor) {
        return 0;
    }
}
