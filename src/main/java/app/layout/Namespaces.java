/*
 * Maps between strict and transitional Office Open XML namespace URIs and groups selected ones
 * into lookup lists. Two parallel arrays are filled once in the static initializer and hold the
 * same namespace at the same index, one array per conformance flavor. Instance accessors pick the
 * array from the strict flag given at construction. toStrict and toTransitional translate a URI by
 * finding its index in one array and reading the other. The three public lists are shared static
 * state, built from transitional entries and literal URNs when the class loads.
 */
package app.layout;

import java.util.ArrayList;

import util.ListUtil;
import util.Strings;

public final class Namespaces {

	/**
	 * Chooses which array the instance accessors read; it is public and mutable, so changing it
	 * switches main, relationships and math to the other flavor for later calls.
	 */
	public boolean strict;
	
    /**
     * Holds the transitional URIs of the markup-compatibility namespace and the 2010 word
     * namespaces; it is filled in the static block and shared by all callers.
     */
    public static ArrayList<String> ignorableNamespaces = new ArrayList<>();
    /**
     * Holds the six transitional chartex URIs from positions 28 through 33.
     */
    public static ArrayList<String> chartExNamespaces = new ArrayList<>();
    /**
     * Holds the VML and Office URNs plus the transitional math URI, all added as literals rather
     * than through array lookups.
     */
    public static ArrayList<String> vmlNamespaces = new ArrayList<>();
    /**
     * Holds the strict-flavor URIs; index i here and in transitionalUris must name the same
     * namespace, because both translators and uriAt rely on that pairing.
     */
    public static String[] strictUris;
    /**
     * Holds the transitional counterparts of strictUris; adding or removing an entry in only one
     * array shifts every later index and breaks translation and the fixed indices used below.
     */
    public static String[] transitionalUris;
    
    public Namespaces(boolean strict) {
		this.strict = strict;
	}
    
    /**
     * Delegates to the static lookup with this instance's flag, so an index outside the arrays
     * throws ArrayIndexOutOfBoundsException.
     */
    public String uriAt(final int i) {
    	return uriAt(i, this.strict);
    }

    /**
     * Position 1 holds the wordprocessingml main namespace in both flavors.
     */
    public String main() {
        return this.uriAt(1);
    }

    public String relationships() {
        return this.uriAt(0);
    }

    public String math() {
        return this.uriAt(27);
    }
    
    /**
     * Scans the transitional array in order; the first equal entry returns the strict URI at the
     * same index, and an unmatched URI comes back unchanged. For example, the transitional
     * wordprocessingml main URI at index 1 maps to the strict main URI. Namespaces listed
     * identically in both arrays, such as the 2010 wordml URI at index 20, map to themselves.
     */
    public static String toStrict(String uri) {
        for (int i = 0; i < transitionalUris.length; ++i) {
            if (Strings.areEqual(transitionalUris[i], uri)) {
                return strictUris[i];
            }
        }
        return uri;
    }
    
    /**
     * Works like toStrict in reverse: it finds the URI in strictUris, returns the transitional
     * entry at that index, and passes unknown URIs through unchanged.
     */
    public static String toTransitional(String uri) {
        for (int i = 0; i < strictUris.length; ++i) {
            if (Strings.areEqual(strictUris[i], uri)) {
                return transitionalUris[i];
            }
        }
        return uri;
    }
    
    /**
     * Indexes the chosen array directly, so an out-of-range index throws. The method is static so
     * the initializer below can call it before any instance exists.
     */
    public static String uriAt(int i, boolean strict) {
        return (strict ? strictUris : transitionalUris)[i];
    }
    
