/*
 * Declares two operations on an Expression: one yields a LayoutNode2, the other a plain Object.
 */
package app.layout;

public interface Evaluator {
    LayoutNode2 evaluate(Expression expression);

    Object getValue(Expression expression);
}
