/*
 * An abstract named entry built from a path alone, with fixed defaults.
 */
package app.layout;

    public abstract class NamedPart extends NamedEntry
    {
		public NamedPart(String path)
		{
			super(path, false, null, EntryKind.DEFAULT);
		}
    }
