package app.layout;

import app.codec.ByteSink;
import app.codec.Diagnostics;
import app.codec.FloatBits;
import app.codec.StringUtils;
import app.render.DocumentUtils;
import java.util.Objects;

public final class SheetHelper {
	/// <summary>
	/// The widths table.
	/// </summary>
	public static int[] widthTable =
		{1292, 1302, 1340, 1310, 1430, 1520, 1500, 1490, 1330, 1320, 1290, 1300, 1480, 1660};

	/// <summary>
	/// Builds the list configuration associated with the specified text range.
	/// </summary>
	/// <param name="range">The text range.</param>
	/// <returns>A list configuration.</returns>
	public static ListConfig buildRange(TextSpan range) {
		// Build the range.
		ListConfig ret = new ListConfig(range.getStart().getDocument());
	    boolean includeCR;

	    // Kinds 8 and 13 add a break before the end, and 73 does not. Other kinds throw.
	    switch (range.getKind())
	    {
		    case 8:
		    case 13:
		        includeCR = true;
		        break;

		    case 73:
		        includeCR = false;
		        break;

		    default:
		        throw new IllegalArgumentException();
	    }

	    // When the start is the first position, only the end is added.
	    if (includeCR && !range.getStart().isFirst())
	    {
	        // If last and end share an index, the end is added twice, once on each side of the
	        // break.
	        if (range.getLast().getIndex() != range.getEnd().getIndex())
	            ret.add(range.getLast().getParagraph());
	        else
	            ret.add(range.getEnd());

	        ret.addBreak();
	    }

	    ret.add(range.getEnd());
	    return ret;
	}


	/**
	 * Inserts an empty list item at the cursor of the section of the given configuration.
	 * @param context
	 * @return the inserted item
	 */
	public static DocumentElement createWriter(ListConfig context) {
	    ListItemNode ret = new ListItemNode(context.document, "");
	    Section mc = context.getSection();
	    // The empty item goes in at the section's current cursor.
	    mc.insert(ret, mc.cursor, true);
	    return ret;
	}

	/// <summary>
	/// Opens the document named by the first argument of the field.
	/// </summary>
	/// <param name="range">The range.</param>
	/// <returns>The opened document, or <c>null</c>.</returns>
	public static Document2 parseFormat(FieldRange range) {
		String format = range.getSwitches().getArgument(0x0);
		Document2 expanded = null;

		// An empty name returns null before any template is opened.
		if (StringUtils.isEmpty(format)) {
			format = null;
		} else {
			Document2 doc = range.getStart().getDocument();

			if (range.getSwitches().getSwitch("\\f") != null) {
				Objects.requireNonNull(doc);
				if (!StringUtils.isEmpty(null)) {
					char separator = Diagnostics.SEPARATOR;
					Diagnostics.report(null, format);
					throw null;
				}
			}
		}
	
		if (StringUtils.isEmpty(format))
			return null;
		
		// The template is resolved against the settings source of the start position. If none is
		// found, the result is null.
		ByteSink resolver = SpanUtils.openTemplate(
				format, range.getStart().getSettings().source);

		if (resolver != null) {
			try {
				expanded = new Document2(resolver, null, false);
			}
			finally {
				// The sink is released even when building the document throws.
				resolver.release();
			}
		}

		return expanded;
	}

	/// <summary>
	/// Gets the style builder for the specified level.
	/// </summary>
	/// <param name="level">The level.</param>
	/// <param name="expanded">The document holding the styles.</param>
	/// <param name="combined">Passed on to the style lookup.</param>
	/// <returns>A style builder.</returns>
	public static SeriesKind getStyleBuilder(int level, Document2 expanded, boolean combined) {
		SeriesKind newStyle = null;
		// The level is mapped to a style id. An existing style supplies its attributes. Otherwise
		// the table entry's base is copied.
		int levelToFind = FieldToc.styleForLevel(level, combined);
		ElementRef style = expanded.styles.findStyle(levelToFind, false);

		if (style != null) {
			AttributeSet attributes = style.getAttributes(0);
			newStyle = new SeriesKind(attributes, expanded.styles);
		}
		else {
			BlockElement baseStyle = (BlockElement) expanded.styles.getTable().get(levelToFind).base.copy();
			newStyle = new SeriesKind(baseStyle, expanded.styles);
			// The indent grows by 11 per level above the first, so level 3 gives 22.0.
			newStyle.setIndent((level - 1) * 11.0);
		}

		return newStyle;
	}

