/*
 * Builds font subsets in one of three modes fixed at construction. Mode 0 copies glyphs from the
 * font's tables under their original indexes. Mode 1 goes through ListConfig.subset or a
 * MappedTableWriter. Any other mode selects glyphs into a Selection. Every branch that reads the
 * font opens its source and closes it in a finally block. write and writeCompact differ only in
 * the table writer they pass, SimpleTableWriter or CompactTableWriter. writePostScript either
 * emits binary TrueType data or wraps the compact output as a hex-encoded PostScript resource.
 */
package app.codec;

import java.util.Objects;
import app.render.DocumentUtils;

public final class TrueTypeSubset extends FontSubset {
   public boolean useSubsetGlyphs;
   public final int mode;

   @Override
   public final LayoutItem parseGlyphs(ErrorListener errorListener) {
      // Only mode 1 parses glyphs; the other modes report an error to the listener and return a
      // LayoutItem built with 0.
      switch (this.mode) {
         case 0:
            FontSubset.reportError(errorListener, "Parsing glyph data for simple font subset is not supported.");
            return new LayoutItem<>(0);
         case 1: {
            ListConfig cfg = new ListConfig();
            FontMetrics font = this.font;
            SparseArray2<Integer> glyphIndexes = this.oldToNewGlyphIndexes;
            int glyphDataFormat = font.glyphDataFormat;
            // Mode 1 needs the old-to-new index map; a null map throws NullPointerException naming
            // it.
            Objects.requireNonNull(glyphIndexes, "oldToNewGlyphIndexes");
            ByteSink source = font.source.open();
            LayoutItem result;
            try {
               cfg.io = new SubsetIo(source, 1);
               cfg.load(font.data);
               HeadTable head = cfg.readHeadTable();
               // The 'loca' and 'glyf' tables, read with the head table's indexToLocFormat, give
               // the glyph table its offsets.
               GlyphTable glyphTable = new GlyphTable((FontReader) cfg.io.reader, cfg.findTable("loca"), cfg.findTable("glyf"), head.indexToLocFormat());
               result = new LayoutItem<>(0);
               SparseArray2 remapped = GlyphTable.remapIndexes(glyphIndexes);
               // Glyphs are stored at positions 0 to size - 1 in remapped order, not under their
               // original indexes.
               for (int i = 0; i < remapped.size; i++) {
                  GlyphData glyph = new GlyphData(glyphDataFormat);
                  glyphTable.readGlyph((Integer) remapped.valueAt(i), glyph, null);
                  result.set(i, glyph, false);
               }
            } finally {
               // The source is closed whether reading succeeds or throws.
               if (source != null) {
                  source.close();
               }
            }
            return result;
         }
         default:
            FontSubset.reportError(errorListener, "Parsing glyph data of OpenType(CFF) font is not supported.");
            return new LayoutItem<>(0);
      }
   }

   @Override
   public final boolean isStandard() {
      return false;
   }

   @Override
   public final void write(ByteSink stream) {
      // Mode 1 runs the full ListConfig subset; mode 0, mode 2 and any other mode fall through to
      // writeSubset.
      switch (this.mode) {
         case 1:
            ListConfig cfg = new ListConfig();
            FontMetrics fr = this.font;
            cfg.subset(fr, this.glyphIds, this.oldToNewGlyphIndexes, stream, new SimpleTableWriter(), this.useSubsetGlyphs);
            break;
         case 2:
         default:
            this.writeSubset(stream, new SimpleTableWriter());
      }

   }

   @Override
   public final void writeCompact(ByteSink stream) {
      switch (this.mode) {
         case 1:
            ListConfig cfg = new ListConfig();
            FontMetrics fr = this.font;
            cfg.subset(fr, this.glyphIds, this.oldToNewGlyphIndexes, stream, new CompactTableWriter(), this.useSubsetGlyphs);
            break;
         case 2:
         default:
            this.writeSubset(stream, new CompactTableWriter());
      }

   }

