/*
 * Writes one of three PDF objects, picked by the constructor used and recorded in kind: a font
 * descriptor dictionary from TrueType font data, a compressed cross-reference stream built from
 * glyph records, or a CID font dictionary for Type 0 font data. The source and payload fields are
 * untyped, and their real types depend on kind, so write and collectChildren cast them back to
 * match. write switches on kind. The descriptor path calls writeDescriptor, the stream path calls
 * buildGlyphStream and then chooseFilter, and the CID font path calls cidFontSubtype and builds
 * the width array inline.
 */
package app.codec;

import java.util.Objects;

public class CidFontWriter extends PdfObject {
    // 0: font descriptor, 1: cross-reference stream, 2: CID font dictionary
    public final int kind;
    /**
     * Main input, whose type depends on kind: TrueTypeFontData for 0, DelegatingWrapper for 1,
     * Type0FontData for 2.
     */
    public Object source;
    /**
     * Second input: a FontDescriptorSource for kind 0, a ContextHolder for kind 1, or the
     * CidToGidMap that the Type 0 constructor creates.
     */
    public Object payload;

    public CidFontWriter(PdfDocument pdfDocument, TrueTypeFontData fontData, FontDescriptorSource descriptorSource) {
        super(pdfDocument);
        this.kind = 0;
        this.source = fontData;
        this.payload = descriptorSource;
    }

    public CidFontWriter(PdfDocument pdfDocument, DelegatingWrapper wrapper, ContextHolder holder) {
        super(pdfDocument);
        this.kind = 1;
        this.source = wrapper;
        this.payload = holder;
    }

    public CidFontWriter(PdfDocument pdfDocument, Type0FontData type0FontData) {
        super(pdfDocument);
        this.kind = 2;
        this.source = type0FontData;
        // The map is built from the Type 0 data's own font reference and glyph usage, so the
        // caller passes only the font data.
        this.payload = new CidToGidMap(pdfDocument, type0FontData, type0FontData.fontRef, type0FontData.glyphUsage);
    }

    @Override
    public void collectChildren(ObjectCollector visitor) {
        // Only the CID font kind registers a child here; descriptors and cross-reference streams
        // register nothing.
        switch (this.kind) {
            case 2:
                ((CidFontWriter) this.payload).register(visitor);
                return;
            default:
        }
    }

    @Override
    public final void write(ContentWriter cv) {
        switch (this.kind) {
            case 0:
                cv.append("<<");
                writeDescriptor(cv);
                cv.append(">>");
                return;
            case 1:
                // The raw table is built first because chooseFilter needs its size.
                ByteBuf byteBuf = buildGlyphStream();
                try {
                    ByteBuf compressedBuf = new ByteBuf(0);
                    try {
                        StyledElement compression = chooseFilter(byteBuf.size());
                        compression.writeFiltered(byteBuf, compressedBuf, null);
                        cv.append("<<");
                        cv.appendEntry("/Type", "/XRef");
                        // The field widths 1, 4 and 2 match the seven bytes per entry that
                        // buildGlyphStream writes.
                        cv.appendEntry("/W", "[1 4 2]");
                        ((ContextHolder) this.payload).writeEntries(cv);
                        compression.writeFilter(cv);
                        // Length is the filtered size, because the filtered bytes are what the
                        // stream holds.
                        cv.appendIntEntry("/Length", (int) compressedBuf.size());
                        cv.append(">>");
                        cv.append("stream");
                        cv.append("\r\n");
                        cv.appendBytes(compressedBuf.buffer(), (int) compressedBuf.size());
                        cv.append("\r\n");
                        cv.append("endstream");
                    } finally {
                        // Both buffers are released, newest first, even if filtering or writing
                        // throws.
                        compressedBuf.release();
                    }
                } finally {
                    byteBuf.release();
                }
                return;
            default:
                cv.append("<<");
                cv.appendEntry("/Type", "/Font");
                cv.appendEntry("/Subtype", cidFontSubtype());
                cv.appendNameEntry("/BaseFont", ((Type0FontData) this.source).name);
                cv.appendEntry("/CIDToGIDMap", "/Identity");
                cv.appendEntry("/FontDescriptor", ((CidFontWriter) this.payload).reference());
                // The default width is 1000, and the loop below leaves glyphs of exactly that
                // width out of /W.
                cv.appendIntEntry("/DW", 1000);
                Type0FontData fontData = (Type0FontData) this.source;
                Objects.requireNonNull(fontData);
                StringBuilder sb = new StringBuilder();
                sb.append("[");
                SparseArray2 glyphs = fontData.glyphUsage.usedGlyphs();
                IntList run = new IntList();
                // Large fonts group consecutive CIDs into a single width run
                boolean useRanges = glyphs.size > 4000;
                int runStart = 0;
                int lastCid = 0;
                // With ranges on, CIDs 5, 6, 7 and 9 with widths 500, 600, 1000 and 700 give one
                // run at 5 holding 500 and 600. CID 7 is skipped, and CID 9 starts a new run
                // because lastCid is still 6.
                for (int i = 0; i < glyphs.size; i++) {
                    int cid = glyphs.keyAt(i);
                    int glyphIndex = (Integer) glyphs.valueAt(i);
                    int width = fontData.scale(((GlyphSource) fontData.glyphUsage.source).font.glyphs.get(glyphIndex).advanceWidth);
                    if (width != 1000) {
                        // A new run starts when ranges are off, when the run is empty, or when
                        // this CID does not directly follow the last one added. The previous run
                        // is flushed first. With ranges off, every width gets its own run.
                        if (!useRanges || run.size <= 0 || cid != lastCid + 1) {
                            Type0FontData.appendWidths(run, runStart, sb);
                            run.clear();
                            run.add(width);
                            runStart = cid;
                            lastCid = runStart;
                        } else {
                            run.add(width);
                            lastCid = cid;
                        }
                    }
                }
                // Flushes the last run, which the loop itself never writes out.
                Type0FontData.appendWidths(run, runStart, sb);
                cv.appendEntry("/W", sb.append("]").toString());
                cv.append("/CIDSystemInfo ");
                cv.append("<<");
                cv.appendStringEntry("/Ordering", "Identity");
                cv.appendStringEntry("/Registry", "Adobe");
                cv.appendIntEntry("/Supplement", 0);
                cv.append(">>");
                cv.append(">>");
                return;
        }
    }

