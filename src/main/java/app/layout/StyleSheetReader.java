/*
 * Loads a binary stylesheet into a StyleSheet from the byte range that the document header names.
 * read first parses a size-prefixed header: counts, default fonts, a table of fixed-style flags
 * and default character and paragraph properties. It then walks the style descriptors one by one,
 * adding each to the sheet. Property blocks are handed to the paragraph, character and table
 * readers. alignToWord keeps every block at an even offset from the start of its descriptor.
 * writeStyles and applyBase read from the stream field, which read sets, so they work only once
 * read has begun. Problems are reported through warn; a descriptor that cannot be placed stops the
 * walk, and fixed-style overrides are finally copied onto the loaded styles.
 */
package app.layout;

import app.codec.ArrayUtils;
import app.codec.ByteSink;
import app.codec.DataReader;
import app.codec.MathUtil;
import app.codec.PackedDate;
import app.codec.ReadContext;
import app.codec.StringUtils;
import java.io.EOFException;
import java.util.ArrayList;

/** Reads the style definitions of a document into a style sheet. */
public final class StyleSheetReader
{
    /**
     * Supplies the file format, font table, name table and warning callback used during reading.
     */
    public ReadContext context;
	/**
	 * The same color table is passed to every character property read.
	 */
	public ColorTable colorTable;
	/**
	 * Set at the start of read; null until then.
	 */
	public DataReader stream;
	public StyleSheet document;
	/**
	 * Shared by every paragraph rule read in this reader.
	 */
	public RuleCache ruleCache;
	public ParagraphPropertyReader paragraphReader;
	/**
	 * The CharPropertyReader that parses character property blocks, despite its field name.
	 */
	public CharPropertyReader tableReader;
	/**
	 * The TablePropertyReader that parses table property blocks, despite its field name.
	 */
	public TablePropertyReader charReader;
	public BlockFlowWalker listReader;
	
	public StyleSheetReader(ReadContext context, StyleSheet sheet)
	{
        this.ruleCache = new RuleCache();
        this.colorTable = new ColorTable();
		this.context = context;
		this.document = sheet;
		this.paragraphReader = new ParagraphPropertyReader(context);
		this.tableReader = new CharPropertyReader(context);
		this.charReader = new TablePropertyReader(context);
		this.listReader = new BlockFlowWalker(sheet.owner);
	}
	
	/**
	 * Reads one paragraph property record at the current stream position into the given table: it
	 * copies the header, parses the rules through the shared rule cache, then applies the
	 * paragraph fixups.
	 */
	public final void writeStyles(ParagraphProperties table)
	{
		ParagraphRecord result = ParagraphRecord.read(this.stream, false, this.context.fileFormat);
		ParagraphPropertyReader reader = this.paragraphReader;
		table.setHeader(result.header);
		reader.readRules(result.data, table, this.ruleCache);
		ParagraphFixups.apply(table);
	}
	
	/** Navigates to the word-aligned boundary of the current stream position.
	 *  This ensures that the next read operation occurs at an even byte offset.
	 * @param stream ByteSink stream
	 * @param anchor Offset the alignment is measured from
	 */
	public static void alignToWord(ByteSink stream, int anchor)
	{
		// Padding is measured from anchor, not from zero: with anchor 100, position 105 moves to
		// 106 and position 104 stays put. The stream is lengthened first when the target lies past
		// its end.
		if (MathUtil.isOdd((int)stream.getPosition() - anchor))
		{
            long base = (int)stream.getPosition() + 1;
			if (stream.getLength() < base)
				stream.setLength(base);
			stream.seek(base);
		}
	}
	