   @Override
   public final void writePostScript(ByteSink stream) {
      switch (this.mode) {
         case 0:
            // Mode 0 has no PostScript form and throws.
            throw new UnsupportedOperationException("True Type simple subset is not supported in PostScript use True Type Compact subset instead.");
         case 1: {
            ListConfig cfg = new ListConfig();
            FontMetrics font = this.font;
            SparseArray2<Integer> glyphIds = this.glyphIds;
            SparseArray2<Integer> glyphIndexes = this.oldToNewGlyphIndexes;
            Objects.requireNonNull(font, "font");
            Objects.requireNonNull(glyphIndexes, "oldToNewGlyphIndexes");
            Objects.requireNonNull(stream, "dstStream");
            ByteSink source = font.source.open();
            try {
               cfg.io = new SubsetIo(source, 1);
               cfg.load(font.data);
               // Mode 1 writes binary TrueType data through a MappedTableWriter built from the
               // table directory and contiguous glyph ranges. The fpgm, prep and 'cvt ' tables are
               // copied after the glyphs and the other tables.
               TableDirectory directory = cfg.readTableDirectory();
               GlyphRange[] ranges = GlyphRanges.build(glyphIds);
               MappedTableWriter writer = new MappedTableWriter(font, directory, ranges);
               writer.header = ((TableInfo) cfg.io.tableInfo).header;
               cfg.copyGlyphs(glyphIds, glyphIndexes, writer);
               cfg.writeTables(writer, false);
               cfg.copyTable(writer, "fpgm");
               cfg.copyTable(writer, "prep");
               cfg.copyTable(writer, "cvt ");
               writer.writeTo(stream);
            } finally {
               if (source != null) {
                  source.close();
               }
            }
            return;
         }
         default: {
            // Spaces are removed so the name forms one PostScript token: "Sans Bold" becomes
            // "SansBold".
            String fontName = this.font.getName().replace(" ", "");
            PostScriptWriter postStream = new PostScriptWriter(stream);
            postStream.writeLine("/FontSetInit /ProcSet findresource begin");
            byte[] fontData;
            ByteBuf ms = new ByteBuf(0);

            // The compact subset is first rendered into a memory buffer after a StartData line, so
            // its total length is known before the header that declares it is written.
            try {
               PostScriptWriter startWriter = new PostScriptWriter(ms);
               startWriter.writeLine("StartData");
               startWriter.flush(true, true);
               // Here the mode is neither 0 nor 1, so writeCompact takes its writeSubset path and
               // the call does not loop back into this method.
               this.writeCompact(ms);
               fontData = ms.toByteArray();
            } finally {
               ms.close();
            }

            // The header line is the name and the byte count, for example "/SansBold 5120".
            postStream.writeFormat("/{0} {1}", new Object[]{fontName, fontData.length});
            postStream.writeLine("currentfile /ASCIIHexDecode filter cvx exec");
            StringBuilder sb = new StringBuilder();

            // Hex dump, 36 bytes per line.
            for(int i = 0; i < fontData.length; ++i) {
               // A line break goes before every 36th byte except the first, so 80 bytes print as
               // lines of 36, 36 and 8 bytes, or 72, 72 and 16 hex digits.
               if (i > 0 && i % 36 == 0) {
                  sb.append("\r\n");
               }

               DocumentUtils.appendFormat(sb, "{0:x2}", new Object[]{fontData[i] & 255});
            }

            postStream.writeLine(sb.toString());
            // ">" ends the ASCIIHexDecode data.
            postStream.writeLine(">");
            postStream.flush(true, true);
            return;
         }
      }

   }

   @Override
   public final int resolveIndex(int srcIndex) {
      // In mode 1 the argument is ignored and the number of entries in oldToNewGlyphIndexes is
      // returned, so 42 mapped glyphs give 42 for any input. Other modes return the input
      // unchanged.
      switch (this.mode) {
         case 1:
            srcIndex = this.oldToNewGlyphIndexes.size;
            break;
         default:
            break;
      }

      return srcIndex;
   }

