/*
 * Parses a number with an optional unit name, 'pt' or '%', into a dimension and resolves it to
 * points against a page width. A negative value, including the default -1, means the dimension is
 * unset, and resolveWidth then returns the full page width.
 */
package app.layout;

import app.codec.NameTable;
import app.codec.Numbers;
import app.codec.StringChecks;

/**
 * Describes the unit that a merge field image dimension element or attribute uses, and how it is converted to points.
 */
public class ImageDimension implements Cloneable {

    public double value;
    public int unit;

    /**
     * The default unit is points and the value -1 marks the dimension as unset.
     */
    public ImageDimension() {
        unit = 0x00000000;
        value = -1.000000;
    }

    /**
     * Returns null when the value is not a number or a unit name with text is not in UNIT_NAMES; a
     * unit without text defaults to points.
     */
    public static ImageDimension parse(String value, String units) {
        double parsedValue = Numbers.parseDouble(value);
        if (Double.isNaN(parsedValue)) {
            return null;
        }
        int parsedUnits = 0x00000000;
        if (StringChecks.hasText(units)) {
            parsedUnits = ImageDimension.UNIT_NAMES.getValue(units);
            if (NameTable.isMissing(parsedUnits)) {
                return null;
            }
        }
        ImageDimension result = new ImageDimension();
        result.value = parsedValue;
        result.unit = parsedUnits;
        return result;
    }

    public static boolean isSet(ImageDimension imageDimension) {
        return imageDimension != null && imageDimension.value >= 0.000000;
    }

    public final ImageDimension copy() {
        try {
            // Both fields are primitives, so the clone is fully independent of the original.
            return (ImageDimension)this.clone();
        }
        catch (CloneNotSupportedException cloneNotSupportedEx) {
            throw new IllegalStateException(cloneNotSupportedEx);
        }
    }

    /**
     * Points are returned as they are, and percentages scale the page width; for example, 50 % of
     * 600 pt gives 300 pt. Any other unit code throws IllegalStateException.
     */
    public static double resolveWidth(ImageDimension imageDimension, double pageWidthInPoints) {
        if (!isSet(imageDimension)) {
            return pageWidthInPoints;
        }
        switch (imageDimension.unit) {
            case 0x00000000: {
                return imageDimension.value;
            }
            case 0x00000001: {
                return pageWidthInPoints * imageDimension.value / 100.000000;
            }
            default: {
                throw new IllegalStateException("Undefined MergeFieldImageDimensionUnit has been encountered.");
            }
        }
    }

    public static NameTable UNIT_NAMES;

    static {
        // Maps 'pt' to 0 and '%' to 1, the two unit codes that resolveWidth handles.
        UNIT_NAMES = new NameTable(false);
        ImageDimension.UNIT_NAMES.add("pt", 0x00000000, true);
        ImageDimension.UNIT_NAMES.add("%", 0x00000001, true);
    }

}
