/*
 * Reads the attributes of an annotation element from an AttributeReader into public fields, each
 * starting at a default that means the attribute was absent. The constructor walks the attributes
 * once, looks each name up in attributeNames and dispatches on the returned index, so paired
 * spellings such as date and createdate or colFirst and col-first share a branch. A later
 * attribute overwrites what an earlier one stored, and names outside the table leave every field
 * unchanged. hasId reports whether a non-negative id ended up stored.
 */
package app.layout;

import app.codec.Conversions;
import app.codec.Culture;
import app.codec.DateFormatInfo;
import app.codec.DateParser;
import app.codec.DateValue;
import app.codec.FormatState;
import app.codec.KeywordTable;

public final class AnnotationAttributes {
    /**
     * Each name's position here is its case number in the constructor switch, so inserting or
     * reordering names shifts every later branch.
     */
    public static final KeywordTable attributeNames;
    /**
     * -1 marks that no id was read, which hasId relies on.
     */
    public int id = -1;
    public DateValue date = DateValue.EMPTY;
    public String name = "";
    public String author = "";
    public String initials = "";
    public String original = "";
    public int colFirst = -1;
    public int colLast = -1;
    public String type = "";
    public int edGrp = 0;
    public String ed = "";
    public int displacedByCustomXml = 2;

    static {
        attributeNames = new KeywordTable("id", "date", "createdate", "name", "author", "initials", "original", "colFirst", "col-first", "colLast", "col-last", "type", "edGrp", "ed", "displacedByCustomXml");
    }

    public AnnotationAttributes(final AttributeReader reader) {
        while (reader.moveToNextAttribute()) {
            switch (AnnotationAttributes.attributeNames.indexOf(reader.getName())) {
                case 0: {
                    final int w = reader.readInt();
                    // A negative id is kept as its absolute value after a warning, so -7 is stored
                    // as 7.
                    if (w < 0) {
                        reader.warn(16777216, 14, "Negative Ids are not supported by AW, Id was corrected to positive value");
                        this.id = Math.abs(w);
                        break;
                    }
                    this.id = w;
                    break;
                }
                case 1:
                case 2: {
                    final String text = reader.readString();
                    final ThreadLocal<FormatState> threadLocal = Conversions.formatCache;
                    // Parsing uses the invariant culture's date format, so the result does not
                    // depend on the machine locale; on failure the field is reset to EMPTY, which
                    // also discards a date stored by an earlier date or createdate attribute.
                    final DateValue parsed = DateParser.tryParse(text, DateFormatInfo.forCulture(Culture.INVARIANT), 0);
                    if (parsed == null) {
                        this.date = DateValue.EMPTY;
                        break;
                    }
                    this.date = parsed;
                    break;
                }
                case 3: {
                    this.name = reader.readString();
                    break;
                }
                case 4: {
                    this.author = reader.readString();
                    break;
                }
                case 5: {
                    this.initials = reader.readString();
                    break;
                }
                case 6: {
                    this.original = reader.readString();
                    break;
                }
                case 7:
                case 8: {
                    this.colFirst = reader.readInt();
                    break;
                }
                case 9:
                case 10: {
                    this.colLast = reader.readInt();
                    break;
                }
                case 11: {
                    this.type = reader.readString();
                    break;
                }
                case 12: {
                    final String text = reader.readString();
                    // Passes 0 to the EDIT_GROUP mapping, the same value as the field default.
                    this.edGrp = AttributeEnums.EDIT_GROUP.parse(text, 0);
                    break;
                }
                case 13: {
                    this.ed = reader.readString();
                    break;
                }
                case 14: {
                    final String text = reader.readString();
                    // Passes 2 to the DISPLACED_BY_CUSTOM_XML mapping, matching the field default.
                    this.displacedByCustomXml = AttributeEnums.DISPLACED_BY_CUSTOM_XML.parse(text, 2);
                    break;
                }
                default: {
                    continue;
                }
            }
        }
    }

    public final boolean hasId() {
        return this.id >= 0;
    }
}
