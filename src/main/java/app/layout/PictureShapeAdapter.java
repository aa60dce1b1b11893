/*
 * Exposes an AbstractShape through the ValueNode interface, passing most queries straight to the
 * wrapped shape. Width and height are taken from the shape once, at construction, and read back
 * from cachedWidth after finish(). The binding checks only apply when the wrapped object is a
 * Shape.
 */
package app.layout;

import app.codec.FloatBits;

public final class PictureShapeAdapter extends ValueNode
{
	public AbstractShape shape;

	@Override
	public final String getAltText()
	{
		return shape.getAltText();
	}

	@Override
	public final double getHeight()
	{
		finish();
		// The height is the upper 32 bits of the packed value, turned back into a float.
		return FloatBits.unpackHigh(cachedWidth);
	}

	@Override
	public final boolean hasDefaultGeometry()
	{
		return shape.getGeometry().isDefault();
	}

	@Override
	public final ContentNode getNode()
	{
		return shape;
	}

	@Override
	public final String getImageRef()
	{
		return shape.getImageRef();
	}

	@Override
	public final double getWidth()
	{
		finish();
		// The int cast keeps the low 32 bits, which hold the width's float bits.
		return Float.intBitsToFloat((int) cachedWidth);
	}

	@Override
	public final int getKind()
	{
		return shape.getKind();
	}

	@Override
	public final boolean isEmbeddedBinding()
	{
		Shape s = Shape.class.isInstance(shape)
						   ? (Shape)shape : null;
		if (s == null)
		{
			return false;
		}
		// Binding types 6 and 13 count as embedded; type 7 counts as linked in isLinkedBinding.
		return (s.binding != null
			&& (s.binding.getType() == 6 || s.binding.getType() == 13));
	}

	@Override
	public final boolean isInline()
	{
		return shape.isInline();
	}

	@Override
	public final boolean isPlaceholderPicture()
	{
		return ValueNode.isPlaceholder(shape);
	}

	@Override
	public final boolean isLinkedBinding()
	{
		Shape s = Shape.class.isInstance(shape)
						   ? (Shape)shape : null;
		if (s == null)
		{
			return false;
		}
		return (s.binding != null && s.binding.getType() == 7);
	}

	@Override
	public final boolean isWatermark()
	{
		return shape.isWatermarkPicture();
	}

	@Override
	public final boolean hasNoProperties()
	{
		return shape.properties.getCount() == 0;
	}

	@Override
	public final boolean isGrouped()
	{
		return false;
	}

	@Override
	public final void setLayout(LayoutBox layout)
	{
		this.layout = layout;
	}

	@Override
	public final boolean isShape()
	{
		return true;
	}

	@Override
	public final String getTarget()
	{
		return shape.getTarget();
	}

	public PictureShapeAdapter(AbstractShape shape)
	{
		// The size is captured only here, so later changes to the shape's size are not seen by
		// getWidth or getHeight.
		this.shape = shape;
		// Width and height are packed into a single long.
		cachedWidth = FloatBits.packFloats((float) shape.getWidth(), (float) shape.getHeight());
	}
}