	/// <summary>
	/// Applies the default formatting to the specified properties. If the document has
	/// embedded data, a fixed font is used instead of Calibri.
	/// </summary>
	/// <param name="keyedDefaults">The document.</param>
	/// <param name="context">The properties to be adjusted.</param>
	public static void applyDefaultFont(Document2 keyedDefaults, PropertyContext context) {
		Objects.requireNonNull(keyedDefaults.getDefaults());
		FontValue font;

		if (keyedDefaults.embedded != null) {
			// Properties 230 and 240 get equal fonts as separate instances. 190 and 440 are set
			// the same way either way.
			context.set(230, new FontValue(131076));
			font = new FontValue(131076);
		}
		else {
			context.set(230, FontValue.fromName("Calibri"));
			font = FontValue.fromName("Calibri");
		}

		context.set(240, font);
		context.set(190, 22);

		context.set(440, BoolExpression.TRUE);
	}

	/// <summary>
	/// Applies the auto spacing to the specified paragraph.
	/// </summary>
	/// <param name="para">The paragraph.</param>
	/// <param name="mc">The shape whose last tab stop gives the count.</param>
	public static void applyAutoSpacing(ListConfig para, GroupShape2 mc) {
	    ShapeFrame frame = para.getSection().getFrame();

	    // Nothing changes if the frame is locked or the section already ends in a kind-2 tab stop.
	    if (frame != null && frame.isLocked())
	        return;

	    TabStop currentTab = findLastEntry(para.getSection());
	    if (currentTab != null)
	        return;

	    AnimationTarget docContext = para.getTarget();
	    int nTabs = docContext.columns.getColumnCount();
	    double base2 = docContext.getBounds().getWidth();

	    // The column spacing, divided by 20, is taken off between columns and the rest is split
	    // evenly. For example, width 500 with 2 columns and spacing 720 gives (500 - 36) / 2 =
	    // 232, then 231.5 after the next step.
	    if (nTabs > 1)
	    {
	        base2 -= (docContext.columns.getSpacing() / 20d) * (nTabs - 1);
	        base2 = (base2 / nTabs);
	    }

	    currentTab = findLastEntry(mc);
	    // The leader of the shape's last kind-2 tab stop is used, or 1 if there is none.
	    int size = (currentTab == null) ? 1 : currentTab.leader;

	    base2 -= 0.5;
	    setRowHeight(para.getSection(), base2, 2, size);
	}

	/// <summary>
	/// Appends the end of the range and the section end to the paragraph, and formats it using the
	/// specified format index.
	/// </summary>
	/// <param name="range">The range.</param>
	/// <param name="para">The paragraph.</param>
	/// <param name="format">The format.</param>
	public static void appendFieldRecord(TextSpan range, ListConfig para, int format) {
		// The end, a break and the section end marker are appended in that order before styling.
		para.add(range.getEnd());
	    para.addBreak();
		para.add(para.getSection().getEndMarker());

		PropertyTable cw = (AttributeSet) range.getStart().getParagraph().properties.duplicate();
		Objects.requireNonNull(para.document.getDefaults());
		// The builder is reset before the style for the format index is set.
		para.getStyleBuilder().reset();
		SeriesKind builder = para.getStyleBuilder();
		builder.setStyle(((StyleSheet) builder.sheet).getStyle(format));

		// Apply column sizing to the paragraph.
		para.getSection().getLayout().view.refresh();
		// The 14 entries of widthTable are applied to the section grid.
		cw.applyWidths(para.getSection().grid, SheetHelper.widthTable);
	}

	/// <summary>
	/// Adds an entry at the given height unless one is already there.
	/// </summary>
	/// <param name="doc">The doc.</param>
	/// <param name="height">The height.</param>
	/// <param name="rule">The rule.</param>
	/// <param name="numRows">The number rows.</param>
	public static void setRowHeight(GroupShape2 doc, double height, int rule, int numRows) {
		SeriesKind row = doc.getRowBuilder();
		// The lookup uses twips, but the new entry is added with the height in points. An existing
		// stop blocks the add only when it is not cleared.
		TabStop currentTab = row.getParentStyle().getFormat().getTabs().findAt(DocumentUtils.pointsToTwips(height));

		if (currentTab == null || currentTab.isCleared()) {
			row.getTabStops().add(height, rule, numRows);
		}
	}

	/**
	 * Returns the last tab stop of the first paragraph if it is of kind 2.
	 * @param doc
	 * @return the tab stop, or null
	 */
	public static TabStop findLastEntry(GroupShape2 doc) {
		// Returns null for a null shape, no list, an empty list, or a last entry not of kind 2.
		// Only the last entry is checked.
		if (doc == null)
			return null;

		TabStopList tabs = doc.getParagraphAt(0x0).getTabStopList();

		if (tabs == null) {
			return null;
		}

		if (tabs.entries.count == 0)
			return null;

		if (tabs.get(tabs.entries.count - 1).kind != 0x2)
			return null;

		return tabs.get(tabs.entries.count - 1);
	}


	/**
	 * Returns -1 for null and -2 for empty. Otherwise returns the class of the first char.
	 */
	public static int indexOfFirstChar(String text) {
		if (text == null) {
			return -1;
		}

		if (text.length() == 0) {
			return -2;
		}

		return FloatBits.classify(text.charAt(0));
	}




}
