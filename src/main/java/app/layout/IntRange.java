/*
 * A mutable pair of int bounds; the constructor stores start and end without checking their order.
 */
package app.layout;

public final class IntRange {
	public int start;
	public int end;

    public IntRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
