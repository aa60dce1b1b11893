/*
 * A CellAlignment that passes x1 and y1 through with the third argument fixed at 10.
 */
package app.layout;

public final class FixedSizeSpec extends CellAlignment {
	public FixedSizeSpec(int x1, int y1, SizeMode mode) {
		super(x1, y1, 10);
	}
}
