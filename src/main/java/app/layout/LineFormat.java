/*
 * Describes a line as eleven indexed entries in a PropertyTable chained to a default style: 0
 * width, 1 dash offset, 2 line style, 3 cap, 4 alignment flag, 5 dash, 6 miter limit, 7 and 8
 * arrowheads, 9 fill, 10 extra state. The typed getters cast these entries, so each slot must hold
 * the expected type. toRenderObject resolves defaults from the render state and converts the
 * entries into a LineStyle for drawing. Width changes, fill toggles and fill painting also call
 * adjustTextureOffsets, which shifts four integer properties of the owning Shape by the change in
 * line thickness.
 */
package app.layout;

import app.graphics.PathUtils;
import app.codec.Brush;
import app.codec.Color2;
import app.codec.ConnectorEnds;
import app.codec.FontDescriptorSource;
import core.LineStyle;
import app.codec.MathUtil;
import util.Utils;
import app.render.VectorGraphicsUtils;

public class LineFormat extends FontDescriptorSource implements ShapeFill {
    /**
     * These are the compound-array stop sets chosen by line style in toRenderObject: 0 takes
     * twoGradientStops, 1 thirdGradientStops, 2 fifthGradientStops, 3 fifthStops and 4
     * sixthGradientStops.
     */
    public static float[] thirdGradientStops = new float[]{0.0F, 0.33333334F, 0.6666667F, 1.0F};
    public static float[] twoGradientStops = new float[]{0.0F, 1.0F};
    public static float[] fifthGradientStops = new float[]{0.0F, 0.6F, 0.8F, 1.0F};
    public static float[] fifthStops = new float[]{0.0F, 0.2F, 0.4F, 1.0F};
    public static float[] sixthGradientStops = new float[]{0.0F, 0.16666667F, 0.33333334F, 0.6666667F, 0.8333333F, 1.0F};
    public PropertyBag properties;
    /**
     * This is the narrowest width in EMUs (0.14 pt) that toRenderObject allows unless allowThin is
     * set.
     */
    public static double minWidth = Utils.pointsToEmuRounded(0.14D);
    public static Style defaultStyle = new DefaultStyle(Defaults.lineProperties);

    /**
     * Each instance owns a fresh table chained to the shared defaultStyle parent.
     */
    public LineFormat() {
        super(4);
        PropertyTable table = new PropertyTable();
        this.properties = table;
        table.parent = defaultStyle;
    }

    @Override
    public final double getWidth() {
        // Width is stored in EMUs; dividing by 12700 gives points, the unit that setWidth takes.
        return this.getWidthValue() / 12700.0D;
    }

    public final double getWidthValue() {
        return (Double) this.getPropertyValue(0);
    }