	/**
	 * Reads the stylesheet from the range that the document header gives.
	 */
	public final void read(DataReader dataStream, DocumentHeader source)
	{
		CellAlignment range = source.tables.styleSheetRange;
		// A zero end is treated as an empty stylesheet and the stream is left untouched.
		if (range.end == 0)
		{
			warn("Document contains empty stylesheet.");
			return;
		}
		this.stream = dataStream;
		this.stream.sink.seek(range.start);
        // The header size counts from just after this field, so a start of 1000 and a size of 18
        // give stshStart 1002 and a header end of 1020.
        int stshSize = this.stream.readShort() & 0xffff;
		long stshStart = this.stream.sink.getPosition();
		int styleCount = this.stream.readShort() & 0xffff;
		int extraSize = this.stream.readShort() & 0xffff;
		this.stream.readShort();
        int fixedCount = this.stream.readShort() & 0xffff;
		int validate = this.stream.readShort() & 0xffff;
		// The fixed-count check value must be 15; otherwise the document is cleared, along with
		// the run format of style 0.
		if (validate != 15)
		{
			warn("Invalid fixed styles count, ignore whole stylesheet.");
			this.document.clear();
			this.document.getStyle(0,false).runFormat.clear();
			return;
		}
		this.stream.readShort();
		CharacterProperties attrs = this.document.defaults;
        short fontId = this.stream.readShort();
		attrs.setAsciiFont(((FontTable)this.context.fontTable).getName(fontId));
		fontId = this.stream.readShort();
		attrs.setFarEastFont(((FontTable)this.context.fontTable).getName(fontId));
		fontId = this.stream.readShort();
		attrs.setOtherFont(((FontTable)this.context.fontTable).getName(fontId));
        // The bidi font starts from the built-in default and is overwritten only when the header
        // still has room for a fourth font id.
        attrs.setBidiFont(((FontInfo)CharacterProperties.defaultValues.get(270)).getName());
        long defEnd = stshStart + stshSize;
		if (this.stream.sink.getPosition() < defEnd)
		{
			fontId = this.stream.readShort();
			String name = ((FontTable)this.context.fontTable).getName(fontId);
			attrs.setBidiFont(name);
		}
        long curPos = this.stream.sink.getPosition();
		// Shorter headers end before the fixed-style table; in that case the table is cleared
		// rather than read.
		if (curPos < defEnd)
		{
			// Defaults are loaded only for counts up to 156; the same limit decides at the end
			// whether overrides are applied to styles.
			if (fixedCount <= 156)
				this.document.fixedStyles.loadDefaults();
			this.stream.readShort();
            FixedStyleTable specTable = this.document.fixedStyles;
			for (int count = 0; count < fixedCount; count++)
			{
                int flags = this.stream.readInt();
                // Each 32-bit entry packs four flag bits in bits 0-3 and a 12-bit value in bits
                // 4-15, so 0x51 gives bit 0 set and a value of 5.
                FixedStyle spec = new FixedStyle(count, (flags & 1) != 0, (flags & 8) != 0, (flags & 2) != 0, (flags >> 4) & 0xfff, (flags & 4) != 0);
				// Only entries that differ from the table's defaults are stored.
				if (!(spec.locked == specTable.locked && spec.quickFormat == specTable.quickFormat
					&& spec.semiHidden == specTable.semiHidden && spec.priority == specTable.priority
					&& spec.unhideWhenUsed == specTable.unhideWhenUsed))
					specTable.entries.put(spec.index, spec);
			}
		}
		else
		{
			this.document.fixedStyles.clear();
		}
		if (this.stream.sink.getPosition() < defEnd)
        {
			try
			{
                // Both default blocks are size-prefixed: a 32-bit byte count followed by that many
                // bytes.
                int size = this.stream.readInt();
                byte[] input = this.stream.readBytes(size);
				this.tableReader.readProperties(input, this.document.defaults, this.colorTable);
				this.document.defaults.remove(190);
				this.document.defaults.remove(350);
				size = this.stream.readInt();
				input = this.stream.readBytes(size);
				ParagraphProperties table = new ParagraphProperties();
				this.paragraphReader.readRules(input, table, this.ruleCache);
			}
			catch (EOFException ex)
			{
				// The stream ended inside the defaults; drop them.
				this.document.defaults.clear();
			}
		}
		// Jumping to the computed header end skips any header fields not read above, however much
		// was consumed.
		this.stream.sink.seek(defEnd);
		boolean unicode = !DocumentHeader.isLegacyFormat(source.fileFormat);
		range = source.tables.styleSheetRange;
		// The walk stops at the declared style count or at the end of the range, whichever comes
		// first.
		long limit = range.start + range.end;
		for (int styleNo = 0; styleNo < styleCount && this.stream.sink.getPosition() < limit; styleNo++)
		{
			boolean success = true;
            // bcx is the descriptor's byte length; zero marks an empty slot, and only slot 0 then
            // gets a placeholder paragraph style named Normal.
            int bcx = this.stream.readShort() & 0xffff;
			if (bcx == 0)
			{
				if (styleNo == 0)
				{
                    ElementRef style = ElementRef.create(1, 0, 0, "Normal");
					this.document.add(style, null);
				}
			}
			else
			{
                ElementRef style = null;
				// dataStart is the anchor for every alignment and for skipping to the next
				// descriptor.
				int dataStart = (int)this.stream.sink.getPosition();
                int decl = this.stream.readShort() & 0xffff;
                // Bits 0-11 give the istd, bit 13 the paired flag and bit 14 the custom-name flag.
                int istd = decl & 0xfff;
                boolean isPaired = (decl & 0x2000) != 0;
                boolean isCustomName = (decl & 0x4000) != 0;
				decl = this.stream.readShort() & 0xffff;
                int type = decl & 0xf;
				// Only types 1 to 4 build a style; any other type leaves style null, which fails
				// and ends the walk.
				if (type > 0 && type <= 4)
				{
					style = ElementRef.create(type, styleNo, istd, null);
					int baseStyleNo = (decl >> 4) & 0xfff;
					style.baseStyle = StyleIds.fromStored(baseStyleNo);
					style.markChanged();
					style.paired = isPaired;
					style.customName = isCustomName;
					decl = this.stream.readShort() & 0xffff;
					int nextStyleNo = (decl >> 4) & 0xfff;
					style.nextStyle = StyleIds.fromStored(nextStyleNo);
					this.stream.readShort();
					// Non-legacy formats carry an extra flag word; legacy styles keep their
					// default flags.
					if (!DocumentHeader.isLegacyFormat(this.context.fileFormat))
					{
                        decl = this.stream.readShort() & 0xffff;
						style.autoRedefine = (decl & 1) != 0;
						style.hidden = (decl & 2) != 0;
						style.internalFlag = (decl & 0xc) != 0;
						style.personal = (decl & 0x10) != 0;
						style.personalCompose = (decl & 0x20) != 0;
						style.personalReply = (decl & 0x40) != 0;
						style.semiHidden = (decl & 0x100) != 0;
						style.locked = (decl & 0x200) != 0;
						style.noRsid = (decl & 0x400) != 0;
						style.unhideWhenUsed = (decl & 0x800) != 0;
						style.quickFormat = (decl & 0x1000) != 0;
					}
				}
				else
				{
					warn(StringUtils.format("Invalid style type value 0x{0:x2}, style is ignored.", type));
				}
				if (style != null)
				{
					// In legacy files style 0 gets five paragraph properties forced, overriding
					// what it would otherwise have.
					if (style.index == 0 && DocumentHeader.isLegacyFormat(this.context.fileFormat))
					{
						style.paragraphFormat.set(1090, Boolean.FALSE);
						style.paragraphFormat.set(1240, Boolean.FALSE);
						style.paragraphFormat.set(1250, Boolean.FALSE);
						style.paragraphFormat.set(1270, Boolean.FALSE);
						style.paragraphFormat.set(1510,2);
					}
                    boolean isVariantStyle = false;
					// An extra-data size above 10 means a linked style, an rsid and a priority
					// follow; a linked style of 0 is stored as 12287.
					if (extraSize > 10)
					{
						decl = this.stream.readShort() & 0xffff;
						style.linkedStyle = decl & 0xfff;
						style.markChanged();
						if (style.linkedStyle == 0)
						{
							style.linkedStyle = 12287;
							style.markChanged();
						}
						isVariantStyle = (decl & 0x1000) != 0;
						style.rsid = this.stream.readInt();
                        decl = this.stream.readShort() & 0xffff;
						style.priority = (decl >> 4) & 0xfff;
					}
					// Seeking to dataStart plus extraSize skips any fixed fields not read above
					// before the name.
					this.stream.sink.seek(dataStart + extraSize);
					alignToWord(this.stream.sink, dataStart);
					String styleId = StyleNameReader.read(this.stream, unicode, true);
					// seek is the number of descriptor bytes consumed so far; a name that runs
					// past bcx makes the descriptor unusable.
					int seek = (int)this.stream.sink.getPosition() - dataStart;
					if (seek <= bcx)
					{
						// The stored name may list aliases separated by commas: "Heading 1,H1"
						// becomes the name "Heading 1" with "H1" passed on as a derived name.
						String[] chain = StringUtils.split(styleId, ',');
						styleId = chain[0];
						style.setName(styleId, false);
						// Property blocks are present only when bytes remain after the name.
						if (seek < bcx)
						{
							int remainLen = bcx - seek;
							StringUtils.format("\nReading '{1}', {0}.", style.type, style.name);
							int dataPos = (int)this.stream.sink.getPosition();
							switch (style.type)
							{
							case 1: // Paragraph style
								// A paragraph style needs at least 6 bytes, and its character
								// block is read only if the paragraph block left bytes unread.
								if (remainLen < 6)
                                {
									success = false;
								}
                                else
								{
									alignToWord(this.stream.sink, dataStart);
									writeStyles(style.paragraphFormat);
									if (this.stream.sink.getPosition() - dataPos < remainLen)
                                    {
										alignToWord(this.stream.sink, dataStart);
										success = applyBase(style.runFormat);
									}
									else
									{
										success = false;
									}
								}
								break;
							case 2: // Character style
								// A character style needs at least 2 bytes for its single
								// character block.
								if (remainLen < 2)
                                {
									success = false;
								}
                                else
								{
									alignToWord(this.stream.sink, dataStart);
									applyBase(style.runFormat);
								}
								break;
							case 3: // Table style
								TableStyle table = (TableStyle)style;
								alignToWord(this.stream.sink, dataStart);
								// Table styles hold three blocks in order: table, paragraph and
								// character. The table block has a 16-bit length prefix, and each
								// later block is read only while descriptor bytes remain.
								byte[] input = this.stream.readBytes(this.stream.readShort());
								this.charReader.style = table;
								this.charReader.target = table.tableFormat;
								this.charReader.parser.parse(input);
								table.tableFormat.remove(4005);
								// The table-level format is merged into the cell format, and each
								// conditional style gets its own merged result.
								table.cellFormat = TablePropertyReader.merge(table.tableFormat, table.cellFormat, 4360);
								for (ConditionalStyle tableCell : (ArrayList<ConditionalStyle>)(ArrayList)table.getConditionalStyles().values())
								{
									tableCell.resolvedFormat = TablePropertyReader.merge(tableCell.getTableFormat(), tableCell.getCellFormat(), 4040);
								}
								if (this.stream.sink.getPosition() - dataPos >= remainLen)
								{
									success = false;
								}
								else
								{
									alignToWord(this.stream.sink, dataStart);
									PropertyRecord paragData = ParagraphRecord.read(this.stream, false, this.context.fileFormat);
									this.paragraphReader.style = table;
									this.paragraphReader.target = table.paragraphFormat;
									this.paragraphReader.parser.parse(paragData.data);
									if (this.stream.sink.getPosition() - dataPos >= remainLen)
                                    {
										success = false;
									}
									else
                                    {
										alignToWord(this.stream.sink, dataStart);
										PropertyRecord rowData = CharRecord.read(this.stream, false);
										this.tableReader.style = table;
										this.tableReader.target = table.runFormat;
										this.tableReader.parser.parse(rowData.data);
									}
								}
								break;
							case 4: // Paragraph properties only
								alignToWord(this.stream.sink, dataStart);
								writeStyles(style.paragraphFormat);
								break;
							default:
								throw new IllegalStateException("Unknown style type.");
							}
							// A failed style loses both its formats, but it is still added below
							// and the walk continues.
							if (!success)
                            {
								style.runFormat.clear();
								style.paragraphFormat.clear();
								warn(StringUtils.format("Style definition for Istd 0x{0:x2} is corrupt, ignored.", style.istd));
							}
							// Entries under key 10010 are cleared so that only revision data read
							// in this descriptor can appear there.
							style.runFormat.remove(10010);
							style.paragraphFormat.remove(10010);
							alignToWord(this.stream.sink, dataStart);
							// Bytes left after the property blocks are read only for variant
							// styles: a count, a skipped short, a packed date and a name index.
							// Then fresh properties are read while the earlier ones are kept as
							// RevisionInfo under key 10010.
							if (dataStart + bcx - (int)this.stream.sink.getPosition() > 0)
							{
								if (isVariantStyle)
                                {
									if (this.stream.readShort() > 0)
									{
										this.stream.readShort();
										decl = this.stream.readInt();
										PackedDate origin = BoundsUtil.toDate(decl);
										short nameIndex = this.stream.readShort();
										String coverName = ((TextNodeList)this.context.nameTable).getString(nameIndex);
										if (style.type == 1)
	                                    {
											// Keep the stored paragraph properties, then read the current ones.
											alignToWord(this.stream.sink, dataStart);
											ParagraphProperties pa = (ParagraphProperties)style.paragraphFormat.copy();
											style.paragraphFormat.clear();
											writeStyles(style.paragraphFormat);
	                                        RevisionInfo pm = new RevisionInfo(pa, coverName, origin);
											style.paragraphFormat.set(10010, pm);
										}
										// Keep the stored character properties, then read the current ones.
										alignToWord(this.stream.sink, dataStart);
										CharacterProperties ca = (CharacterProperties)style.runFormat.copy();
										style.runFormat.clear();
										applyBase(style.runFormat);
										RevisionInfo cm = new RevisionInfo(ca, coverName, origin);
										style.runFormat.set(10010, cm);
									}
								}
								else
								{
									warn(StringUtils.format("Invalid extra data in style '{0}', ignored.", style.name));
								}
							}
						}
						// Finally move to the next style descriptor.
						this.stream.sink.seek(dataStart + bcx);
						alignToWord(this.stream.sink, dataStart);
						// Aliases after the first name are passed along with the style.
						String[] derived = new String[chain.length - 1];
						ArrayUtils.copy(chain, 1, derived, 0, derived.length);
						// Style 0 may only have 12287 as its base; any other base is replaced.
						if (style.index == 0 && style.getBaseStyle() != 12287)
						{
							warn("Normal style is based on other style which is not allowed, corrected.");
							style.baseStyle = 12287;
							style.markChanged();
						}
						this.document.add(style, derived);
						// The style's paragraph format is also applied through the list reader.
						this.listReader.applyAttribute(style.paragraphFormat, true);
						// Resetting success lets the walk go on even after a corrupt block was
						// cleared above.
						success = true;
					}
					else
					{
						// A name overrunning its descriptor skips the descriptor, and the walk
						// then stops.
						this.stream.sink.seek(dataStart + bcx);
						alignToWord(this.stream.sink, dataStart);
						success = false;
					}
				}
				else
				{
					success = false;
				}
			}
			if (!success)
			{
				// The break keeps all styles added so far and reads no further descriptors.
				warn(StringUtils.format("Style definition for Istd 0x{0:x2} is corrupt, rest of stylesheet is ignored.", styleNo));
				break;
			}
		}
		if (fixedCount <= 156)
		{
			FixedStyle spec;
			int sId;
			FixedStyleTable specTable = this.document.fixedStyles;
			// Styles with index 65 are skipped; every other style with a stored fixed-style entry
			// takes its locked, quick-format and priority values.
			for (ElementRef style : this.document)
			{
				sId = style.index;
				if (sId != 65)
				{
					spec = specTable.entries.get(sId);
					if (spec != null)
                    {
						style.locked = spec.locked;
						style.quickFormat = spec.quickFormat;
						style.priority = spec.priority;
						// This flag unhides the style and is cleared on both the style and the
						// stored entry.
						if (spec.unhideWhenUsed)
                        {
							style.semiHidden = false;
							style.unhideWhenUsed = false;
							spec.unhideWhenUsed = spec.semiHidden = false;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Reads a character property record at the current position into the given properties and
	 * returns the reader's result, which the paragraph case uses as its success flag.
	 */
	public final boolean applyBase(CharacterProperties baseFormats)
	{
		PropertyRecord result = CharRecord.read(this.stream, false);
		return this.tableReader.readProperties(result.data, baseFormats, this.colorTable);
	}
	
	public final void warn(String message)
	{
		// Warnings are dropped when no callback is set.
		WarningCallback monitor = (WarningCallback)this.context.warningCallback;
		if (monitor != null)
			Warnings.report(0x1000000, 10, message, monitor);
	}
}
