/*
 * Path command for a close step: it writes an empty a:close element, and when applied it marks the
 * builder's current path as closed.
 */
package app.layout;

import app.codec.PathBuilder;

public final class CloseTagNode implements PathCommand, Cloneable {
	@Override
	public final void write(XmlOutput w) {
		XmlWriterUtils.writeElement(w, "a:close", null, false);
	}

	@Override
	public final PathCommand copy() {
		try {
			return (CloseTagNode) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public final void apply(PathContext ev, PathBuilder nav) {
		/*
		 * Marks the current path as closed.
		 */
		nav.closed = true;
	}

}
