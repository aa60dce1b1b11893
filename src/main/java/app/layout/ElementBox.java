/*
 * Group shape node of type 17 that decides which shapes it may contain, based on its fillType and
 * on the type codes of the bindings. Children are visited through visitChildren, with start and
 * end callbacks for the group.
 */
package app.layout;

public class ElementBox extends AbstractShape
{
	public ElementBox(DocumentBase doc)
	{
		super(doc, (byte) 1);
		setZIndex(-1);
	}

	@Override
	public final boolean canContain(ContentNode j)
	{
		// Non-shapes are refused, and a shape whose fillType differs throws instead of being
		// refused.
		AbstractShape abstractShape = (AbstractShape) ((j instanceof AbstractShape) ? j : null);
		boolean flag3 = abstractShape == null;
		boolean flag2;
		if (flag3)
		{
			flag2 = false;
		}
		else
		{
			boolean flag = fillType != abstractShape.fillType;
			if (flag)
			{
				throw new IllegalArgumentException("Cannot insert a Shape into a GroupShape with a different markup language");
			}
			// For fillType 1, only node types 17 and 18 are allowed.
			boolean flag4 = fillType == 1;
			if (flag4)
			{
				int num = j.getNodeType();
				boolean flag5 = num == 17 || num == 18;
				flag2 = flag5;
			}
			else
			{
				int typeCode = binding.getTypeCode();
				int typeCode2 = abstractShape.binding.getTypeCode();
				boolean flag6 = typeCode == 12 || typeCode2 == 12;
				if (flag6)
				{
					// A child with code 12 needs a group code of 9, 3, 5, 6 or 13. A group with
					// code 12 takes only children with codes 6, 13 or 7. When neither has code 12,
					// node types 17 and 18 are allowed.
					boolean flag7 = typeCode2 == 12;
					if (flag7)
					{
						boolean flag8;
						if (typeCode != 9)
						{
							if (typeCode != 3)
							{
								if (typeCode != 5)
								{
									if (typeCode != 6)
									{
										flag8 = typeCode == 13;
									}
									else
									{
										flag8 = true;
									}
								}
								else
								{
									flag8 = true;
								}
							}
							else
							{
								flag8 = true;
							}
						}
						else
						{
							flag8 = true;
						}
						flag2 = flag8;
					}
					else
					{
						boolean flag9;
						if (!(typeCode2 == 6 || typeCode2 == 13))
						{
							flag9 = typeCode2 == 7;
						}
						else
						{
							flag9 = true;
						}
						flag2 = flag9;
					}
				}
				else
				{
					int num2 = j.getNodeType();
					boolean flag5 = num2 == 17 || num2 == 18;
					flag2 = flag5;
				}
			}
		}
		return flag2;
	}

	@Override
	public final boolean isAnimated()
	{
		return isPrimaryKind() && fillType != 1;
	}

	public ElementBox(DocumentBase doc, byte markupLanguage)
	{
		super(doc, markupLanguage);
		setZIndex(-1);
	}

	public final int getShapeTypeId()
	{
		// Property 1280 is unboxed as an Integer, so a missing or non-integer value throws.
		return (Integer) getProperty(1280);
	}

	@Override
	public boolean accept(NodeVisitor visitor)
	{
		return visitChildren(visitor);
	}

	@Override
	public int getNodeType()
	{
		return 17;
	}

	@Override
	public final int visitShape(NodeVisitor visitor)
	{
		return visitor.visitShapeStart(this);
	}

	@Override
	public final int visitGroup(NodeVisitor visitor)
	{
		return visitor.visitShapeEnd(this);
	}
}
