/*
 * Decides whether a group view must be redrawn by checking its own state and then the view bound
 * to each child shape, and gives groups a ScaledBox as their box.
 */
package app.layout;

public abstract class BaseGroup extends ShapeView {

	public GroupFrame groupFrame;

	/**
	 * Also asks the views bound to the child shapes.
	 */
	@Override
	public final boolean needsRedraw() {
		if (super.needsRedraw()) {
			return true;
		}

		ChildIterator children = ((AbstractShape) shape).getChildren();
		NodeIterator iterator = new NodeIterator<>(children);

		// Stops at the first child view that needs a redraw. Children whose binding is not a
		// ShapeView are skipped.
		while (iterator.hasNext()) {
			ShapeBinding binding = ((AbstractShape) iterator.next()).binding;
			if (!ShapeView.class.isInstance(binding)) {
				binding = null;
			}
			ShapeView childView = (ShapeView) binding;
			if (childView != null && childView.needsRedraw()) {
				return true;
			}
		}

		return false;
	}

	@Override
	public final void initBox() {
		box = new ScaledBox();
	}
}
