/*
 * An inline element that stands for one special character, such as a non-breaking space, hyphen,
 * joiner or typographic space, selected by a numeric symbol type. The symbol type decides the
 * character's text, its measured width through the current font metrics, and whether a line may
 * break at it. Width is computed lazily and cached in measuredWidth.
 */
package app.layout;

import app.codec.FontTables;
import app.render.DocumentUtils;

public final class SymbolText extends InlineElement
{
    /**
     * Chooses both the text returned by getSymbolText and the width rule in computeWidth. Types
     * that getSymbolText does not list make it throw.
     */
    public int symbolType;

    public SymbolText(int symbolType) {
        this.symbolType = symbolType;
        // Type 11799 starts with width 0 instead of the unmeasured marker, so getMeasuredWidth
        // returns 0 for it without computing a width.
        if (symbolType == 11799) {
            this.measuredWidth = 0;
        }
    }

    @Override
    public final int getMeasuredWidth() {
        // Integer.MIN_VALUE marks a width that has not been measured yet
        if (this.measuredWidth == Integer.MIN_VALUE) {
            this.adjustWidth(0, 1);
            // The computed width is passed through adjustWidth before it is cached, so the value
            // stored is the adjusted width rather than the raw font measurement.
            this.measuredWidth = this.adjustWidth(this.computeWidth(), 1);
        }

        return this.measuredWidth;
    }

    @Override
    public final int computeWidth() {
        int type = this.symbolType;
        if (type == 9747) {
            if (this.getLayoutOptions().specialNonBreakingSpace) {
                // Looks up the font's glyph for code 160, with a default of false when the font
                // has no entry. When the glyph is missing, a fixed-pitch font gets the full em
                // width and others half of it, so an em of 1000 gives 500.
                boolean hasGlyph = this.context.getFontMetrics().font.glyphs.get(160, false);
                boolean fixedPitch = this.context.getFontMetrics().font.fixedPitch;
                if (!hasGlyph) {
                    return fixedPitch ? this.context.getEmWidth() : this.context.getEmWidth() / 2;
                }
                return this.context.getFontMetrics().measure(SpecialChars.NARROW_NO_BREAK_SPACE);
            }

            return this.context.getFontMetrics().measure(SpecialChars.NO_BREAK_SPACE);
        } else if (type == 9752 || type == 9753) {
            return 0;
        } else if (type == 10768) {
            // The exact em-dash measurement is converted to thousandths; type 10770 below uses a
            // quarter of the same value, so 12000 becomes 3000.
            return DocumentUtils.toThousandthsDouble(this.context.getFontMetrics().measureExact("\u2014"));
        } else if (type == 10769) {
            return DocumentUtils.toThousandthsDouble(this.context.getFontMetrics().measureExact("\u2013"));
        } else if (type == 10770) {
            return DocumentUtils.toThousandthsDouble(this.context.getFontMetrics().measureExact("\u2014")) / 4;
        } else if (type == 10783 || type == 10784) {
            return 0;
        } else if (type == 10785) {
            String fontName = this.context.getFontMetrics().font.name;
            String[] fontNames = FontTables.NAMES;
            // These three fonts give this symbol zero width; any other font uses the advance of
            // glyph 0.
            if ("Calibri".equals(fontName) || "Calibri Light".equals(fontName) || "MS Gothic".equals(fontName)) {
                return 0;
            }

            return this.context.getFontMetrics().getAdvance(0);
        } else {
            return this.context.getFontMetrics().measure(this.getSymbolText());
        }
    }

    /**
     * A nonzero cached width defers to getTotalWidth. Only a cached 0 triggers a fresh computation
     * that adds the leading and trailing widths. The unmeasured marker is nonzero, so it also
     * takes the first branch.
     */
    public final int getExtendedWidth() {
        if (this.measuredWidth != 0) {
            return this.getTotalWidth();
        } else {
            this.adjustWidth(0, 1);
            int width = this.adjustWidth(this.computeWidth(), 1) + this.getLeadingWidth();
            return this.getTrailingWidth() + width;
        }
    }

    @Override
    public final boolean allowsLineBreak() {
        boolean allowed;
        if (this.getParent() == null) {
            allowed = false;
        } else {
            // Without a parent no break is allowed. Under East Asian layout, a break is allowed
            // only at type 10782, whose text is the ideographic space.
            allowed = !this.getLayoutOptions().eastAsianLayout || this.symbolType == 10782;
        }

        return allowed;
    }

    @Override
    public final boolean isStretchable() {
        return this.getParent() != null && this.getLayoutOptions().eastAsianLayout && this.hasFlag(7);
    }

    @Override
    public final InlineElement copy() {
        SymbolText copy = new SymbolText(this.symbolType);
        this.copyTo(copy);
        return copy;
    }

    @Override
    public final int getSymbolCount() {
        return 1;
    }

    @Override
    public final int getSymbolType() {
        return this.symbolType;
    }

    /**
     * Each listed type maps to exactly one character, and types 9238 and 11799 both map to a
     * hyphen. Any unlisted type throws IllegalStateException, which also makes getText and the
     * default branch of computeWidth throw.
     */
    public final String getSymbolText() {
        int type = this.symbolType;
        String text;
        if (type == 9238) {
            text = "-";
        } else if (type == 9747) {
            text = SpecialChars.NO_BREAK_SPACE;
        } else if (type == 11799) {
            text = "-";
        } else if (type == 9752) {
            text = "\u200c";
        } else if (type == 9753) {
            text = "\u200d";
        } else if (type == 11284) {
            text = "\u2014";
        } else if (type == 11285) {
            text = "\u2013";
        } else if (type == 10768) {
            text = "\u2003";
        } else if (type == 10769) {
            text = "\u2002";
        } else if (type == 10770) {
            text = "\u2005";
        } else if (type == 10782) {
            text = "\u3000";
        } else if (type == 10783) {
            text = "\u200a";
        } else if (type == 10784) {
            text = "\ufeff";
        } else if (type == 10785) {
            text = SpecialChars.NO_BREAK_SPACE;
        } else {
            throw new IllegalStateException("Invalid symbol type.");
        }

        return text;
    }

    @Override
    public final boolean hasGlyph() {
        // Only type 10785 reports having no glyph of its own.
        return this.symbolType != 10785;
    }

    @Override
    public final String getText() {
        return this.getSymbolText();
    }

    @Override
    public final int getLength() {
        return 1;
    }

    @Override
    public final boolean isIdeographicSpace() {
        boolean ideographic = false;
        if (this.symbolType == 10782) {
            ideographic = true;
        }

        return ideographic;
    }
}