    static {
    	// Both arrays must be assigned before the list-building calls below, because uriAt
    	// dereferences them; moving those calls first would hit a null array.
    	strictUris = new String[] {						
                        "http://purl.oclc.org/ooxml/officeDocument/relationships",
                        "http://purl.oclc.org/ooxml/wordprocessingml/main",
                        "http://schemas.microsoft.com/office/word/2006/wordml",
                        "http://schemas.openxmlformats.org/schemaLibrary/2006/main",
                        "http://purl.oclc.org/ooxml/officeDocument/customXml",
                        "http://purl.oclc.org/ooxml/drawingml/wordprocessingDrawing",
                        "http://purl.oclc.org/ooxml/drawingml/main",
                        "http://purl.oclc.org/ooxml/drawingml/picture",
                        "http://purl.oclc.org/ooxml/drawingml/diagram",
                        "http://purl.oclc.org/ooxml/drawingml/chart",
                        "http://purl.oclc.org/ooxml/drawingml/lockedCanvas",
                        "http://schemas.microsoft.com/office/2006/activeX",
                        "http://schemas.openxmlformats.org/package/2006/digital-signature",
                        "http://schemas.microsoft.com/office/2006/digsig",       
                        "http://schemas.openxmlformats.org/markup-compatibility/2006",
                        "http://schemas.microsoft.com/office/word/2010/wordprocessingCanvas",
                        "http://schemas.microsoft.com/office/word/2010/wordprocessingDrawing",
                        "http://schemas.microsoft.com/office/word/2010/wordprocessingGroup",
                        "http://schemas.microsoft.com/office/word/2010/wordprocessingInk",
                        "http://schemas.microsoft.com/office/word/2010/wordprocessingShape",
                        "http://schemas.microsoft.com/office/word/2010/wordml",
                        "http://schemas.microsoft.com/office/word/2012/wordml",
                        "http://schemas.microsoft.com/office/2011/relationships/chartColorStyle",
                        "http://schemas.microsoft.com/office/2011/relationships/chartStyle",
                        "http://schemas.microsoft.com/office/drawing/2008/diagram",
                        "http://schemas.microsoft.com/office/drawing/2007/8/2/chart",
                        "http://purl.oclc.org/ooxml/drawingml/chartDrawing",
                        "http://purl.oclc.org/ooxml/officeDocument/math",
                        "http://schemas.microsoft.com/office/drawing/2014/chartex",
                        "http://schemas.microsoft.com/office/drawing/2015/9/8/chartex",
                        "http://schemas.microsoft.com/office/drawing/2015/10/21/chartex",
                        "http://schemas.microsoft.com/office/drawing/2016/5/9/chartex",
                        "http://schemas.microsoft.com/office/drawing/2016/5/10/chartex",
                        "http://schemas.microsoft.com/office/drawing/2016/5/11/chartex",
                        "http://schemas.microsoft.com/office/word/2015/wordml/symex",
                        "http://schemas.microsoft.com/office/word/2016/wordml/cid",
                        "http://schemas.microsoft.com/office/word/2018/wordml",
                        "http://schemas.microsoft.com/office/word/2018/wordml/cex",
                        "http://schemas.microsoft.com/office/word/2020/wordml/sdtdatahash",
    	};
        // Follows the order of strictUris entry for entry, and shared namespaces appear
        // identically in both arrays.
        transitionalUris = new String[] {
                        "http://schemas.openxmlformats.org/officeDocument/2006/relationships",
                        "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                        "http://schemas.microsoft.com/office/word/2006/wordml",
                        "http://schemas.openxmlformats.org/schemaLibrary/2006/main",
                        "http://schemas.openxmlformats.org/officeDocument/2006/customXml",
                        "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing",
                        "http://schemas.openxmlformats.org/drawingml/2006/main",
                        "http://schemas.openxmlformats.org/drawingml/2006/picture",
                        "http://schemas.openxmlformats.org/drawingml/2006/diagram",
                        "http://schemas.openxmlformats.org/drawingml/2006/chart",
                        "http://schemas.openxmlformats.org/drawingml/2006/lockedCanvas",
                        "http://schemas.microsoft.com/office/2006/activeX",
                        "http://schemas.openxmlformats.org/package/2006/digital-signature",
                        "http://schemas.microsoft.com/office/2006/digsig",
                        "http://schemas.openxmlformats.org/markup-compatibility/2006",
                        "http://schemas.microsoft.com/office/word/2010/wordprocessingCanvas",
                        "http://schemas.microsoft.com/office/word/2010/wordprocessingDrawing",
                        "http://schemas.microsoft.com/office/word/2010/wordprocessingGroup",
                        "http://schemas.microsoft.com/office/word/2010/wordprocessingInk",
                        "http://schemas.microsoft.com/office/word/2010/wordprocessingShape",
                        "http://schemas.microsoft.com/office/word/2010/wordml",
                        "http://schemas.microsoft.com/office/word/2012/wordml",
                        "http://schemas.microsoft.com/office/2011/relationships/chartColorStyle",
                        "http://schemas.microsoft.com/office/2011/relationships/chartStyle",
                        "http://schemas.microsoft.com/office/drawing/2008/diagram",
                        "http://schemas.microsoft.com/office/drawing/2007/8/2/chart",
                        "http://schemas.openxmlformats.org/drawingml/2006/chartDrawing",
                        "http://schemas.openxmlformats.org/officeDocument/2006/math",
                        "http://schemas.microsoft.com/office/drawing/2014/chartex",
                        "http://schemas.microsoft.com/office/drawing/2015/9/8/chartex",
                        "http://schemas.microsoft.com/office/drawing/2015/10/21/chartex",
                        "http://schemas.microsoft.com/office/drawing/2016/5/9/chartex",
                        "http://schemas.microsoft.com/office/drawing/2016/5/10/chartex",
                        "http://schemas.microsoft.com/office/drawing/2016/5/11/chartex",
                        "http://schemas.microsoft.com/office/word/2015/wordml/symex",
                        "http://schemas.microsoft.com/office/word/2016/wordml/cid",
                        "http://schemas.microsoft.com/office/word/2018/wordml",
                        "http://schemas.microsoft.com/office/word/2018/wordml/cex",
                        "http://schemas.microsoft.com/office/word/2020/wordml/sdtdatahash",
        };
        // Reads the transitional array whatever any instance flag says, adding positions in the
        // order 15, 16, 20, 17, 18, 19, 14, which is the order the list keeps.
        ListUtil.add(ignorableNamespaces, uriAt(15, false));
        ListUtil.add(ignorableNamespaces, uriAt(16, false));
        ListUtil.add(ignorableNamespaces, uriAt(20, false));
        ListUtil.add(ignorableNamespaces, uriAt(17, false));
        ListUtil.add(ignorableNamespaces, uriAt(18, false));
        ListUtil.add(ignorableNamespaces, uriAt(19, false));
        ListUtil.add(ignorableNamespaces, uriAt(14, false));
        // Positions 28 to 33 are the chartex namespaces, added in index order.
        ListUtil.add(chartExNamespaces, uriAt(28, false));
        ListUtil.add(chartExNamespaces, uriAt(29, false));
        ListUtil.add(chartExNamespaces, uriAt(30, false));
        ListUtil.add(chartExNamespaces, uriAt(31, false));
        ListUtil.add(chartExNamespaces, uriAt(32, false));
        ListUtil.add(chartExNamespaces, uriAt(33, false));
        // These URNs have no array position, so they are added as literal strings; the last entry
        // equals the transitional math URI at position 27.
        ListUtil.add(vmlNamespaces, "urn:schemas-microsoft-com:vml");
        ListUtil.add(vmlNamespaces, "urn:schemas-microsoft-com:office:office");
        ListUtil.add(vmlNamespaces, "urn:schemas-microsoft-com:office:word");
        ListUtil.add(vmlNamespaces, "http://schemas.openxmlformats.org/officeDocument/2006/math");
    }

}
