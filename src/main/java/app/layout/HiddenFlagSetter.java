/*
 * Walks every node in a range and sets boolean run attribute 440 to true on each text node,
 * leaving other node types untouched. A null range throws before the walk starts.
 */
package app.layout;

import java.util.Objects;

/**
     * Sets property 440 on every text node of a range.
     */
    public final class HiddenFlagSetter implements RangeAction
    {
		@Override
		public final void apply(NodeRange range)
		{
			Objects.requireNonNull(range);
			RangeIterator ve = new RangeIterator(range);
			while (ve.hasNext())
			{
				ContentNode node = ve.nextNode();
				TextNode run = node instanceof TextNode ? (TextNode)node : null;
				if (run != null)
					run.getRunAttributes().setBoolean(440, true);
			}
		}

        public static HiddenFlagSetter INSTANCE = new  HiddenFlagSetter();
    }
