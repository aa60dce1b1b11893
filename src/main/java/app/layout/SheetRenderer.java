/*
 * Static helpers for laying out and drawing chart content. They measure text through the host's
 * font metrics cache, compute bar spacing, split packed point arrays into segments and draw them
 * with markers and labels. They also resolve fills, pens and outlines, format numbers and dates
 * from spreadsheet format codes, and turn serial numbers into dates. Several helpers share the ctx
 * brush context: one step writes its bounds and color, and later steps read them. Points travel as
 * longs with the x float in the low 32 bits, read via Float.intBitsToFloat((int) p).
 */
package app.layout;

import geometry.PointOffsets;
import java.util.ArrayList;
import java.util.Iterator;
import points.PackedPoints;
import app.codec.ArrayUtils;
import system.BoundsCalculator;
import app.codec.Brush;
import system.Brushes;
import system.CultureDefaults;
import system.CultureInfo;
import system.CultureProvider;
import system.DateTime;
import app.codec.FloatBits;
import system.FontMetrics;
import app.codec.FrameResult;
import system.GradientBrush;
import system.GradientStop;
import app.codec.LineEndShape;
import system.LocalValue;
import system.Match;
import system.MatchCollection;
import app.codec.MathUtil;
import system.NumberFormatter;
import app.codec.NumberUtil;
import system.Pen;
import system.RectF;
import system.Regex;
import system.RenderFrame;
import system.ShapeGeometry;
import app.codec.ShortUtils;
import app.codec.SolidColorBrush;
import app.codec.StringUtils;
import system.TextUtils;
import system.TiledBrush;
import app.render.VectorGraphicsUtils;

public final class SheetRenderer {

	/**
	 * WHITESPACE splits text into words. ESCAPE_PATTERN matches _x, four word characters and _,
	 * e.g. _x0041_. GROUPING_PATTERN matches a zero followed by one or more commas.
	 */
	public static Regex WHITESPACE = new Regex("\\s", 32);
	public static Regex ESCAPE_PATTERN = new Regex("_x\\w{4}_", 32);
	public static Regex GROUPING_PATTERN = new Regex("0,+", 32);
	public static Regex DASH_PATTERN = new Regex("[\\-]", 32);
	/**
	 * dateFromSerial divides the fractional part of a serial date by this value, truncates the
	 * result and passes it to DateTime.add.
	 */
	public static double SECOND_FRACTION = 1.15740740727512e-05;

	public static float getAscent(TextSpec font, ChartContext gfx) {
		return getMetrics(font, gfx).getAscent();
	}

	public static float getDescent(TextSpec font, ChartContext gfx) {
		return getMetrics(font, gfx).getDescent();
	}

	public static float getMetricWidth(TextSpec font, ChartContext gfx) {
		return getMetrics(font, gfx).width;
	}

	public static float getLeading(TextSpec font, ChartContext gfx) {
		return getMetrics(font, gfx).getLeading();
	}

	public static float measureString(String text, TextSpec font, ChartContext gfx) {
		return getMetrics(font, gfx).measure(text);
	}

	/**
	 * Pads the measured width by 91440 on each side. For example, a string measuring 500000 gives
	 * 682880.
	 */
	public static float measureText(String text, TextSpec font, ChartContext gfx) {
		return measureString(text, font, gfx) + 91440.0F + 91440.0F;
	}

	/**
	 * Both values are compared after MathUtil.normalizeAngle, with the tolerance of areEqual.
	 */
	public static boolean isRightAngle(double angle) {
		angle = MathUtil.normalizeAngle(angle);
		return MathUtil.areEqual(angle, 90) || MathUtil.areEqual(angle, 270);
	}

