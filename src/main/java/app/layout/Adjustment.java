/*
 * Holds a scale factor, starting at one, and an offset, starting at zero.
 */
package app.layout;

public class Adjustment extends Copyable{
    public double scale = 1;
    public double offset = 0;
}
