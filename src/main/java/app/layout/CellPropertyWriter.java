/*
 * Writes a table cell's formatting as RTF control words, in cell form or table-style form
 * depending on the tableStyle flag. writeCellProperties walks the property list once and writes
 * simple settings as it meets them, but holds borders and shading back. After the loop it writes
 * the borders through writeBorder and then the shading, so these always come last and in a fixed
 * order. Both methods append to the output owned by the shared RtfWriter.
 */
package app.layout;

public final class CellPropertyWriter {
    public RtfWriter writer;

    public CellPropertyWriter(RtfWriter writer) {
        this.writer = writer;
    }

    /**
     * When the given line is null, default or equal to INHERITED, the value stored in the source
     * under this key is used instead, so source must be a CellProperties. The side's keyword comes
     * from the style or cell table. A line with a border is written in full by BorderWriter. A
     * borderless one gets an explicit \brdrnone only in cell mode, while style mode writes just
     * the keyword.
     */
    public final void writeBorder(BorderLine borderLine, PropertySource source, int key, boolean tableStyle) {
        if (borderLine == null || borderLine.isDefault() || borderLine.sameAs(BorderLine.INHERITED)) {
            borderLine = (BorderLine)((CellProperties)source).get(key);
        }
        this.writer.out.write((tableStyle ? RtfKeywords.STYLE_BORDER_KEYWORDS : RtfKeywords.CELL_BORDER_KEYWORDS).keywordFor(key));
        if (borderLine.hasBorder()) {
            BorderWriter.writeBorder(this.writer, borderLine);
            return;
        }
        if (!tableStyle) {
            this.writer.out.write("\\brdrnone");
        }
    }

