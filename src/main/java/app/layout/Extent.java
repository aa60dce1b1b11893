/*
 * Tracks a minimum value, starting at positive infinity, with an index.
 */
package app.layout;

public final class Extent
{
    public float minimum = Float.POSITIVE_INFINITY;

    public int index;
}