	/**
	 * Returns 0 for hidden series. Otherwise n is the slot count: the entry count for chart type
	 * 11 when layout entry 12 is 0. It is 2 for type 11 with entry 12 equal to 3, for type 3 and
	 * for unstacked type 1, and 1 in all other cases.
	 */
	public static float computeSpacing(ChartSeries sg, float span, int index) {
		if (!sg.isVisible()) {
			return 0;
		}

		int n;

		int gapWidth = (Integer) sg.getLayout().get(12);
		if (sg.getChartType() == 11 && gapWidth == 0) {
			n = sg.getEntries().getCount();
		} else {
			boolean b = (sg.getChartType() == 11 && gapWidth == 3) | (sg.getChartType() == 3);
			b |= sg.getChartType() == 1 && !sg.isStacked();
			n = b ? 2 : 1;
		}

		// The result is (c/100 + 1) * (index/100) * span / (b/100 + n). For example, span 300, b
		// 150, c 0, n 1 and index 100 give 300 / 2.5 = 120.
		int b = (Integer) sg.getLayout().get(11);
		int c = (Integer) sg.getLayout().get(10);
		return (c / 100f + 1) * (index / 100f * (span / (b / 100f + n)));
	}

	/**
	 * Uses the font's line height as the span that is divided into steps of size seg.
	 */
	public static int countSteps(float seg, TextSpec font, ChartContext gfx) {
		return countRepeats(seg, getMetrics(font, gfx).getLineHeight());
	}

	// Counts steps of size seg over delta.
	public static int countRepeats(float seg, float delta) {
		// Returns 1 when seg is at least delta, within tolerance. Otherwise it truncates delta /
		// seg + 1: seg 10 and delta 35 give 4.
		if (MathUtil.isGreaterOrEqual(seg, delta)) {
			return 1;
		}

		return (int) (delta / seg + 1);
	}

