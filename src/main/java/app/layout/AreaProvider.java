/*
 * Declares a single method that hands callers the Area it supplies.
 */
package app.layout;

public interface AreaProvider {
    Area getArea();
}
