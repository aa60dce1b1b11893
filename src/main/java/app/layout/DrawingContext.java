/*
 * Mutable holder pairing a render context, compatibility options and color palette with visible,
 * locked and hidden flags, which start false.
 */
package app.layout;

public final class DrawingContext {
	public RenderContext context;
	public CompatibilityOptions styles;
	public ColorPalette colors;
	public boolean visible;
	public boolean locked;
	public boolean hidden;

	public DrawingContext(RenderContext layoutContext, CompatibilityOptions stylePalette, ColorPalette colorPalette) {
		this.context = layoutContext;
		this.styles = stylePalette;
		this.colors = colorPalette;
	}
}
