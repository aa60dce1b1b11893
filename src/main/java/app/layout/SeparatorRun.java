/*
 * Run container that stores its own text in a TextSegment buffer and treats '|', '-', ':' and
 * space as separator characters. A successful addEntry switches the run to mode 2. readFrom adopts
 * child nodes by tag: tag 12 and tag 19 nodes are appended as they are, while a tag 13 group
 * contributes only a copy of its first item. It returns false for any other tag.
 */
package app.layout;

import app.codec.FloatBits;

/**
 * A run built from separator characters.
 */
public final class SeparatorRun extends RunContainer
{
	public TextSegment buffer = new TextSegment();
	
	@Override
	public final int typeCode()
	{
		return 3;
	}
	
	@Override
	public final byte tagId()
	{
		return 20;
	}
	
	public final int count()
	{
		return buffer.getCount();
	}
	
	@Override
	public final boolean addEntry(String text, int style)
	{
		if (!buffer.addEntry(text, style))
			return false;
		// The mode changes only when the buffer accepts the entry; a rejected entry leaves the run
		// as it was.
		mode = 2;
		return true;
	}
	
	@Override
	public final int getLength()
	{
		return buffer.getLength();
	}
	
	@Override
	public final boolean isSeparator(char chardata)
	{
		return chardata == 124 || chardata == 45 || chardata == 58 || chardata == 32;
	}
	
	@Override
	public final boolean readFrom(LayoutNode builder)
	{
		// Each adopted child gets this run as its parent, and tag 12 nodes are then notified
		// through onAttach; an empty copy from a group is rejected and nothing is appended.
		switch (builder.tagId())
		{
		case 12:
			FloatBits.append(this.children, builder);
			builder.parent = this;
			builder.onAttach();
			return true;
		case 13:
			NodeGroup composite = (GroupNode)builder;
			composite.items.size();
			// Only the first item of the group is taken over.
			TextSegment display = new TextSegment(composite.items.get(0));
			if (display.isEmpty())
				return false;
			FloatBits.append(this.children, display);
			display.parent = this;
			return true;
		case 19:
			TextSegment buffer = (TextSegment)builder;
			FloatBits.append(this.children, buffer);
			buffer.parent = this;
			return true;
		}
		return false;
	}
}
