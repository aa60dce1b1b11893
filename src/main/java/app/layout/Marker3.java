/*
 * Declares an empty marker interface with no methods for types to implement.
 */
package app.layout;

public interface Marker3
{
}
