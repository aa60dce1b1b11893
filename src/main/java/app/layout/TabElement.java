/*
 * A tab character element with a starting index of 0, a maximum level of 3 and a current index of
 * 0.
 */
package app.layout;

public class TabElement extends ElementBase {
	public int startIndex;
	public int maxLevel;
	public int currentIndex;

	public TabElement(DocumentContext context, RunNode run) {
		super(context, '\t', run);
		this.startIndex = 0;
		this.maxLevel = 3;
		this.currentIndex = 0;
	}

	@Override
	public boolean isHandled(ShapeVisitor visitor) {
		// The visitor's result decides whether the element counts as handled.
		return DocumentElement.isRenderable(visitor.visit(this));
	}
}
