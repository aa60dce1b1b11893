package app.layout;

/**
 * A layout block with a fixed inset.
 */
public abstract class BoundedBlock extends LayoutBlock
{
	public int inset;
	
	@Override
	public final int rank()
	{
		return 1;
	}
	
	@Override
	public final int contentHeight()
	{
		getOwner().getLineHeight();
		// The height is capped at a fixed maximum.
		return Math.min(getOwner().getLineHeight(), 13050);
	}
	
	@Override
	public final int height()
	{
		return contentHeight();
	}
	
	@Override
	public final int availableHeight()
	{
		// Uses 82 percent of the content height; with content 1000 and extent 1500 the result is
		// 1500 - 820 = 680, and never below 0.
		int height = contentHeight() * 82 / 100;
		// The owner must be a FlowLine, or the cast throws.
		FlowLine flow = (FlowLine)getOwner();
		return Math.max(0, flow.extent - height);
	}
	
	public BoundedBlock(int inset)
	{
		this.inset = inset;
	}
	
	/**
	 * Returns the inset given to the constructor.
	 * 
	 * @return block inset
	 */
	@Override
	public final int getInset()
	{
		return this.inset;
	}
}