   public TrueTypeSubset(FontMetrics font) {
      super(font);
      // This constructor fixes mode 0 with useSubsetGlyphs off before initialize runs.
      this.mode = 0;
      this.useSubsetGlyphs = false;
      this.initialize();
   }

   public TrueTypeSubset(FontMetrics font, boolean useSubsetGlyphs, int mode) {
      super(font);
      this.mode = mode;
      // For modes other than 2, initialize runs with useSubsetGlyphs already set. For mode 2 it
      // runs while the field still holds its default false.
      if (mode != 2) {
         this.useSubsetGlyphs = useSubsetGlyphs;
         this.initialize();
      } else {
         this.initialize();
         this.useSubsetGlyphs = useSubsetGlyphs;
      }

   }

   public void writeSubset(ByteSink dstStream, SubsetWriter writer) {
      switch (this.mode) {
         case 0: {
            // Each old glyph index maps to itself, so the output keeps the original glyph
            // numbering rather than the compacted new indexes.
            SparseArray2<Integer> destGlyphIndexes = new SparseArray2<>();
            for(int i = 0; i < this.oldToNewGlyphIndexes.size; ++i) {
               int val = this.oldToNewGlyphIndexes.keyAt(i);
               destGlyphIndexes.put(val, val);
            }

            ListConfig cfg = new ListConfig();
            FontMetrics font = this.font;
            boolean useSubsetGlyphs = this.useSubsetGlyphs;
            Objects.requireNonNull(font, "font");
            Objects.requireNonNull(dstStream, "dstStream");
            ByteSink source = font.source.open();
            try {
               cfg.io = new SubsetIo(source, 1);
               cfg.load(font.data);
               // The writer gets the source header before any glyph or table is copied.
               writer.setHeader(((TableInfo) cfg.io.tableInfo).header);
               cfg.copyMappedGlyphs(destGlyphIndexes, writer);
               // useSubsetGlyphs is passed through here, while mode 1's PostScript path passes
               // false.
               cfg.writeTables(writer, useSubsetGlyphs);
               cfg.copyTable(writer, "fpgm");
               cfg.copyTable(writer, "prep");
               cfg.copyTable(writer, "cvt ");
               writer.writeTo(dstStream);
            } finally {
               if (source != null) {
                  source.close();
               }
            }
            return;
         }
         default: {
            // Built the same way as in mode 0, with each old index mapped to itself.
            SparseArray2<Integer> destGlyphIndexes = new SparseArray2<>();
            for(int i = 0; i < this.oldToNewGlyphIndexes.size; ++i) {
               int val = this.oldToNewGlyphIndexes.keyAt(i);
               destGlyphIndexes.put(val, val);
            }

            ListConfig cfg = new ListConfig();
            FontMetrics font = this.font;
            boolean useSubsetGlyphs = this.useSubsetGlyphs;
            Objects.requireNonNull(font, "font");
            Objects.requireNonNull(dstStream, "dstStream");
            ByteSink source = font.source.open();
            try {
               cfg.io = new SubsetIo(source, 1);
               cfg.load(font.data);
               writer.setHeader(((TableInfo) cfg.io.tableInfo).header);
               Selection sel = cfg.selectGlyphs(destGlyphIndexes);
               // With useSubsetGlyphs the selection is written raw through a ByteWriter, and the
               // given writer receives only the header. Otherwise the selection and tables go
               // through the writer, which then writes to the stream.
               if (useSubsetGlyphs) {
                  sel.writeTo(new ByteWriter(dstStream, 0));
               } else {
                  cfg.writeSelection(sel, writer);
                  cfg.writeTables(writer, false);
                  writer.writeTo(dstStream);
               }
            } finally {
               if (source != null) {
                  source.close();
               }
            }
            return;
         }
      }

   }
}