    public String cidFontSubtype() {
        // CFF outlines give /CIDFontType0; every other font gives /CIDFontType2.
        if (((FontMetrics) ((Type0FontData) this.source).fontRef.target).cff) {
            return "/CIDFontType0";
        }
        return "/CIDFontType2";
    }

    public void writeDescriptor(ContentWriter cv) {
        cv.appendEntry("/Type", "/FontDescriptor");
        cv.appendNameEntry("/FontName", ((TrueTypeFontData) this.source).name);
        cv.appendIntEntry("/StemV", 80);
        TrueTypeFontData descentData = (TrueTypeFontData) this.source;
        // The scaled descent is negated before it is written.
        cv.appendIntEntry("/Descent", -descentData.scale(((FontMetrics) descentData.fontRef.target).lineMetrics.descent));
        TrueTypeFontData ascentData = (TrueTypeFontData) this.source;
        cv.appendIntEntry("/Ascent", ascentData.scale(((FontMetrics) ascentData.fontRef.target).lineMetrics.ascent));
        TrueTypeFontData capHeightData = (TrueTypeFontData) this.source;
        cv.appendIntEntry("/CapHeight", capHeightData.scale(((FontMetrics) capHeightData.fontRef.target).capHeight));
        TrueTypeFontData flagsData = (TrueTypeFontData) this.source;
        int flg = ((FontMetrics) flagsData.fontRef.target).flags;
        // Bit 2 of the metric flags adds 64, bit 1 adds 262144 (1048576 >>> 2), and 32 is always
        // set, so flags 3 give 262240.
        cv.appendIntEntry("/Flags", ((flg & 2) != 0 ? 64 : 0) | 32 | ((flg & 1) != 0 ? 1048576 >>> 2 : 0));
        TrueTypeFontData angleData = (TrueTypeFontData) this.source;
        cv.appendRealEntry("/ItalicAngle", ((FontMetrics) angleData.fontRef.target).italicAngle);
        TrueTypeFontData minXData = (TrueTypeFontData) this.source;
        float minX = minXData.scale(((FontMetrics) minXData.fontRef.target).xMin);
        TrueTypeFontData minYData = (TrueTypeFontData) this.source;
        float minY = minYData.scale(((FontMetrics) minYData.fontRef.target).yMin);
        TrueTypeFontData widthData = (TrueTypeFontData) this.source;
        FontMetrics metrics = (FontMetrics) widthData.fontRef.target;
        // Width and height are scaled spans, so the box's upper corner is the scaled minimum plus
        // the span, not a separately scaled maximum.
        float width = widthData.scale(metrics.xMax - metrics.xMin);
        TrueTypeFontData heightData = (TrueTypeFontData) this.source;
        FontMetrics metrics2 = (FontMetrics) heightData.fontRef.target;
        float height = heightData.scale(metrics2.yMax - metrics2.yMin);
        cv.append("/FontBBox");
        cv.append(" ");
        cv.append("[");
        cv.appendNumber(minX);
        cv.append(" ");
        cv.appendNumber(minY);
        cv.append(" ");
        cv.appendNumber(minX + width);
        cv.append(" ");
        cv.appendNumber(minY + height);
        cv.append("]");
        ((FontDescriptorSource) this.payload).writeExtraEntries(cv);
    }

    public StyledElement chooseFilter(long dataSize) {
        // Data under 200 bytes stays raw. Data of 200 bytes or more is compressed only at
        // compression level 3.
        if (dataSize < 200) {
            return new RawFilter();
        }
        if (((PdfDocument) this.document).settings.compressionLevel == 3) {
            return new CompressFilter();
        }
        return new RawFilter();
    }

    // Each entry is written big-endian as 1-byte type, 4-byte offset, 2-byte generation
    public ByteBuf buildGlyphStream() {
        ByteBuf b = new ByteBuf(0);
        PdfEnvironment.check();
        byte[] tmp = new byte[16];
        for (int i = 0; i < ((DelegatingWrapper) this.source).target.size; i++) {
            GlyphRecord g = (GlyphRecord) ((DelegatingWrapper) this.source).target.valueAt(i);
            // Only the low 8 bits of the record type are kept.
            tmp[0] = (byte) (g.type & 255);
            b.write(tmp, 0, 1);
            int off = ShortUtils.swapInt(g.offset);
            tmp[0] = (byte) off;
            tmp[1] = (byte) (off >>> 8);
            tmp[2] = (byte) (off >>> 16);
            tmp[3] = (byte) (off >>> 24);
            b.write(tmp, 0, 4);
            // The generation is narrowed to 16 bits before the swap, so any higher bits are lost.
            short len = ShortUtils.swapShort((short) g.generation);
            tmp[0] = (byte) len;
            tmp[1] = (byte) (len >>> 8);
            b.write(tmp, 0, 2);
        }
        return b;
    }
}
