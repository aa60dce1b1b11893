/*
 * A color transform with two behaviours chosen by variant: 0 sets saturation and any other value
 * multiplies hue. The variant also selects the type code and the XML element name written.
 */
package app.layout;

import app.codec.Color2;
import app.codec.HslColor;
import app.codec.MathUtil;

public final class ColorModifier extends ColorTransform {
	public final int variant;

	@Override
	public final ColorTransform copy() {
		// Any nonzero variant is rebuilt as variant 1, so variants other than 0 all behave alike.
		switch(this.variant) {
			case 0:
				return new ColorModifier(0);
			default:
				return new ColorModifier(1);
		}
	}

	@Override
	public final int getTypeCode() {
		switch(this.variant) {
			case 0:
				return 23;
			default:
				return 13;
		}
	}

	@Override
	public final Color2 transform(Color2 color) {
		switch(this.variant) {
			case 0:
				HslColor hSL1 = new HslColor(color);
				// The saturation is set to clamp(value, 1.0) instead of being scaled from the
				// current saturation. Alpha is carried over from the input color.
				hSL1.saturation = MathUtil.clamp(this.value, 1.0D);
				return new Color2(color.getAlpha(), hSL1.toRgb());
			default:
				HslColor hSL = new HslColor(color);
				// For example, hue 120 with value 0.5 becomes 60.
				hSL.setHue(hSL.hue * this.value);
				return new Color2(color.getAlpha(), hSL.toRgb());
		}
	}

	@Override
	public final void apply(String tag, XmlWriter output) {
		switch(this.variant) {
			case 0:
				ColorTransform.writeValue("sat", tag, this.value, output);
				break;
			default:
				ColorTransform.writeValue("hueMod", tag, this.value, output);
		}

	}

	public ColorModifier(int variant) {
		this.variant = variant;
	}
}
