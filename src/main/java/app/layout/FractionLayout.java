/*
 * Lays out a math fraction from its numerator and denominator parts and draws the fraction bar as
 * a line shape. addChild sorts incoming kind-12 children into the numerator and kind-11 children
 * into the denominator, so all children must be added before layoutContent runs. layoutContent
 * chooses a layout by the fraction style. Style 1 puts both parts in one table row with a bar
 * drawn across the spacing between them, style 3 puts them diagonally in a two-row table with a
 * slanted bar, and any other style stacks them over a horizontal vinculum, which style 2
 * suppresses. A fraction under a level-0 root finishes the layout at the end.
 */
package app.layout;

import app.codec.FloatBits;
import app.codec.LineEndShape;
import app.codec.LineStyle;
import app.codec.MathUtil;
import app.codec.PathBuilder;
import app.codec.SizeBox;
import app.codec.SolidColorBrush;
import app.geometry.PointCodec;

public final class FractionLayout extends MathLayout
{
    /**
     * These are scale factors taken from the font info; isNarrow multiplies by offsetX, and nested
     * parts are scaled by (offsetY, offsetX).
     */
    public float offsetY, offsetX;
    /**
     * Starts true and is cleared only for style 2; it decides whether the vinculum is drawn and
     * picks some denominator offsets. It is distinct from isStacked(), which tests the fraction's
     * context.
     */
    public boolean stacked;

    public static int ELEMENT_KINDS[];

    static
    {
        // isStacked tests whether an inline fraction sits inside any element of these kinds.
        ELEMENT_KINDS = new int[]{12, 11,
            25, 24};
    }public MathLayout numerator, denominator;

    public FractionLayout(LayoutContext vp, MathNode elem) {
        super(vp, elem);

        stacked = true;

        offsetX = MathLayoutUtils.getOffsetX(this.getFontInfo());
        offsetY = MathLayoutUtils.getOffsetY(this.getFontInfo());

        this.numerator = new MathLayout(vp, elem, (byte) 0);
        this.denominator = new MathLayout(vp, elem, (byte) 0);
    }

    @Override
    public final void addChild(MathLayout child) {
        // Any child kind other than numerator or denominator throws IllegalArgumentException.
        int childElement = child.element.descriptor.getKind();

        switch (childElement) {
            case 12:
                this.numerator.addChild(child);
                break;
            case 11:
                this.denominator.addChild(child);
                break;
            default:
                throw new IllegalArgumentException("Fraction element can have only numerator and denominator parts.");
        }

    }

    public final boolean isStacked() {
        // True for an inline fraction inside one of ELEMENT_KINDS; such a fraction scales its
        // parts down and uses tighter spacing and offsets.
        return this.isInline()
            && this.isInsideAny(ELEMENT_KINDS);
    }

    public final boolean isNarrow(MathLayout layout) {
        // A part counts as narrow when its height is at most one line height, scaled by offsetX
        // for a nested fraction.
        return MathUtil.isLessOrNearlyEqualFloat(layout.bounds.height,
            this.getFontInfo().getLineHeight() * (this.isStacked() ? offsetX : 1));
    }

    public final boolean isWide(MathLayout layout) {
        // A part is wide when its height reaches 1.05 line heights, and never in compact mode.
        return !MathLayoutUtils.isCompact(this)
            && MathUtil.isGreaterOrNearlyEqual(layout.bounds.height, this.getFontInfo().getLineHeight() * 1.050000f);
    }

    public final void drawBar(float x, float y1, float x2, float y2) {
        LineEndShape bar = new LineEndShape();
        bar.style = new LineStyle(new SolidColorBrush(this.getColor()), getGap());
        // The bar is one line segment from (x, y1) to (x2, y2), stroked in the layout colour with
        // a thickness of getGap().
        PathBuilder pg = PathBuilder.createLine(PointCodec.pack(x, y1), PointCodec.pack(x2, y2));
        
        FloatBits.append(bar.geometry.figures, pg);

        this.shapes.add(bar);
    }

    public final float getGap() {
        // For example, font size 20 gives 1.24; this serves as the bar thickness and as the rule
        // width of the style 3 table.
        return this.getFontInfo().size * 0.062f;
    }

    @Override
    public final boolean isSpaced() {
        return false;
    }