    public final void writeCellProperties(CellProperties properties, boolean tableStyle) {
        Shading shading = null;
        BorderLine border3120 = null;
        BorderLine border3140 = null;
        BorderLine border3110 = null;
        BorderLine border3130 = null;
        BorderLine border3160 = null;
        BorderLine border3150 = null;
        BorderLine border3200 = null;
        BorderLine border3210 = null;
        // Entries are visited in storage order, and keys that match no case are skipped.
        for (int index = 0; index < properties.getCount(); index++) {
            int key = properties.keyAt(index);
            Object value = properties.valueAt(index);
            switch (key) {
                case 3020: {
                    RtfOutput out = this.writer.out;
                    CellWidth cellWidth = (CellWidth)value;
                    // An auto width writes no \clwWidth value, but the width type is written in
                    // every case.
                    if (!cellWidth.isAuto()) {
                        out.writeValue("\\clwWidth", cellWidth.value);
                    }
                    out.writeValue("\\clftsWidth", cellWidth.type);
                    break;
                }
                case 3030: {
                    // Vertical merge value 1 marks the first cell of a merged range and 2 a cell
                    // merged with the previous one; any other value writes nothing.
                    int merge = (Integer)value;
                    if (merge == 1) {
                        this.writer.out.write("\\clvmgf");
                    } else if (merge == 2) {
                        this.writer.out.write("\\clvmrg");
                    }
                    break;
                }
                case 3040: {
                    // Horizontal merging uses the same values: 1 gives \clmgf and 2 gives \clmrg.
                    int merge = (Integer)value;
                    if (merge == 1) {
                        this.writer.out.write("\\clmgf");
                    } else if (merge == 2) {
                        this.writer.out.write("\\clmrg");
                    }
                    break;
                }
                case 3050: {
                    this.writer.out.write(RtfKeywords.ALIGNMENT_KEYWORDS.keywordFor((Integer)value));
                    break;
                }
                case 3060: {
                    this.writer.out.write((tableStyle ? RtfKeywords.STYLE_TEXT_FLOW_KEYWORDS : RtfKeywords.CELL_TEXT_FLOW_KEYWORDS).keywordFor((Integer)value));
                    break;
                }
                case 3070: {
                    // Each padding side writes the amount and then a fixed unit keyword for the
                    // same side.
                    this.writer.out.writeValue(tableStyle ? "\\tscellpaddl" : "\\clpadl", (Integer)value);
                    this.writer.out.write(tableStyle ? "\\tscellpaddfl3" : "\\clpadfl3");
                    break;
                }
                case 3080: {
                    this.writer.out.writeValue(tableStyle ? "\\tscellpaddb" : "\\clpadb", (Integer)value);
                    this.writer.out.write(tableStyle ? "\\tscellpaddfb3" : "\\clpadfb3");
                    break;
                }
                case 3090: {
                    this.writer.out.writeValue(tableStyle ? "\\tscellpaddt" : "\\clpadt", (Integer)value);
                    this.writer.out.write(tableStyle ? "\\tscellpaddft3" : "\\clpadft3");
                    break;
                }
                case 3100: {
                    this.writer.out.writeValue(tableStyle ? "\\tscellpaddr" : "\\clpadr", (Integer)value);
                    this.writer.out.write(tableStyle ? "\\tscellpaddfr3" : "\\clpadfr3");
                    break;
                }
                case 3110: {
                    // Borders are only recorded here; they are written after the loop.
                    border3110 = (BorderLine)value;
                    break;
                }
                case 3120: {
                    border3120 = (BorderLine)value;
                    break;
                }
                case 3130: {
                    border3130 = (BorderLine)value;
                    break;
                }
                case 3140: {
                    border3140 = (BorderLine)value;
                    break;
                }
                case 3150: {
                    border3150 = (BorderLine)value;
                    break;
                }
                case 3160: {
                    border3160 = (BorderLine)value;
                    break;
                }
                case 3170: {
                    shading = (Shading)value;
                    break;
                }
                case 3180: {
                    RtfOutput out = this.writer.out;
                    String keyword = tableStyle ? "\\tsnowrap" : "\\clNoWrap";
                    // The no-wrap keyword is written when the stored Boolean is false, and nothing
                    // is written when it is true.
                    if (!(Boolean)value) {
                        out.write(keyword);
                    }
                    break;
                }
                case 3190: {
                    RtfOutput out = this.writer.out;
                    if ((Boolean)value) {
                        out.write("\\clFitText");
                    }
                    break;
                }
                case 3200: {
                    border3200 = (BorderLine)value;
                    break;
                }
                case 3210: {
                    border3210 = (BorderLine)value;
                    break;
                }
                case 3220: {
                    RtfOutput out = this.writer.out;
                    if ((Boolean)value) {
                        out.write("\\clhidemark");
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
        // Borders are written in this fixed order whatever order the list stored them in. A side
        // not seen in the loop arrives as null, so writeBorder takes its value from properties.
        this.writeBorder(border3120, properties, 3120, tableStyle);
        this.writeBorder(border3140, properties, 3140, tableStyle);
        this.writeBorder(border3110, properties, 3110, tableStyle);
        this.writeBorder(border3130, properties, 3130, tableStyle);
        this.writeBorder(border3160, properties, 3160, tableStyle);
        this.writeBorder(border3150, properties, 3150, tableStyle);
        // The two extra border keys 3200 and 3210 are written only in table-style form.
        if (tableStyle) {
            this.writeBorder(border3200, properties, 3200, tableStyle);
            this.writeBorder(border3210, properties, 3210, tableStyle);
        }
        // Shading falls back to the stored 3170 value when it is absent or default. It is written
        // only if it has shading, with the pattern keyword picked from the style or cell table by
        // its pattern number.
        if (shading == null || shading.isDefault()) {
            shading = (Shading)properties.get(3170);
        }
        if (shading.hasShading()) {
            RtfWriter rtfWriter = this.writer;
            String string = tableStyle ? "\\tscellpct" : "\\clshdng";
            String string2 = tableStyle ? "\\tscellcbpat" : "\\clcbpat";
            String string3 = tableStyle ? "\\tscellcfpat" : "\\clcfpat";
            int pattern = shading.getPattern();
            ShadingWriter.writeShading(rtfWriter, shading, string, string2, string3, (tableStyle ? RtfKeywords.STYLE_SHADING_KEYWORDS : RtfKeywords.CELL_SHADING_KEYWORDS).keywordFor(pattern));
        }
    }
}
