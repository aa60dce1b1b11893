/*
 * Declares one operation that merges two double values into one result.
 */
package app.layout;

public interface DoubleCombiner {
    double combine(double first, double second);
}
