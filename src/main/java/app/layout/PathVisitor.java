/*
 * Pairs a test on a path node with an action to run on it.
 */
package app.layout;

public interface PathVisitor {
    void visit(PathNode node);

    boolean matches(PathNode node);
}
