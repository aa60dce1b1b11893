/*
 * Keeps a shape handle, owner rectangle, scale, draw parameters and dirty flag in Object fields.
 * Getters cast the shape to ShapeHandle and then to ShapeBody to reach its descriptor, owner and
 * theme reference.
 */
package app.layout;

import app.codec.Extent;
import app.codec.Rect2;

public final class ShapeHolder {
	public Object shape;
	public Object owner;
	public int scale;
	public Object bounds;
	public boolean dirty;

	public ShapeHolder(ShapeHandle shape, Rect2 owner, int scale, DrawParams bounds, boolean dirty) {
		this.shape = (Object) shape;
		this.owner = (Object) owner;
		this.scale = scale;
		this.bounds = (Object) bounds;
		this.dirty = dirty;
	}

	public final int getIndex() {
		return ((ShapeBody) ((ShapeHandle) this.shape)).getDescriptor().index;
	}

	public final DocumentContext getTarget() {
		return (DocumentContext) ((ShapeBody) ((ShapeHandle) this.shape)).owner;
	}

	public final Extent getTextBody() {
		return ((DocumentContext) ((ShapeBody) ((ShapeHandle) this.shape)).owner).getPageSize();
	}

	/**
	 * Reciprocal of scale: a scale of 4 gives 0.25, and a scale of 0 gives float Infinity instead
	 * of throwing.
	 */
	public final float getInverseScale() {
		return 1.0f / (float) this.scale;
	}

	public final ThemeRef getShapeBounds() {
		return ((ShapeBody) ((ShapeHandle) this.shape)).getThemeRef();
	}
}
