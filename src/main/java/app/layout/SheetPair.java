/*
 * Holds a layout shape and a style target together as one value.
 */
package app.layout;

public final class SheetPair {
	public SheetPair(GroupShape2 layout, StyleTarget style) {
		this.layout = layout;
		this.style = style;
	}

	public GroupShape2 layout; public StyleTarget style;

}
