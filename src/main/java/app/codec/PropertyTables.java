/*
 * Holds four static tables mapping names to numbers, filled once when the class loads: section
 * letters, quality settings, units and raster operation names. It also provides two argument
 * checks. The numbers are given explicitly and do not always follow insertion order.
 */
package app.codec;

import app.graphics.Messages;

public final class PropertyTables {
    public static NameTable qualitySettings;
    public static NameTable rasterOpNames;
    public static NameTable sectionNames;
    public static NameTable unitNames;

    /**
     * Returns the text after a leading '#', so "#A1" gives "A1". A missing value reads as the
     * default empty string and throws IllegalStateException. A bare "#" or text without a leading
     * '#' throws the same way.
     */
    public static String readHashedValue(PropertyBag bag, String path) {
        String value = bag.getString(path, "");
        if (StringUtils.isNullOrEmpty(value)) {
            throw new IllegalStateException();
        }
        if (value.length() < 2 || value.charAt(0) != '#') {
            throw new IllegalStateException();
        }
        return value.substring(1);
    }

    /**
     * Compares references, not equals, so two distinct but equal objects pass. The message ends
     * with the parameter name.
     */
    public static void requireDistinct(String name, Object first, Object second) {
        if (first == second) {
            throw new IllegalArgumentException(Messages.format("Specified argument was out of the range of valid values.\r\nParameter name: ", name));
        }
    }

    static {
        NameTable table = new NameTable(0);
        sectionNames = table;
        table.put("X", 0, true);
        sectionNames.put("Y", 1, true);
        sectionNames.put("Z", 2, true);
        sectionNames.put("F", 3, true);
        sectionNames.put("S", 4, true);
        sectionNames.put("OTx", 5, true);
        sectionNames.put("OTy", 6, true);
        sectionNames.put("OA", 7, true);
        sectionNames.put("OE", 8, true);
        sectionNames.put("OR", 9, true);
        sectionNames.put("C", 10, true);
        sectionNames.put("CR", 11, true);
        // CG is numbered 13 and CB 12, so the channel numbers here do not follow insertion order.
        sectionNames.put("CG", 13, true);
        sectionNames.put("CB", 12, true);
        sectionNames.put("CC", 14, true);
        sectionNames.put("CM", 15, true);
        sectionNames.put("CY", 16, true);
        sectionNames.put("CK", 17, true);
        sectionNames.put("A", 18, true);
        sectionNames.put("W", 19, true);
        sectionNames.put("BW", 20, true);
        sectionNames.put("BH", 21, true);
        sectionNames.put("T", 22, true);

        NameTable quality = new NameTable(0);
        qualitySettings = quality;
        quality.put("threshold", 0, true);
        qualitySettings.put("resolution", 1, true);
        qualitySettings.put("quantization", 2, true);
        qualitySettings.put("noise", 3, true);
        qualitySettings.put("accuracy", 4, true);
        qualitySettings.put("crossCoupling", 5, true);
        qualitySettings.put("skew", 6, true);
        qualitySettings.put("minBandwidth", 7, true);
        qualitySettings.put("peakRate", 8, true);
        qualitySettings.put("distortion", 9, true);

        NameTable units = new NameTable(0);
        unitNames = units;
        units.put("cm", 0, true);
        unitNames.put("in", 1, true);
        unitNames.put("s", 2, true);
        unitNames.put("ms", 3, true);
        unitNames.put("lb", 4, true);
        unitNames.put("g", 5, true);
        unitNames.put("deg", 6, true);
        unitNames.put("rad", 7, true);
        unitNames.put("dev", 8, true);

        NameTable rops = new NameTable(0);
        rasterOpNames = rops;
        // noOperation takes 1 and copyPen 0; every later name gets the next number in sequence, up
        // to 15.
        rops.put("noOperation", 1, true);
        rasterOpNames.put("copyPen", 0, true);
        rasterOpNames.put("maskPen", 2, true);
        rasterOpNames.put("black", 3, true);
        rasterOpNames.put("maskNotPen", 4, true);
        rasterOpNames.put("maskPenNot", 5, true);
        rasterOpNames.put("mergeNotPen", 6, true);
        rasterOpNames.put("mergePen", 7, true);
        rasterOpNames.put("mergePenNot", 8, true);
        rasterOpNames.put("not", 9, true);
        rasterOpNames.put("notCopyPen", 10, true);
        rasterOpNames.put("notMaskPen", 11, true);
        rasterOpNames.put("notMergePen", 12, true);
        rasterOpNames.put("notXOrPen", 13, true);
        rasterOpNames.put("white", 14, true);
        rasterOpNames.put("xOrPen", 15, true);
    }
}
