/*
 * Holds a two-operand formula whose operands are reference strings, resolved against the
 * evaluation context and then combined by the supplied operator.
 */
package app.layout;

public class BinaryFormula extends FormulaBase {
    public String leftRef;
    public String rightRef;
    public DoubleCombiner operator;

    public BinaryFormula(String[] formulaParts, DoubleCombiner operator) {
        // At least three parts are required. Element 0 is never read, elements 1 and 2 become the
        // operand references, and any further parts are ignored.
        if (formulaParts.length < 3) {
            throw new IllegalArgumentException("Wrong number of formula parts.\r\nParameter name: formulaParts");
        } else {
            this.leftRef = formulaParts[1];
            this.rightRef = formulaParts[2];
            this.operator = operator;
        }
    }

    @Override
    public final double evaluate(EvalContext context) {
        // The left reference is resolved before the right one, and the operator receives the two
        // values in that order.
        double left = ReferenceResolver.resolve(this.leftRef, context);
        double right = ReferenceResolver.resolve(this.rightRef, context);
        return this.operator.combine(left, right);
    }
}