    @Override
    public final void setWidth(double width) {
        if (width < 0.0D) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
        } else {
            // Offsets are shifted by the old-to-new delta before the new width is stored, because
            // getWidth must still report the old value at this point. An invisible line skips the
            // shift.
            if (this.isVisible()) {
                this.adjustTextureOffsets(this.getWidth(), width);
            }

            this.setWidthValue(Utils.pointsToEmuRounded(width));
        }
    }

    public final void setWidthValue(double width) {
        this.setProperty(0, width);
    }

    public final double getDashOffset() {
        return (Double) this.getPropertyValue(1);
    }

    public final void setDashOffset(double offset) {
        this.setProperty(1, offset);
    }

    public final void setLineStyleValue(int style) {
        this.setProperty(2, style);
    }

    @Override
    public final int getCapType() {
        return this.readCapType();
    }

    public final void setCapType(int capType) {
        this.setProperty(3, capType);
    }

    @Override
    public final int getMiterLimit() {
        return this.readMiterLimit();
    }

    @Override
    public final void setMiterLimit(int limit) {
        this.setProperty(6, limit);
    }

    public final DashSpec getDash() {
        return (DashSpec) this.getPropertyValue(5);
    }

    public final StartArrow getStartArrow() {
        return (StartArrow) this.getPropertyValue(7);
    }

    public final EndArrow getEndArrow() {
        return (EndArrow) this.getPropertyValue(8);
    }

    public final Fill getFill() {
        return (Fill) this.getPropertyValue(9);
    }

    @Override
    public final int getDashType() {
        // Only a dash of kind 1 carries an integer type; any other dash kind reads as 0.
        return this.getDash().getKind() == 1 ? ((IntProperty) this.getDash()).value : 0;
    }

    @Override
    public final void setDashType(int type) {
        if (this.hasProperty(5) && this.getDash().getKind() == 1) {
            ((IntProperty) this.getDash()).value = type;
        }

        IntProperty dash = new IntProperty();
        dash.value = type;
        this.setProperty(5, dash);
    }

    @Override
    public final int getStartType() {
        return this.getStartArrow().type;
    }

    @Override
    public final int getStartWidth() {
        return this.getStartArrow().width;
    }

    @Override
    public final int getStartLength() {
        return this.getStartArrow().length;
    }

    @Override
    public final int getEndType() {
        return this.getEndArrow().type;
    }

    @Override
    public final int getEndWidth() {
        return this.getEndArrow().width;
    }

    @Override
    public final int getEndLength() {
        return this.getEndArrow().length;
    }

    @Override
    public final boolean isVisible() {
        // A missing fill counts as visible; only fill type 3 hides the line, the same type that
        // setFilled treats as unfilled.
        return this.getFill() == null || this.getFill().getFillType() != 3;
    }

    @Override
    public final int getFillType() {
        // Maps internal fill types to this interface's codes: 0 becomes 2 when the ChartDocument's
        // source is a HexUtil and 3 otherwise, 4 becomes 1, and everything else becomes 0.
        switch (this.getFill().getFillType()) {
            case 0:
                return ((ChartDocument) this.getFill()).getSource() instanceof HexUtil ? 2 : 3;
            case 4:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public final Color2 getFillPaint() {
        return this.getFill().getPaint();
    }

    @Override
    public final double getFillValue() {
        return this.getFill().getValue();
    }

    @Override
    public final Color2 getFillPattern() {
        return this.getFill().getPattern();
    }

    @Override
    public final byte[] getFillBytes() {
        return this.getFill().getBytes();
    }

    /**
     * Reads through PropertyTable.getValue, unlike getProperty, which reads the table's values map
     * directly.
     */
    public final Object getPropertyValue(int index) {
        return ((PropertyTable) this.properties).getValue(index);
    }

    public final int readLineStyle() {
        return ((Integer) this.getPropertyValue(2)).intValue();
    }

    public final int readCapType() {
        return ((Integer) this.getPropertyValue(3)).intValue();
    }

    public final int readMiterLimit() {
        return ((Integer) this.getPropertyValue(6)).intValue();
    }

    public final int getPropertyCount() {
        return ((PropertyTable) this.properties).getCount();
    }

    /**
     * Copies the table, then replaces the fill, the dash, both arrowheads and entry 10 with
     * copies. New arrow objects are built field by field, so editing the result's arrows leaves
     * this instance untouched.
     */
    public final LineFormat copy() {
        LineFormat result = new LineFormat();
        if (this.properties != null) {
            result.properties = ((PropertyTable) this.properties).copy();
        }

        if (this.hasProperty(9)) {
            result.setProperty(9, this.getFill().copy());
        }

        if (this.hasProperty(5)) {
            result.setProperty(5, this.getDash().copy());
        }

        if (this.hasProperty(7)) {
            StartArrow source = this.getStartArrow();
            StartArrow arrow = new StartArrow();
            arrow.type = source.type;
            arrow.length = source.length;
            arrow.width = source.width;
            result.setProperty(7, arrow);
        }

        if (this.hasProperty(8)) {
            EndArrow source = this.getEndArrow();
            EndArrow arrow = new EndArrow();
            arrow.type = source.type;
            arrow.length = source.length;
            arrow.width = source.width;
            result.setProperty(8, arrow);
        }

        if (this.hasProperty(10)) {
            result.setProperty(10, this.cloneState());
        }

        return result;
    }

    @Override
    public boolean equals(Object other) {
        // Two formats are equal when PathUtils.sameType accepts them and all eleven entries read
        // by getProperty match under VectorGraphicsUtils.areEqual. The loop stops at the first
        // mismatch.
        if (other == this) {
            return true;
        } else if (!PathUtils.sameType(this, other)) {
            return false;
        } else {
            boolean same = true;
            LineFormat format = (LineFormat) other;
            int[] keys = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
            int index = 0;
            int count = 11;

            while (index < count) {
                int key = keys[index];
                same &= VectorGraphicsUtils.areEqual(this.getProperty(key), format.getProperty(key));
                if (!same) {
                    break;
                }

                ++index;
            }

            return same;
        }
    }

    @Override
    public final int getLineStyle() {
        return this.readLineStyle();
    }

    @Override
    public final void setLineStyle(int style) {
        this.setLineStyleValue(style);
    }

    /**
     * XORs the hashes of the same eleven entries and skips nulls, so the order of the entries does
     * not affect the result.
     */
    @Override
    public int hashCode() {
        int[] keys = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        int index = 0;
        int hash = 0;

        for (int count = 11; index < count; ++index) {
            Object value = this.getProperty(keys[index]);
            if (value != null) {
                hash ^= value.hashCode();
            }
        }

        return hash;
    }

    public final void setMiterLimitValue(int limit) {
        this.setProperty(6, limit);
    }

    public final void setProperty(int index, Object value) {
        ((PropertyTable) this.properties).setValue(index, value);
    }

    public final Object getProperty(int index) {
        return ((PropertyTable) this.properties).values.get(index);
    }

    public final boolean hasProperty(int index) {
        return ((PropertyTable) this.properties).contains(index);
    }

    public final void applyFillContext(FillContext context) {
        if (this.getFill() != null) {
            this.getFill().applyContext(context);
        }
    }

    /**
     * The current fill's owner is kept across the swap, since adjustTextureOffsets reads the owner
     * from the fill.
     */
    @Override
    public final void setFilled(boolean filled) {
        FillOwner owner = null;
        if (this.getFill() != null) {
            owner = this.getFill().owner;
        }

        if (filled) {
            // Turning the line on only removes a stored type-3 fill, so the fill is resolved again
            // through the table; any other fill stays as it is.
            if (this.getFill() != null && this.getFill().getFillType() == 3) {
                ((PropertyTable) this.properties).values.remove(9);
                if (this.getFill() != null) {
                    this.getFill().owner = owner;
                }
            }
        } else {
            // Turning off a drawn line shifts offsets as if the width dropped to zero, the reverse
            // of paintFill's shift up from zero.
            if (this.getFill() != null && this.getFill().getFillType() != 3) {
                this.adjustTextureOffsets(this.getWidth(), 0.0D);
            }

            this.setProperty(9, new NoFill());
            this.getFill().owner = owner;
        }

    }

    @Override
    public final void paintFill(Color2 color) {
        // When no fill is stored locally, a local one is created whose class follows the resolved
        // fill's type: 0 gives ChartDocument, 1 TextureFill, 4 GradientFill and any other
        // PatternFill. Offsets then grow from zero to the current width, and the owner is carried
        // over before painting.
        if (this.getProperty(9) == null) {
            Fill fill;
            switch (this.getFill().getFillType()) {
                case 0:
                    fill = new ChartDocument();
                    break;
                case 1:
                    fill = new TextureFill();
                    break;
                case 2:
                case 3:
                default:
                    fill = new PatternFill();
                    break;
                case 4:
                    fill = new GradientFill();
                    break;
                case 5:
                    fill = new PatternFill();
                    break;
            }

            this.adjustTextureOffsets(0.0D, this.getWidth());
            fill.owner = this.getFill().owner;
            this.setProperty(9, fill);
        }

        this.getFill().paint(color);
    }

    /**
     * Returns null when the resolved brush is empty, so callers must handle a missing line. The
     * table's parent is replaced by a style over the resolved defaults' properties, and it stays
     * that way after the call.
     */
    public final LineStyle toRenderObject(RenderState state, boolean allowThin) {
        LineFormat defaults = state.styles.resolveLineFormat(state);
        defaults.getFill().owner = this.getFill().owner;
        ((PropertyTable) this.properties).parent = new DefaultStyle(defaults.properties);
        Fill fill = this.getFill();
        // The fill falls back from this line to the defaults, and finally to a new NoFill.
        if (fill == null) {
            fill = defaults.getFill();
        }

        if (fill == null) {
            fill = new NoFill();
        }

        Brush brush = fill.createBrush(state);
        if (brush.isEmpty()) {
            return null;
        } else {
            // The width is read locally if stored, otherwise from the defaults. Example: a stored
            // 1000 EMU with allowThin false is raised to minWidth, while 6350 EMU (0.5 pt) passes
            // unchanged.
            double width = !this.hasProperty(0) ? defaults.getWidthValue() : this.getWidthValue();
            if (!allowThin) {
                if (width < minWidth) {
                    width = minWidth;
                }
            }

            LineStyle style = new LineStyle(brush, (float) width);
            switch (this.readLineStyle()) {
                case 0:
                    style.compoundArray = twoGradientStops;
                    break;
                case 1:
                    style.compoundArray = thirdGradientStops;
                    break;
                case 2:
                    style.compoundArray = fifthGradientStops;
                    break;
                case 3:
                    style.compoundArray = fifthStops;
                    break;
                case 4:
                    style.compoundArray = sixthGradientStops;
                    break;
                default:
                    throw new IllegalArgumentException();
            }

            // Cap type sets three caps at once: 0 gives 2 for all three, 1 gives 1 at both ends
            // and 0 for dashes, and 2 gives 0 everywhere. Any other value throws.
            switch (this.readCapType()) {
                case 0:
                    style.startCap = 2;
                    style.endCap = 2;
                    style.dashCap = 2;
                    break;
                case 1:
                    style.startCap = 1;
                    style.endCap = 1;
                    style.dashCap = 0;
                    break;
                case 2:
                    style.startCap = 0;
                    style.endCap = 0;
                    style.dashCap = 0;
                    break;
                default:
                    throw new IllegalArgumentException();
            }

            ConnectorEnds ends = style.ends;
            byte cap;
            // The same cap type is mapped again for the connector ends with a different numbering:
            // 0 to 2, 1 to 0 and 2 to 1.
            switch (this.readCapType()) {
                case 0:
                    cap = 2;
                    break;
                case 1:
                    cap = 0;
                    break;
                case 2:
                    cap = 1;
                    break;
                default:
                    throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: type");
            }

            ends.capStyle = cap;
            style.alignment = ((Boolean) this.getPropertyValue(4)).booleanValue() ? 1 : 0;
            style.miterLimit = NumberUtil.scaleMiterLimit(this.readMiterLimit());
            // The dash offset is applied only when it is stored on this line itself.
            if (this.hasProperty(1)) {
                style.dashOffset = (float) this.getDashOffset();
            }

            this.getDash().applyTo(style);
            // Connector end width is given in points rather than EMUs, e.g. 6350 becomes 0.5.
            style.ends.width = (float) (width / 12700.0D);
            if (this.getStartArrow() != null) {
                style.ends.start = this.getStartArrow().toRenderKind();
            }

            if (this.getEndArrow() != null) {
                style.ends.end = this.getEndArrow().toRenderKind();
            }

            return style;
        }
    }

    /**
     * Both widths are in points, as getWidth returns them. The method acts only when the fill's
     * owner is a Shape with text insets, the widths are not nearly equal by MathUtil, and the fill
     * is not inherited. A fill counts as inherited when none is stored locally and the resolved
     * fill differs from the default NoFill.
     */
    public final void adjustTextureOffsets(double oldWidth, double newWidth) {
        if (this.getFill() == null) {
            return;
        }

        Object owner = this.getFill().owner;
        Class<Shape> shapeClass = Shape.class;
        if (!shapeClass.isInstance(owner)) {
            owner = null;
        }

        ShapeBase shape;
        if ((shape = (Shape) owner) == null) {
            return;
        }

        NoFill defaultFill = (NoFill) Defaults.lineProperties.getDefault(9);
        boolean isInheritedFill = this.getProperty(9) == null && !VectorGraphicsUtils.isEqual(this.getFill(), defaultFill);
        if ((!isInheritedFill || !shape.hasTextInsets()) && !MathUtil.nearlyEqual(oldWidth, newWidth) && shape.hasTextInsets()) {
            shape.hasTextInsets();
            // Each width becomes an offset array indexed by i - 4143, so both arrays need at least
            // four elements.
            int[] newOffsets = SegmentCodec.toOffsets(newWidth);
            int[] oldOffsets = SegmentCodec.toOffsets(oldWidth);

            // Shift properties 4143-4146 by the change in line width, never below zero
            for (int i = 4143; i <= 4146; i++) {
                int current = (Integer) shape.getProperty(i);
                int index = i - 4143;
                int value = newOffsets[index] - oldOffsets[index] + current;
                // Example: new offset 3, old offset 5 and current 1 give -1. Because the new
                // offset is positive, the value becomes 3; a new offset of 0 would instead clamp
                // it to 0.
                if (value < 0 && newOffsets[index] > 0) {
                    value = newOffsets[index];
                }

                if (value < 0) {
                    value = 0;
                }

                Integer boxed = value;
                shape.properties.put(i, boxed);
            }
        }

    }
}