    @Override
    public final void refine() {
        // A layout that is already measured or is skipped keeps its current result.
        if (!this.isMeasured()) {
            if (!MathLayoutUtils.isSkipped(this)) {
                MathLayoutUtils.refineDefault(this);
            }
        }

    }


    @Override
    public final void arrange() {
        // As in refine, a measured or skipped layout is left untouched.
        if (!this.isMeasured()) {
            if (!MathLayoutUtils.isSkipped(this))
                MathLayoutUtils.arrangeDefault(this);
        }
    }


    @Override
    public final void layoutContent() {

        int style = ((FractionType) this.element.descriptor).getStyle();

        if (style == 1) {
            {
                // Both parts are positioned and measured first, because the bar's end points below
                // read their baselines and heights.
                this.position(this.numerator, this.getFontInfo().getLineHeight(), this.getFontInfo().getHeight() / 2);
                this.position(this.denominator, this.getFontInfo().getLineHeight(), this.getFontInfo().getHeight() / 2);

                this.numerator.measure();
                this.denominator.measure();


                // compensation is the numerator baseline plus the denominator's depth below its
                // own baseline, and the bar starts at 7/8 of it. For example, numerator baseline 8
                // with denominator height 12 and baseline 9 gives 11, so the bar starts at y
                // 9.625.
                float compensation = this.numerator.getBaseline()
                    + this.denominator.bounds.height - this.denominator.getBaseline();

                float numeratorBaseLine = compensation * 7.0f / 8.0f;

                // The bar ends where the denominator baseline exceeds the numerator's, clamped at
                // 0.
                float denominatorBaseline = Math.max(0,
                    this.denominator.getBaseline() - this.numerator.getBaseline());

                // The bar spans a 0.29 em gap after the numerator's width, inset by 0.04 em at
                // each end; the same gap becomes the table spacing.
                float left = this.numerator.bounds.width;
                float width = this.metrics.getEmSize() * 0.29f;
                float right = left + width;

                TableLayout parent = new TableLayout(this.context, this.element,
                    2);

                parent.spacing = right - left;

                super.addChild(parent);

                TableRowLayout row =
                    new TableRowLayout(this.context,
                        parent, this.element);

                parent.addChild(row);

                row.addChild(this.numerator);
                row.addChild(this.denominator);

                super.layoutContent();

                // The baseline is read after the table layout, so it reflects the numerator's
                // final position.
                this.baseline = this.numerator.getBaseline();

                drawBar(left + this.metrics.getEmSize() * 0.04f, numeratorBaseLine, right - this.metrics.getEmSize() * 0.04f, denominatorBaseline);
            }

        }
        else if (style == 3) {
            float gap = this.metrics.getEmSize() * 0.21f;

            // A two-column table whose rule width equals the bar thickness and whose spacing is
            // 0.21 em.
            TableLayout parent = new TableLayout(this.context, this.element, 2);
            parent.ruleWidth = getGap();
            parent.spacing = gap;

            super.addChild(parent);

            TableRowLayout topRow = new TableRowLayout(this.context, parent, this.element);
            parent.addChild(topRow);
            TableRowLayout bottomRow = new TableRowLayout(this.context, parent, this.element);
            parent.addChild(bottomRow);

            // The numerator and denominator sit on different rows, each next to an empty cell.
            topRow.addChild(this.numerator);
            topRow.addChild(new MathLayout(this.context, this.element));
            bottomRow.addChild(new MathLayout(this.context, this.element));
            bottomRow.addChild(this.denominator);

            super.layoutContent();

            // Setting the baseline to the numerator's height places the numerator above it and the
            // denominator below.
            this.baseline = this.numerator.bounds.height;

            // The slanted bar runs along a steep line placed in the gap between the two parts.
            float currentBaseline = getBaseline();
            SizeBox size = this.numerator.bounds;
            // The bar lies on the line y = lineOffset - 8/3 x, and drawBar solves x for each y.
            // lineOffset makes this line cross the baseline at x = gap/2 + numerator width, half
            // the gap past the numerator.
            float lineOffset = currentBaseline - (gap / 2.0f + size.width) * -2.6666667f;
            // The bar runs from 1/6 of the numerator's height down to 5/6 of the denominator's
            // height below the numerator's height plus the bar thickness.
            float top = getGap() + size.height;
            float bottom = this.denominator.bounds.height * 5.0f / 6.0f + top;
            float upper = this.numerator.bounds.height * 1.0f / 6.0f;

            drawBar((bottom - lineOffset) / -2.6666667f, bottom, (upper - lineOffset) / -2.6666667f, upper);
        }
        else {
            if (style == 2) {
                stacked = false;
            }

            StackLayout bar = new StackLayout(this.context, this.element);

            super.addChild(bar);

            // The spacing is 0.07 em for a nested fraction, 0 in compact mode and 0.17 em
            // otherwise; it later serves as the bar height.
            if (this.isStacked()) {
                bar.spacing = this.metrics.getEmSize() * 0.07f;
            }
            else if (MathLayoutUtils.isCompact(this)) {
                bar.spacing = 0;
            }
            else {
                bar.spacing = this.metrics.getEmSize() * 0.17f;
            }

            bar.addRow(numerator, 0);
            bar.addRow(denominator, 0);

            this.position(this.numerator, this.getFontInfo().getDescent()
                + this.getFontInfo().getHeight() / 2, 0);

            // The denominator's top sits 0.03 units below the font height, and its second position
            // value is that top less half the font height.
            float denominatorTop = this.getFontInfo().getHeight() - this.getUnit() * 0.03f;

            this.position(this.denominator, denominatorTop, denominatorTop
                - this.getFontInfo().getHeight() / 2);

            this.numerator.measure();
            this.denominator.measure();

            // Nested fractions scale both parts after measuring, so the offsets below see the
            // scaled heights.
            if (this.isStacked()) {
                this.numerator.scale(offsetY, offsetX);
                this.denominator.scale(offsetY, offsetX);
            }

            float offset = 0;

            // Numerator bottom padding: -0.005 em when wide, 0 when nested and not narrow, and
            // 0.037 em otherwise.
            if (isWide(numerator)) {
                offset = -0.005f;
            }
            else if (this.isStacked() && !this.isNarrow(numerator)) {
                offset = 0.0f;
            }
            else {
                offset = 0.037f;
            }

            MathLayoutUtils.setPadding(numerator, 0, 0, 0, offset
                    * this.metrics.getEmSize());

            // The denominator offset defaults to 0.04 em, which remains only for a compact
            // fraction that is not inline and is neither wide nor nested.
            offset = 0.04f;

            if (isWide(denominator)) {
                offset = -0.015f;
            }
            else if (this.isStacked()) {
                if (this.isNarrow(denominator)) {
                    // A nested narrow denominator drops 0.085 em with a bar and rises 0.035 em
                    // without one.
                    offset = this.stacked ? 0.085f : -0.035f;
                }
                else {
                    offset = this.stacked ? 0.065f : 0.0125f;
                }

            }

            else if (!MathLayoutUtils.isCompact(this) || this.isInline()) {
                offset = 0.030f;
            }

            MathLayoutUtils.setOffset(denominator, 0, offset
                    * this.metrics.getEmSize());

            super.layoutContent();

            // The stack spacing is the gap the vinculum sits in, so half of it centres the bar.
            float effectiveBarHeight = bar.spacing;

            this.baseline = this.numerator.bounds.height;
            float yDelta = 0.000000f;

            // yDelta is -0.003 units inside an ancestor of kind 6 and 0.0435 units otherwise.
            if (this.findAncestor(6) != null) {
                yDelta = -0.003f;
            }
            else {
                yDelta = 0.0435f;
            }

            // A nested fraction adds -0.05 × offsetX units to the baseline; other fractions add
            // half the bar height minus yDelta units. For example, spacing 2, unit 10 and yDelta
            // 0.0435 add 1 - 0.435 = 0.565.
            this.baseline = this.getBaseline()
                + (this.isStacked() ? -this.getUnit() * this.offsetX * 0.05f : effectiveBarHeight * 0.5f
                    - this.getUnit() * yDelta);

            if (this.stacked) {
                // Put vinculum above the baseline.
                float yFixup = MathLayoutUtils.needsBarFixup(this)
                    ? this.metrics.getEmSize() * 0.005f : 0;

                // For example, spacing 2, numerator height 10 and no fixup put the vinculum at y
                // 11, across the full width.
                float vinculumHeight = effectiveBarHeight * 0.5f
                    + this.numerator.bounds.height + yFixup;

                this.drawBar(0, vinculumHeight, this.bounds.width, vinculumHeight);
            }
        }

        // Only a fraction under a root at level 0 runs the final layout step.
        if (this.root.element.getLevel() == 0) {
            MathLayoutUtils.finishLayout(this);
        }

    }


}