	/**
	 * Returns the ascent from the host's metrics cache. Any exception is rethrown wrapped in a
	 * RuntimeException.
	 */
	public static float measureLine(FillSpec font, ChartContext gfx) {
		try {
			return ((FontMetricsCache) ((FontMetricsProvider) ((ChartHost) gfx.host).metricsProvider)).getMetrics(font).getAscent();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	public static float measureWithDefault(String text, TextSpec font, ChartContext gfx) {
		return measureMatches(text, font, gfx, WHITESPACE);
	}

	/**
	 * Null or empty text measures 0. Otherwise the text is split by re and the widest piece is
	 * returned, including measureText's padding. For example, "a bb" with WHITESPACE gives the
	 * larger of the widths of "a" and "bb".
	 */
	public static float measureMatches(String str, TextSpec font, ChartContext gfx, Regex re) {
		if (StringUtils.isNullOrEmpty(str)) {
			return 0;
		}

		float result = 0;
		String[] parts = re.split(str);
		for (String s : parts) {
			result = Math.max(result, measureText(s, font, gfx));
		}
		return result;
	}

	/**
	 * load holds pairs of start index and length, and each pair becomes its own copied slice of
	 * dpi. An odd-length load throws. For example, load {0,3,3,2} over five points gives arrays of
	 * 3 and 2 points.
	 */
	public static ArrayList<long[]> splitSegments(long[] dpi, int[] load) {
		if (load.length % 2 > 0) {
			throw new IllegalArgumentException("Length of segment indexes array must be even.");
		}

		ArrayList<long[]> result = new ArrayList<long[]>();

		for (int c = 0; c < load.length; c += 2) {
			int i = load[c];
			int n = load[c + 1];

			long[] entry = new long[n];
			ArrayUtils.copy(dpi, i, entry, 0, n);
			result.add(entry);
		}

		return result;
	}

	public static String formatDate(DateTime text, String data_a1) {
		// The culture is taken from the original format code, before any of the rewriting below.
		CultureInfo culture = FormatCodes.getCulture(data_a1);
		// A format of m/d/yyyy, in any letter case, is replaced by the current culture's short
		// date pattern.
		if (TextUtils.equalsIgnoreCase(data_a1, "m/d/yyyy")) {
			LocalValue<CultureInfo> current = CultureDefaults.CURRENT;
			data_a1 = CultureProvider.getCurrent().getDateFormat().shortDatePattern;
		}

		// Lowercase m becomes M before the token conversions run, first with true and then with
		// false. AM/PM then becomes tt.
		data_a1 = FormatCodes.convertDateTokens(data_a1.replace('m', 'M'), true);
		data_a1 = FormatCodes.convertDateTokens(data_a1, false);
		data_a1 = data_a1.replace("AM/PM", "tt");

		// Patterns matching the long date or long time forms collapse to the standard specifiers D
		// or T. Otherwise, g is removed and h becomes H when no tt is present, and the pattern is
		// normalized.
		if (FormatCodes.LONG_DATE.isMatch(data_a1)) {
			data_a1 = "D";
		} else if (FormatCodes.LONG_TIME.isMatch(data_a1)) {
			data_a1 = "T";
		} else {
			data_a1 = data_a1.replace("g", "");
			if (!data_a1.contains("tt")) {
				data_a1 = data_a1.replace('h', 'H');
			}
			data_a1 = FormatCodes.normalize(data_a1);
		}

		return text.format(data_a1, culture);
	}

	/**
	 * Only logarithmic scales reject values. Negative values and values that MathUtil treats as
	 * zero are invalid there.
	 */
	public static boolean isInvalidForScale(AxisScale scale, double index) {
		return scale.isLogarithmic() && (index < 0 || MathUtil.isZero(index));
	}

	/**
	 * Sums the absolute values of all entries per category, with blanks counted as 0. For example,
	 * values 3 and -2 in one category give 5. A total of zero becomes 1, so every returned value
	 * is nonzero.
	 */
	public static double[] sumColumnWidths(ChartSeries sg) {
		double[] wspans = new double[sg.getCategoryCount()];
		Iterator iterator = sg.getEntries().iterator();
		while (iterator.hasNext()) {
			SeriesEntry se = (SeriesEntry) iterator.next();
			for (int c = 0; c < wspans.length; c++) {
				CellValue w = se.getData().getValues().get(c);
				wspans[c] += Math.abs(CellValue.isBlank(w) ? 0 : w.getNumber());
			}
		}

		for (int c = 0; c < wspans.length; c++) {
			if (!MathUtil.isZero(wspans[c])) {
				continue;
			}

			wspans[c] = 1;
		}

		return wspans;
	}

	/**
	 * The fill is resolved first, which sets the brush context bounds for the geometry. The pen is
	 * then resolved unscaled from the label's line.
	 */
	public static void fillShapeStyle(LineEndShape ldesc, TrendlineLabel label, FillFunction resolver, ctx info, int context) {
		ldesc.fill = applyFillPattern(applyFillMode(label.getFill(), resolver), info, context, ldesc);
		ldesc.pen = resolveFormat(label.getLine(), info, context, false);
	}

	/**
	 * Acts only when a pen exists with an empty brush and a fill exists. The pen then takes the
	 * fill brush and is set to mode 1.
	 */
	public static void mergeBorder(LineEndShape ldesc) {
		if (ldesc.pen == null || !ldesc.pen.brush.isEmpty()) {
			return;
		}

		if (ldesc.fill == null) {
			return;
		}

		ldesc.pen.brush = ldesc.fill;
		ldesc.pen.mode = 1;
	}

	/**
	 * Uses the label's outline, or the outline from info's defaults when the label has none or an
	 * empty one. Without any outline the shape is drawn directly. With an outline, render mode 1
	 * draws nothing. Other modes render through TransformResult with the shape's bounds and a flag
	 * telling whether the pen or the fill is transparent.
	 */
	public static void drawOutline(LineEndShape ldesc, FrameResult frame, TrendlineLabel label, ctx info) {
		VectorList shape = label.outline;
		VectorList defaultOutline = info.getOutlineDefaults() != null ? info.getOutlineDefaults().outline : null;
		if (shape == null || shape.getCount() == 0) {
			shape = defaultOutline;
		}

		if (shape == null || shape.getCount() == 0) {
			frame.draw(ldesc);
			return;
		}

		boolean clear = (ldesc.pen != null && isTransparent(ldesc.pen.brush)) || isTransparent(ldesc.fill);
		ChartHost host = (ChartHost) info.chart.document;
		if (host.getSettings().renderMode != 1) {
			RectF box = new BoundsCalculator(false, false).getBounds(ldesc);
			OutlineStyle es = new OutlineStyle(host, box, 12700, null, clear);

			new TransformResult(shape, es).render(ldesc, frame);
		}

	}

	/**
	 * Markers and labels go into one new frame (created with 16) that is pushed first and popped
	 * at the end. Label k of this segment belongs to series point start + k.
	 */
	public static void drawSegment(long[] dpi, int start, ChartContext gfx, SeriesEntry se, boolean reversed, boolean labels, boolean legend) {
		FrameResult frame = gfx.createFrame(16);
		gfx.frames.push(frame);
		if (legend) {
			SeriesMarkers.draw(dpi, true, gfx, se, reversed, se.markerFormat);
		}

		if (labels) {
			RenderFrame f = chooseCellStyle(gfx, se);
			for (int c = 0; c < dpi.length; c++) {
				RtfSupport.emitShapeIfVisible(dpi[c], se.getPoint(start + c).getLabel(), se.dataValues, gfx, f);
			}
		}
		gfx.popFrame();
	}

	/**
	 * Uses frame 20 when the series is not type 6 and options entry 5 holds a non-empty label
	 * whose line is missing, has no fill or has a fill of type 3. Every other case gets the
	 * default frame.
	 */
	public static RenderFrame chooseCellStyle(ChartContext gfx, SeriesEntry se) {
		RenderFrame f;
		TrendlineLabel defaultLabel = (TrendlineLabel) se.getOptions().values.get(5);
		if (se.series.getChartType() != 6 && defaultLabel != null && !defaultLabel.isEmpty()) {
			if (defaultLabel.getLine() == null || defaultLabel.getLine().getFill() == null || defaultLabel.getLine().getFill().getType() == 3) {
				f = gfx.createFrame(20);
			} else {
				f = gfx.createDefaultFrame();
			}
		} else {
			f = gfx.createDefaultFrame();
		}
		return f;
	}

	/**
	 * True when either the fill or the pen's brush exists and is not empty.
	 */
	public static boolean hasFill(LineEndShape ldesc) {
		boolean fillDefined = (ldesc.fill != null && !ldesc.fill.isEmpty());
		boolean lineDefined = (ldesc.pen != null && ldesc.pen.brush != null && !ldesc.pen.brush.isEmpty());
		return fillDefined || lineDefined;
	}

	/**
	 * Borders are filled first, because drawOutline reads the pen and fill that fillCellBorders
	 * stores in desc.
	 */
	public static void renderCell(LineEndShape desc, FrameResult frame, DataPointStyle cbx, ctx info, int factions) {
		fillCellBorders(desc, cbx, info, factions);
		drawOutline(desc, frame, cbx.getFormat(), info);
	}

	/**
	 * Null counts as transparent. A solid brush (kind 0) is transparent below alpha 255, and a
	 * gradient (kinds 3 and 4) is transparent when any stop is below alpha 255. Other kinds are
	 * not.
	 */
	public static boolean isTransparent(Brush brush) {
		if (brush == null) {
			return true;
		}

		switch (brush.kind) {
		default:
			return false;
		case 0:
			return ((SolidColorBrush) brush).color.getAlpha() < 255;
		case 4:
		case 3:
			GradientBrush gradient = (GradientBrush) brush;
			for (GradientStop gs : gradient.stops) {
				if (gs.color.getAlpha() < 255) {
					return true;
				}
			}
			return false;
		}
	}

	public static void fillCellBorders(LineEndShape ldesc, DataPointStyle node, ctx info, int context) {
		Fill fill = node.getFormat().getFill();
		fill = applyFillMode(fill, node.getFillFunction());
		ldesc.fill = applyFillPattern(fill, info, context, ldesc);

		LineFormat format = node.getFormat().getLine();
		// For chart type 8, the line is copied so that the shared format keeps its width. The
		// width is scaled by 0.35 for bubble size 0, else by 0.3661 * exp(-0.004 * size). For
		// example, size 100 gives about 0.245. The pen is then created scaled.
		if (node.series.getChartType() == 8) {
			format = node.getFormat().getLine().copy();
			format.setWidth(format.getWidth() * (node.getBubbleSize() == 0 ? 0.3499999940395355 : 0.366100013256073 * Math.exp((float) node.getBubbleSize() * -0.004)));

			ldesc.pen = resolveFormat(format, info, context, true);
		} else {
			ldesc.pen = resolveLineFormat(format, node.series, info, context);
		}
	}

	/**
	 * start accumulates the segment lengths, so segments of 3 and 2 points start at point 0 and
	 * point 3.
	 */
	public static void drawSegments(ArrayList<long[]> dpi, ChartContext gfx, SeriesEntry se, boolean reversed, boolean labels, boolean legend) {
		int start = 0;
		for (long[] column : dpi) {
			drawSegment(column, start, gfx, se, reversed, labels, legend);
			start += column.length;
		}
	}

	public static String formatNumber(double data, String data_a1) {
		CultureInfo culture = FormatCodes.getCulture(data_a1);
		data_a1 = FormatCodes.normalize(data_a1);

		// The sections are split on ';'. Positive values use the first section, negatives the
		// second and zero the third. When a section is missing, the whole code is used.
		String[] xb = StringUtils.split(data_a1, ';');
		data_a1 = data > 0 ? xb[0] : data < 0 ? xb.length > 1 ? xb[1] : data_a1 : xb.length > 2 ? xb[2] : data_a1;

		// A negative value formatted with its own section is made positive.
		if (data < 0 && xb.length > 1) {
			data = Math.abs(data);
		}

		// Each comma after the zero scales the value down by 1000
		Match ln = GROUPING_PATTERN.match(data_a1);
		if (TextUtils.isNotEmpty(ln.getValue())) {
			int thousands = StringUtils.split(ln.getValue(), ',').length - 1;
			data = data / Math.pow(1000, thousands);
		}
		// Each zero-and-commas run is replaced by a single 0 before formatting. An empty remaining
		// code yields an empty string.
		data_a1 = GROUPING_PATTERN.replace(data_a1, "0");

		if (StringUtils.isNullOrEmpty(data_a1)) {
			return "";
		}

		return NumberFormatter.format(data, data_a1, culture);
	}

	/**
	 * A null function returns the fill unchanged. Only a copy that is a ChartDocument gets a new
	 * fill mode: basic for modes 0 and 1, extended otherwise. For any other copy, the original
	 * fill is returned.
	 */
	public static Fill applyFillMode(Fill fill, FillFunction function) {
		if (function == null) {
			return fill;
		}

		Fill copy = fill.copy();
		ChartDocument doc = (ChartDocument) (ChartDocument.class.isInstance(copy) ? copy : null);
		if (doc == null) {
			return fill;
		}

		switch (function.mode) {
		default:
			doc.fillMode = new ExtendedFillMode();
			return doc;
		case 0:
		case 1:
			doc.fillMode = new BasicFillMode();
			return doc;
		}
	}

	/**
	 * Without a style fill source, the brush starts as null and only the bounds are set. With a
	 * palette source, the brush comes from a copy of the theme fill at baseIndex, colored with the
	 * theme color at indexes[index % length]; for example, index 5 with three indexes uses
	 * indexes[2]. The BoundsCalculator is created once and kept on info.
	 */
	public static Brush applyFillPattern(Fill fill, ctx info, int index, ShapeGeometry geometry) {
		Brush brush;
		if (info.style.fillSource == null) {
			brush = null;
			if (info.boundsCalculator == null) {
				info.boundsCalculator = new BoundsCalculator(false, false);
			}
			info.getBrushContext().bounds = info.boundsCalculator.getBounds(geometry);
		} else {
			ThemeSource theme = ((ChartHost) info.chart.document).getTheme();
			int baseIndex = ((PaletteFill) info.style.fillSource).baseIndex;
			Fill paletteFill = ((Theme) theme).getFills().get(baseIndex).copy();
			int[] indexes = (int[]) ((PaletteFill) info.style.fillSource).colorIndexes;
			int colorIndex = indexes[index % indexes.length];
			paletteFill.setColor(((Theme) ((ChartHost) info.chart.document).getTheme()).getColor(colorIndex));
			BrushContext context = info.getBrushContext();
			if (info.boundsCalculator == null) {
				info.boundsCalculator = new BoundsCalculator(false, false);
			}
			context.bounds = info.boundsCalculator.getBounds(geometry);
			info.getBrushContext().color = info.getPointColor(index);
			brush = paletteFill.createBrush(info.getBrushContext());
		}

		// Any fill whose type is not 6 replaces the palette brush. It is built with the brush
		// context color cleared.
		if (fill.getType() != 6) {
			info.getBrushContext().color = null;
			brush = fill.createBrush(info.getBrushContext());
		}

		RectF bounds = info.getBrushContext().bounds;
		// A tiled brush (kind 2) is moved to the bounds origin, so the tiles line up with the
		// shape.
		if (brush != null && brush.kind == 2) {
			((TiledBrush) brush).getTransform().translate(bounds.x, bounds.y, 1);
		}
		return brush;
	}

	public static Brush resolveLabelFill(TrendlineLabel label, ctx info, int index, ShapeGeometry geometry) {
		return applyFillPattern(label.getFill(), info, index, geometry);
	}

	/**
	 * Changes the passed format in place. If it lacks property 9 and a default line exists, it
	 * takes the default line's fill, recolored with the line color for this index. A zero extent
	 * takes the default's extent. A null or empty format falls back to the default pen, and a
	 * missing pen becomes a width 0 pen with Brushes.DEFAULT, so null is never returned.
	 */
	public static Pen resolveFormat(LineFormat format, ctx info, int index, boolean scaled) {
		Pen pen;
		if (format != null && format.getPropertyCount() > 0) {
			LineFormat defaultLine = info.getDefaultLine(index);
			if (!format.hasProperty(9) && defaultLine != null) {
				format.setProperty(9, defaultLine.getFill());
				info.getBrushContext().color = info.getLineColor(index);
				if (info.getBrushContext().color != null && format.getFill() != null) {
					ColorSpec color = ColorSpec.from(format.getFill().resolveColor(info.getBrushContext()));
					if (format.getFill() != null) {
						format.getFill().setColor(color);
					}
				}
			}

			if (defaultLine != null && MathUtil.isZero(format.getExtent())) {
				format.setExtent(defaultLine.getExtent());
			}

			info.getBrushContext().color = null;
			info.getBrushContext().color = null;
			pen = format.createPen(info.getBrushContext(), scaled);
		} else {
			pen = info.getDefaultPen(index);
		}

		return pen == null ? new Pen(Brushes.DEFAULT, 0.0F) : pen;
	}

	public static Pen resolveLabelLine(TrendlineLabel label, ctx info, int index) {
		return resolveFormat(label.getLine(), info, index, false);
	}

	public static Pen resolveLineFormat(LineFormat format, ChartSeries series, ctx info, int index) {
		// A format with no dash property (3) gets dash style 0 for pen creation, unless the series
		// is linear, type 0, scatter or a composite with zero parts. A null series also gets dash
		// style 0. Entry 3 is removed again afterwards, so the format ends up without a dash
		// property.
		boolean hasDash = format.hasProperty(3);
		if (!hasDash) {
			boolean keep;
			if (series != null) {
				keep = series.isLinear() || series.getChartType() == 0 || series.isScatter()
						|| (series.isComposite() && ((CompositeSeries) (CompositeSeries.class.isInstance(series) ? series : null)).getPartCount() == 0);
			} else {
				keep = false;
			}

			if (!keep) {
				format.setDashStyle(0);
			}
		}

		Pen pen = resolveFormat(format, info, index, false);

		// Drop the temporary dash setting again
		if (!hasDash) {
			((PropertyBag) format.store).entries.remove(3);
		}
		return pen;
	}

	/**
	 * Null or empty models return the default insets. Otherwise the fractions scale the chart
	 * size: width in the low float, height in the upper float.
	 */
	public static RectF computeInsets(RectF defaultInsets, LabelModel ds, ChartContext gfx) {
		if (ds == null || ds.isEmpty()) {
			return defaultInsets;
		}
		float left = (float) (Float.intBitsToFloat((int) gfx.size) * (ds.hasX() ? ds.x : 0.0));
		float top = (float) (FloatBits.upperFloat(gfx.size) * (ds.hasY() ? ds.y : 0.0));
		float right = (float) (Float.intBitsToFloat((int) gfx.size) * (ds.hasWidth() ? ds.width : 0.0));
		float bottom = (float) (FloatBits.upperFloat(gfx.size) * (ds.hasHeight() ? ds.height : 0.0));

		// Mode 0 treats width and height as far edges, so the left and top offsets are subtracted.
		// For example, size 400 with x 0.1 and width 0.6 gives left 40 and width 200. A result
		// close to zero means the inset fills the rest of the chart.
		if (ds.widthMode == 0) {
			right -= left;
		}
		if (ds.heightMode == 0) {
			bottom -= top;
		}

		float width = MathUtil.areClose(right, 0.0F) ? Float.intBitsToFloat((int) gfx.size) - left : right;
		float height = MathUtil.areClose(bottom, 0.0F) ? FloatBits.upperFloat(gfx.size) - top : bottom;
		return new RectF(left, top, width, height);
	}

	/**
	 * Replaces _xHHHH_ escapes with the characters they encode.
	 */
	public static String decodeEscapes(String text) {
		if (!ESCAPE_PATTERN.isMatch(text)) {
			return text;
		}

		for (Match e : (MatchCollection<Match>) ESCAPE_PATTERN.matches(text)) {
			// Strips the surrounding underscores and prefixes 0, so _x0041_ becomes 0x0041. That
			// value is decoded as a number and turned into text. Every occurrence of the match is
			// then replaced.
			String value = "0" + e.getValue().substring(1, e.getValue().length() - 1);
			value = VectorGraphicsUtils.codePointToString(ShortUtils.decode(value));

			text = Regex.replaceAll(text, e.getValue(), value);
		}

		return text;
	}

	/**
	 * Each string becomes its own paragraph with a single run whose escapes are decoded.
	 */
	public static TextBody toTextRun(Iterable<String> text) {
		TextBody runs = new TextBody();
		ParagraphList text2 = new ParagraphList();
		runs.type = 1;
		runs.paragraphs = text2;

		for (String line : text) {
			appendText(runs, line);
		}
		return runs;
	}

	public static TextBody parseText(String text) {
		TextBody obj = new TextBody();
		ParagraphList body = new ParagraphList();
		obj.type = 1;
		obj.paragraphs = body;

		String[] separators = new String[1];
		separators[0] = TextConstants.PARAGRAPH_BREAK;
		// Splits on the paragraph break, passing option 2, and turns each piece into a paragraph.
		String[] segments = StringUtils.splitBy(text, separators, 2);
		for (String line : segments) {
			appendText(obj, line);
		}

		return obj;
	}

	public static void appendText(TextBody obj, String text) {
		Paragraph p = new Paragraph();
		obj.paragraphs.add(p);

		TextRun t = new TextRun();
		p.addRun(t);
		t.text = decodeEscapes(text);
	}

	/**
	 * Sets the requested font's property bag to take its fontSource from a FontReference to the
	 * renderer's current font properties. The metrics are then looked up for the requested font.
	 * Every call changes the font's properties this way.
	 */
	public static FontMetrics getMetrics(TextSpec font, ChartContext context) {
		FillSpec current = (FillSpec) context.renderer.getState().font;
		FontProperties properties = font.getFont().properties;
		FontReference reference = new FontReference(current.properties);
		((PropertyBag) properties).fontSource = reference;
		FontMetricsProvider provider = (FontMetricsProvider) ((ChartHost) context.host).metricsProvider;
		FillSpec spec = font.getFont();
		return ((FontMetricsCache) provider).getMetrics(spec);
	}

	/**
	 * A null document counts as legacy. Otherwise the high 16 bits of the version are compared
	 * with 12: 0x000C0000 gives 12, which is legacy.
	 */
	public static boolean isLegacyVersion(DocumentInfo info) {
		SpreadsheetDocument document = (SpreadsheetDocument) info;
		if (document == null) {
			return true;
		}
		return document.fileFormat.getVersion() >> 16 <= 12;
	}

	/**
	 * Returns an empty string for a null value, type 0 or empty text. Escapes are decoded first. A
	 * truncLength of 0, or one equal to the text length, leaves the text unchanged.
	 */
	public static String truncateText(CellValue value, int truncLength) {
		if (value == null || value.type == 0 || StringUtils.isNullOrEmpty(value.getText())) {
			return "";
		}

		String text = value.getText();
		if (!StringUtils.isNullOrEmpty(text)) {
			text = decodeEscapes(text);
			float maxChars = truncLength;
			if (!MathUtil.areClose(maxChars, 0.0F) && !MathUtil.areClose(text.length(), maxChars)) {
				String[] segments = WHITESPACE.split(text);
				int maxLength = 0;
				for (String item : segments) {
					maxLength = Math.max(maxLength, item.length());
				}
				// Cuts only when the longest word reaches truncLength. The cut length is the
				// smallest of truncLength, the longest word and the first word. For example,
				// "international trade" with 10 gives "internatio...".
				int count = Math.min(Math.min(truncLength, maxLength), segments[0].length());
				if (maxLength >= truncLength) {
					text = truncateWithEllipsis(text, count);
				}
			}
		}
		return text;
	}

	public static String truncateWithEllipsis(String test, int length) {
		return StringUtils.format("{0}...", test.substring(0, length));
	}

	public static DateTime dateFromSerial(double value) {
		// Serials below 61 are shifted before conversion: values below 1 by 2, others by 1. For
		// example, 1 becomes 2 and 0.5 becomes 2.5.
		if (value < 61) {
			value += value < 1 ? 2 : 1;
		}

		DateTime result;
		// Values outside the DateTime range are clamped to its minimum or maximum. Inside it,
		// whole days go through fromOADate and any fraction is added separately.
		if (MathUtil.isAtMost(value, DateTime.MIN_VALUE.toOADate())) {
			result = DateTime.MIN_VALUE;
		} else if (MathUtil.isAtLeast(value, DateTime.MAX_VALUE.toOADate())) {
			result = DateTime.MAX_VALUE;
		} else {
			double day = NumberUtil.truncate(value);
			double dayFraction = value - day;
			result = DateTime.fromOADate(day);
			if (!MathUtil.isZero(dayFraction)) {
				result = result.add(NumberUtil.truncate(dayFraction / SECOND_FRACTION), 1000);
			}
		}

		return result;
	}

	/**
	 * Unit 3 moves the date to 1 January of its year. Unit 2 subtracts getDay() - 1 days, so day
	 * 15 moves back 14 days. Other units return the date unchanged.
	 */
	public static DateTime adjustDate(DateTime date, int timeUnit) {
		switch (timeUnit) {
		case 3:
			int y = date.getYear();
			return new DateTime(y, 1, 1);
		case 2:
			return date.addDays(-date.getDay() + 1);
		default:
			return date;
		}
	}

	public static long interpolateAt(long start, long end, float x) {
		float startX = Float.intBitsToFloat((int) start);
		// When both x values are nearly equal, the result takes the end point's y at the given x.
		if (MathUtil.nearlyEqual(startX, Float.intBitsToFloat((int) end))) {
			float startY = PackedPoints.getY(start);
			return PackedPoints.pack(x, PackedPoints.getY(end) - PackedPoints.getY(start) + startY);
		}

		// Otherwise, y changes from the start by (x - startX) * slope. For example, start (0,10),
		// end (10,30) and x 5 give slope 2 and an offset of 10.
		float slope = (PackedPoints.getY(end) - PackedPoints.getY(start)) / (Float.intBitsToFloat((int) end) - Float.intBitsToFloat((int) start));
		return PointOffsets.withOffsetY(start, (x - Float.intBitsToFloat((int) start)) * slope, x);
	}

}
