/*
 * Element type of kind 17 that matches whatever its base type matches, plus kind-35 math nodes
 * whose descriptor has kind 16.
 */
package app.layout;

public final class EquationNode extends ElementType {

    @Override
    public final boolean matches(ContentNode node) {
        if (super.matches(node)) {
            return true;
        }

        return node.getKind() == 35
            && ((MathNode) node).descriptor.getKind() == 16;
    }

    @Override
    public final int getKind() {

        return 17;
    }
}
