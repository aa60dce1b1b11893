/*
 * Adapts a ColorConverter and a fixed ConversionSettings to the ColorFilter interface, passing the
 * same settings to every color or image conversion.
 */
package app.layout;

import app.codec.Color2;
import app.codec.ColorFilter;
import app.codec.ImageFormats;
import app.codec.RenderHandle;

/**
 * Color filter that binds a color converter to its settings.
 */
public final class ContextualConverter extends ColorFilter {
	public ColorConverter converter;
	public ConversionSettings settings;

	public ContextualConverter(ColorConverter converter, ConversionSettings s) {
		super();
		this.converter = converter;
		this.settings = s;
	}

	@Override
	public final Color2 convert(Color2 input) {
		return converter.convert(input, settings);
	}

	@Override
	public final void apply(RenderHandle image) {
		// The image's format is turned into a numeric code, which the converter's apply call
		// receives.
		int rgba = ImageFormats.codeOf(image.getFormat());
		converter.apply(image, rgba, settings);
	}
}
