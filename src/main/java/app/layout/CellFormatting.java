/*
 * Holds cell formatting on top of a font descriptor source: an auto-size flag, spacing (150 by
 * default), two optional borders and their visibility flags. It offers a deep copy and getters
 * that create a border when it is first asked for.
 */
package app.layout;

import app.codec.FontDescriptorSource;

public final class CellFormatting extends FontDescriptorSource implements Cloneable {

	public boolean autoSize;
	public int spacing;

	public TrendlineLabel leftBorder;

	public TrendlineLabel rightBorder;

	public boolean leftVisible;
	public boolean rightVisible;

	public CellFormatting() {
		super(4);
		spacing = 150;
		autoSize = false;
	}

	/**
	 * Starts from a shallow clone. It then replaces each non-null border and the property store
	 * with copies, so the result shares none of them with this instance.
	 */
	public final CellFormatting copy() {
		CellFormatting result = null;

		try {
			result = (CellFormatting) this.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot happen
			throw new IllegalStateException(e);
		}

		// Deep-copy the borders.
		if (this.leftBorder != null) {
			result.leftBorder = this.leftBorder.copy();
		}
		if (this.rightBorder != null) {
			result.rightBorder = this.rightBorder.copy();
		}
		result.properties = this.cloneProperties();

		return result;
	}

	/**
	 * Creates the border on first access, so these getters never return null. copy() duplicates
	 * only borders that already exist.
	 */
	public final TrendlineLabel getLeftBorder() {
		if (leftBorder == null) {
			leftBorder = new TrendlineLabel();
		}
		return leftBorder;
	}

	public final TrendlineLabel getRightBorder() {
		if (rightBorder == null) {
			rightBorder = new TrendlineLabel();
		}
		return rightBorder;
	}
}
