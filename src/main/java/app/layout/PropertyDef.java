/*
 * Defines one of several style properties selected by an integer variant. A static table supplies
 * the name, a flag, the initial value and the accepted-value matcher to the superclass. transform
 * rescales a percentage line-height before resolving, and apply copies a writing-mode keyword into
 * the property store. The variant is fixed at construction and drives all three switches, so
 * variant 0 and any value outside 1–5 share the writing-mode definition.
 */
package app.layout;

import app.util.ColorValue;
import app.util.MathUtils;
import app.codec.StringUtils;

public final class PropertyDef extends StyleProperty {

    /**
     * Returns {name, boolean flag, initial value, matcher} in the order the private constructor
     * casts them. For variant 1 and the default, the initial value is also among the keyword
     * choices; for variant 4 it is wrapped as a keyword matcher.
     */
    private static Object[] args(int variant) {
        return switch (variant) {
            // unicode-bidi offers three keyword choices, with NORMAL first and as the initial
            // value.
            case 1 -> {
                KeywordValue unicodeBidi = CssValue.NORMAL;
                CssValue bidiEmbed = CssValue.EMBED;
                CssValue bidiOverride = CssValue.BIDI_OVERRIDE;
                CssValue[] directions = new CssValue[] {
                        unicodeBidi, bidiEmbed, bidiOverride };
                yield new Object[] {
                        "unicode-bidi",
                        false,
                        unicodeBidi,
                        new ValueTypes.KeywordChoice(directions)
                };
            }
            // stroke-dashoffset starts at ZERO and matches any of three matchers, NONE among them.
            case 2 -> {
                LengthValue patternValue = CssValue.ZERO;
                ValueMatcher pathPattern = ValueTypes.PATH_PATTERN;
                ValueMatcher dashPattern = ValueTypes.DASH_PATTERN;
                ValueMatcher none = ValueTypes.NONE;
                ValueMatcher[] patterns = new ValueMatcher[] { pathPattern, dashPattern, none };
                yield new Object[] {
                        "stroke-dashoffset",
                        true,
                        patternValue,
                        new ValueTypes.AnyOf(patterns)
                };
            }
            // min-width starts at ZERO and accepts either the small or the large value matcher.
            case 3 -> {
                LengthValue widthValue = CssValue.ZERO;
                ValueMatcher smallValue = ValueTypes.SMALL_VALUE;
                ValueMatcher largeValue = ValueTypes.LARGE_VALUE;
                ValueMatcher[] bounds = new ValueMatcher[] { smallValue, largeValue };
                yield new Object[] {
                        "min-width",
                        false,
                        widthValue,
                        new ValueTypes.AnyOf(bounds)
                };
            }
            case 4 -> {
                KeywordValue spacingPattern = CssValue.NORMAL;
                ValueMatcher approxLineHeight = ValueTypes.keyword(spacingPattern);
                ValueMatcher normalHeight = ValueTypes.NORMAL_HEIGHT;
                ValueMatcher pixelHeight = ValueTypes.PIXEL_HEIGHT;
                ValueMatcher limit = ValueTypes.LARGE_VALUE;
                ValueMatcher[] heights = new ValueMatcher[] { approxLineHeight, normalHeight, pixelHeight, limit };
                yield new Object[] {
                        "line-height",
                        true,
                        spacingPattern,
                        new ValueTypes.AnyOf(heights)
                };
            }
            // fill starts as a PaintValue wrapping ColorValue.NONE.
            case 5 -> {
                PaintValue fillValue = new PaintValue(ColorValue.NONE);
                ValueMatcher normalFill = ValueTypes.NORMAL_FILL;
                ValueMatcher fillURI = ValueTypes.FILL_URI;
                ValueMatcher currentColor = ValueTypes.CURRENT_COLOR;
                ValueMatcher[] fills = new ValueMatcher[] { normalFill, fillURI, currentColor };
                yield new Object[] {
                        "fill",
                        true,
                        fillValue,
                        new ValueTypes.AnyOf(fills)
                };
            }
            // Reached by variant 0 and by any value outside 1–5. It lists nine keywords, with the
            // initial value ORIENTATION first.
            default -> {
                KeywordValue orientation = CssValue.ORIENTATION;
                CssValue horizontal = CssValue.HORIZONTAL;
                CssValue verticalRl = CssValue.VERTICAL_RL;
                CssValue horizontalTb = CssValue.HORIZONTAL_TB;
                CssValue ttb_lrDeprecated = CssValue.TTB_LR;
                CssValue ltr_tbDeprecated = CssValue.LTR_TB;
                CssValue tbDeprecated = CssValue.TB;
                CssValue rlDeprecated = CssValue.RL;
                CssValue lrDeprecated = CssValue.LR;
                CssValue[] orientations = new CssValue[] {
                        orientation, horizontal, verticalRl,
                        horizontalTb,
                        ttb_lrDeprecated, ltr_tbDeprecated,
                        tbDeprecated, rlDeprecated,
                        lrDeprecated
                };
                yield new Object[] {
                        "writing-mode",
                        true,
                        orientation,
                        new ValueTypes.KeywordChoice(orientations)
                };
            }
        };
    }

    // Lets the superclass constructor take the untyped entries of args()
    @SuppressWarnings("unchecked")
    private static <T> T arg(Object value) {
        return (T) value;
    }

    public final int variant;

    public PropertyDef(int variant) {
        // args(variant) is evaluated as an argument to the private constructor, which lets one
        // table feed the super call.
        this(variant, args(variant));
    }

    private PropertyDef(int variant, Object[] args) {
        // The casts follow the args() order; an entry of the wrong type would surface as a
        // ClassCastException at construction.
        super((String) args[0], (boolean) args[1], arg(args[2]), arg(args[3]));
        this.variant = variant;
    }

    @Override
    public PropertyValue transform(PropertyValue property, StyleContext context) {
        return switch (variant) {
            // For example, baseSize 16 and a 150 percent value give 16 * 150 / 100 = 24, rewrapped
            // as a NumberValue of type 4. Any other value, or an invalid baseSize, passes
            // unchanged to the resolver.
            case 4 -> {
                // Scale a single value of type 5 by the context's base size.
                if (property.size() == 1 && property.first().type == 5
                        && !MathUtils.isInvalid(context.baseSize)) {
                    PercentValue propVal = (PercentValue) property.first();
                    double fs = context.baseSize;
                    double lineHeight = fs * propVal.number / 100.0;
                    property = new PropertyValue(new NumberValue(lineHeight, 4));
                }
                yield PropertyResolver.resolve(property, context);
            }
            default -> PropertyResolver.resolve(property, context);
        };
    }

    @Override
    public void apply(PropertyValue property, TransformResult dest) {
        switch (variant) {
            // Only variant 0 writes anything. A keyword value (type 0) sets entry 3050 to 5 when
            // it is tb-rl in any letter case, and to 0 otherwise. Other value types and variants
            // leave dest untouched.
            case 0 -> {
                property.size();
                CssValue value = property.first();
                if (value.type == 0) {
                    String writingMode = ((KeywordValue) value).text;
                    int av;

                    av = StringUtils.equalsIgnoreCase(writingMode, "tb-rl")
                            ? 5
                            : 0;
                    ((PropertyStore) dest.store).putInt(3050, av);
                } else
                    return;
            }
            default -> {
                return;
            }
        }
    }
}
