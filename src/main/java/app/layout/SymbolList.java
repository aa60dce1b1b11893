/*
 * Exposes the star switches of a parsed field code as integer codes. A binding counts when its
 * label matches \* and it has a target, and SymbolCodes turns its target value into a code.
 * Iteration filters the bindings lazily through SymbolIterator. getCount drains a whole iterator
 * and getSymbolAt rescans the bindings from the start, so each containsValue step repeats full
 * scans.
 */
package app.layout;

import java.util.Iterator;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import app.codec.TextChecks;

/**
     * Enumerates star switches of a field code.
     */
    public class SymbolList implements Iterable<Integer>
    {
		public FieldCodeParser result;

		public static boolean isStarEntry(Binding b)
		{
			return TextChecks.matches(b.label, "\\*") && b.hasTarget();
		}

		public int getCount()
		{
			return StreamSupport.stream(this.spliterator(), false).collect(Collectors.counting()).intValue();
		}

		public final boolean containsValue(int c)
		{
			// getCount is recomputed on every loop test, and each getSymbolAt call walks the
			// bindings again.
			for (int i = 0; i < getCount(); i++)
			{
				if (getSymbolAt(i) == c)
					return true;
			}

			return false;
		}

		public int getSymbolAt(int index)
		{
			int i = 0;
			for (Binding b : result.bindings)
			{
				if (isStarEntry(b))
				{
					// Only star entries advance i, so index 1 is the second star switch even if
					// other bindings lie between the two.
					if (i == index)
						return SymbolCodes.toCode(b.target.getValue(true));

					i++;
				}
			}

			// An index past the last star switch gives 0.
			return 0;
		}

		public final int getFirstValue()
		{
			// Returns the first code whose format id is not 255, or 0 when there are no codes or
			// every code has format id 255.
			for (int c : this)
			{
				int desc = (SymbolCodes.getFormatId((int)c));
				if (desc != 255)
					return c;
			}

			return 0;
		}

		@Override
		public Iterator<Integer> iterator()
		{
			return new SymbolIterator(result.bindings.iterator());
		}

		public SymbolList(FieldCodeParser result)
		{
			this.result = result;
		}

		public static final class SymbolIterator implements Iterator
		{
			public app.codec.ContentWriter peeker;

			@Override
			public final boolean hasNext()
			{
				// hasNext advances the cursor itself, so it must be called before each next.
				// Calling it twice in a row skips a star entry.
				while (peeker.moveNext())
				{
					if (isStarEntry((Binding)peeker.current))
						return true;
				}

				return false;
			}

			@Override
			public final Object next()
			{
				try
				{
					// next reads the current binding without advancing, and any failure converting
					// its value is rethrown unchecked.
					return (SymbolCodes.toCode(((Binding)peeker.current).target.getValue(true)));
				}
				catch (Exception ex)
				{
					throw new RuntimeException(ex);
				}
			}

			@Override
			public final void remove()
			{
				throw new UnsupportedOperationException();
			}

			public SymbolIterator(Iterator<Binding> bindings)
			{
				this.peeker = new app.codec.ContentWriter(bindings);
			}
		}
    }
