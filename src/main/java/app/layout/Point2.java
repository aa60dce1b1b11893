/*
 * Graphic element of type 14 that carries an origin point and a Transform. Equality needs
 * super.equals to pass first, then null-safe matrix equality and near-equality of both origin
 * coordinates. The hash starts at 14 and is XORed with the matrix hash and each origin
 * coordinate's hash.
 */
package app.layout;

import app.codec.HashUtil;
import app.codec.MathUtil;
import app.render.VectorGraphicsUtils;

public final class Point2 extends GraphicElement
{
    public double originX;

    public double originY;

    public Transform matrix = new Transform();

    @Override
    public final int typeId()
	{
		return 14;
	}
	
	@Override
	public final boolean equals(Object obj)
	{
		if (!super.equals(obj))
			return false;
        Point2 other = (Point2)obj;
		return VectorGraphicsUtils.equalsNullSafe(other.matrix, this.matrix)
			&& MathUtil.isNearlyEqual(other.originX, this.originX)
			&& MathUtil.isNearlyEqual(other.originY, this.originY);
	}
	
	@Override
	public final int hashCode()
	{
		int hash = 14;
		hash ^= this.matrix.hashCode();
		hash ^= HashUtil.hashOf(this.originX);
		hash ^= HashUtil.hashOf(this.originY);
		return hash;
	}
}
