/*
 * Holds a column boundary's index and its start and end nodes as plain public fields, which the
 * BoundaryPart overrides return and replace directly. It always reports itself as not primary and
 * builds its view with the default view of its base class.
 */
package app.layout;

public final class ColumnBoundary extends BoundaryPart
{
	public int index;

	public BoundaryNode startNode;

	public BoundaryNode endNode;

	/**
	 * Initializes a new instance of the {@code ColumnBoundary} class.
	 */
	public ColumnBoundary(PartOwner doc, int index)
	{
		super(doc);

		this.index = index;
	}

	@Override
	public final BoundaryNode getStartNode()
	{
		return startNode;
	}

	@Override
	public final BoundaryNode getEndNode()
	{
		return endNode;
	}

	@Override
	public final int getIndex()
	{
		return index;
	}

	@Override
	public final boolean isPrimary()
	{
		return false;
	}

	@Override
	public final PartView createView(ViewContext parent)
	{
		return createDefaultView(parent);
	}

	@Override
	public final void setStartNode(BoundaryNode value)
	{
		startNode = value;
	}

	@Override
	public final void setEndNode(BoundaryNode value)
	{
		endNode = value;
	}
}
