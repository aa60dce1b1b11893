/*
 * Builds a Shape created with 75. If completion happens on an element of type 103, it sets kind 0
 * and registers the shape before the base completion runs.
 */
package app.layout;

public final class HeaderShape extends ShapeElementReader {

	public HeaderShape(SlideContext slide) {
		super(slide, new Shape(slide.document, 75), false);
	}

	@Override
	public final void complete() {
		if (currentElement().type == 103) {
			shape.setKind(0);
			context.document.shapeRegistry.register(shape);
		}
		super.complete();
	}
}
