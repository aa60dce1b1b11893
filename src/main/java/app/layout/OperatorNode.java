/*
 * Range node of kind 14 that calls the visitor's visitOperator and turns its result into whether
 * traversal continues.
 */
package app.layout;

public class OperatorNode extends RangeNode {

    public OperatorNode(DocumentContext context, int startOffset, int endOffset) {
        super(context, startOffset, endOffset);
    }

    @Override
    public boolean accept(ShapeVisitor visitor) {
        return ContentNode.shouldContinue(visitor.visitOperator(this));
    }

    @Override
    public int getKind() {
        return 14;
    }
}
