/*
 * Fixed name list for font elements and attributes; each name's position in the StringIndex is the
 * index it maps to.
 */
package app.layout;

import app.codec.StringIndex;

public final class FontElementNames {
    public static final StringIndex elements = new StringIndex("defaultFonts", "font", "ascii", "fareast", "h-ansi", "cs", "altName", "panose-1", "charset", "family", "notTrueType", "pitch", "sig", "usb-0", "usb-1", "usb-2", "usb-3", "csb-0", "csb-1");
}
