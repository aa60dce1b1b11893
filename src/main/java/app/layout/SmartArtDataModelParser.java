/*
 * Turns a dataModel element into a DataModel with point and connection arrays, whole and
 * background layouts, and extensions. It reads through the shared DocxBodyReader's current XML
 * cursor. The static entry point walks the children with nextChildOf and dispatches on each local
 * name's index in KNOWN_TAGS. parsePoint fills one DataPoint per pt element, including pt elements
 * wrapped in AlternateContent Choice or Fallback, and parseScaled turns measurement attributes
 * into scaled integers. Unrecognized children are reported and skipped, which keeps the cursor on
 * the next sibling.
 */
package app.layout;

import app.codec.MathUtil;
import app.codec.StringSwitch;
import app.codec.StringUtils;
import app.codec.TextUtils;
import app.graphics.MapUtils;
import java.util.ArrayList;

/**
 * Parses a SmartArt diagram's {@code dataModel} element: a graph of points,
 * connections and their style/presentation properties.
 */
public final class SmartArtDataModelParser extends ElementParser {
	/**
	 * The position of each name is the case label used in every switch below. Inserting or
	 * reordering names would change those mappings, so new names belong at the end.
	 */
	public static final StringSwitch KNOWN_TAGS = new StringSwitch("ptLst", "cxnLst", "whole", "bg", "extLst",
			"noFill", "solidFill", "gradFill", "blipFill", "pattFill", "grpFill", "effectLst",
			"effectDag", "ln", "cxn", "pt", "AlternateContent", "Choice", "Fallback", "spPr",
			"t", "prSet", "presAssocID", "presName", "presStyleLbl", "presStyleIdx",
			"presStyleCnt", "loTypeId", "loCatId", "qsTypeId", "qsCatId", "csTypeId", "csCatId",
			"coherent3DOff", "phldrT", "phldr", "custAng", "custFlipVert", "custFlipHor",
			"custSzX", "custSzY", "custScaleX", "custScaleY", "custT", "custLinFactX",
			"custLinFactY", "custLinFactNeighborX", "custLinFactNeighborY", "custRadScaleRad",
			"custRadScaleInc", "presLayoutVars", "style");

	/**
	 * Shared parse state whose currentReader is the XML cursor that both methods advance.
	 */
	public DocxBodyReader reader;

	public SmartArtDataModelParser(DocxBodyReader reader) {
		this.reader = reader;
	}

	/**
	 * Returns null without consuming anything when the current element is not dataModel. Otherwise
	 * it returns a DataModel in which any absent list or section is left as DataModel initializes
	 * it.
	 */
	public static DataModel parseDataModel(DocxBodyReader reader) {
		XmlReader r = reader.currentReader;
		if (!"dataModel".equals(r.localName()))
			return null;

		SmartArtDataModelParser handler = new SmartArtDataModelParser(reader);
		DataModel dm = new DataModel();
		while (r.nextChildOf("dataModel", 0)) {
			switch (KNOWN_TAGS.indexOf(r.localName())) {
			// Points are collected in document order and copied into an array once ptLst ends.
			case 0:
				// ptLst
				ArrayList<DataPoint> points = new ArrayList<DataPoint>();
				while (handler.reader.currentReader.nextChildOf("ptLst", 0)) {
					switch (KNOWN_TAGS.indexOf(handler.reader.currentReader.localName())) {
					case 15: {
						// pt
						DataPoint pt = new DataPoint();
						handler.parsePoint(pt);
						points.add(pt);
						break;
					}
					// An AlternateContent wrapper produces one DataPoint. Its own attributes and
					// its Choice attributes go into separate maps, a pt inside Choice fills the
					// point itself, and a pt inside Fallback fills a separate fallback point.
					case 16: {
						// AlternateContent
						DataPoint pt = new DataPoint();
						while (handler.reader.currentReader.readAttribute(false)) {
							String key = handler.reader.currentReader.localName();
							// Prefixed attributes are keyed as prefix:localName, so prefix x with
							// name y gives the key x:y and same-named attributes from different
							// prefixes get separate keys.
							if (TextUtils.hasText(handler.reader.currentReader.prefix()))
								key = StringUtils.format("{0}:{1}", handler.reader.currentReader.prefix(),
										handler.reader.currentReader.localName());
							MapUtils.put(pt.getAttributes(), key, handler.reader.currentReader.getValue());
						}
						// Moves the cursor back from the attributes to the element so its children
						// can be iterated.
						handler.reader.currentReader.moveToElement();
						while (handler.reader.currentReader.nextChildOf("AlternateContent", 0)) {
							switch (KNOWN_TAGS.indexOf(handler.reader.currentReader.localName())) {
							case 17:
								// Choice
								while (handler.reader.currentReader.readAttribute(false)) {
									String key = handler.reader.currentReader.localName();
									if (TextUtils.hasText(handler.reader.currentReader.prefix()))
										key = StringUtils.format("{0}:{1}", handler.reader.currentReader.prefix(),
												handler.reader.currentReader.localName());
									MapUtils.put(pt.getChoiceAttributes(), key, handler.reader.currentReader.getValue());
								}
								handler.reader.currentReader.moveToElement();
								while (handler.reader.currentReader.nextChildOf("Choice", 0)) {
									// Every pt child of Choice is parsed into the same point, so a
									// later pt overwrites whatever fields an earlier one set.
									if (KNOWN_TAGS.indexOf(handler.reader.currentReader.localName()) == 15)
										handler.parsePoint(pt);
									else {
										ElementParser.reportUnknown(handler.reader.currentReader);
										handler.reader.currentReader.skip();
									}
								}
								break;
							case 18:
								// Fallback
								pt.fallback = new DataPoint();
								while (handler.reader.currentReader.nextChildOf("Fallback", 0)) {
									if (KNOWN_TAGS.indexOf(handler.reader.currentReader.localName()) == 15)
										handler.parsePoint(pt.fallback);
									else {
										ElementParser.reportUnknown(handler.reader.currentReader);
										handler.reader.currentReader.skip();
									}
								}
								break;
							default:
								ElementParser.reportUnknown(handler.reader.currentReader);
								handler.reader.currentReader.skip();
								break;
							}
						}
						points.add(pt);
						break;
					}
					default:
						ElementParser.reportUnknown(handler.reader.currentReader);
						handler.reader.currentReader.skip();
						break;
					}
				}
				// Passing a zero-length array makes toArray return a DataPoint array of the list's
				// size.
				DataPoint[] tp = new DataPoint[0];
				tp = (DataPoint[]) points.toArray(tp);
				dm.points = tp;
				break;
			case 1:
				// cxnLst
				ArrayList<Connection> conns = new ArrayList<Connection>();
				while (handler.reader.currentReader.nextChildOf("cxnLst", 0)) {
					switch (KNOWN_TAGS.indexOf(handler.reader.currentReader.localName())) {
					case 14:
						// cxn
						Connection cxn = new Connection();
						// Missing attributes fall back to defaults: type parOf, orders 0, and
						// transition ids "0". The model, source and destination ids get an empty
						// string.
						cxn.modelId = DiagramTypes.parseId(handler.reader.currentReader.getAttribute("modelId", ""));
						cxn.type = DiagramTypes.CONNECTION_TYPES.lookup(handler.reader.currentReader.getAttribute("type", "parOf"), 0);
						cxn.sourceId = DiagramTypes.parseId(handler.reader.currentReader.getAttribute("srcId", ""));
						cxn.destId = DiagramTypes.parseId(handler.reader.currentReader.getAttribute("destId", ""));
						cxn.sourceOrder = handler.reader.currentReader.getIntAttribute("srcOrd", 0);
						cxn.destOrder = handler.reader.currentReader.getIntAttribute("destOrd", 0);
						cxn.parTransId = DiagramTypes.parseId(handler.reader.currentReader.getAttribute("parTransId", "0"));
						cxn.sibTransId = DiagramTypes.parseId(handler.reader.currentReader.getAttribute("sibTransId", "0"));
						cxn.presId = handler.reader.currentReader.getAttribute("presId", "");
						conns.add(cxn);
						break;
					default:
						ElementParser.reportUnknown(handler.reader.currentReader);
						handler.reader.currentReader.skip();
						break;
					}
				}
				Connection[] tc = new Connection[0];
				tc = (Connection[]) conns.toArray(tc);
				dm.connections = tc;
				break;
			case 2:
				// whole
				ChartLayout wholeDff = new ChartLayout(10);
				while (handler.reader.currentReader.nextChildOf("whole", 0)) {
					switch (KNOWN_TAGS.indexOf(handler.reader.currentReader.localName())) {
					case 11: {
						// effectLst
						VectorList outlineBO = EffectParser.parse(handler.reader, false, false);
						wholeDff.addEffect(outlineBO);
						break;
					}
					case 12: {
						// effectDag
						VectorList outlineBO = EffectParser.parse(handler.reader, false, true);
						wholeDff.addEffect(outlineBO);
						break;
					}
					case 13:
						// ln
						wholeDff.fill = LineParser.parse(handler.reader);
						break;
					default:
						ElementParser.reportUnknown(handler.reader.currentReader);
						handler.reader.currentReader.skip();
						break;
					}
				}
				dm.whole = wholeDff;
				break;
			case 3:
				// bg
				ChartLayout bgDff = new ChartLayout(14);
				while (handler.reader.currentReader.nextChildOf("bg", 0)) {
					VectorList outlineBO;
					switch (KNOWN_TAGS.indexOf(handler.reader.currentReader.localName())) {
					case 5: // noFill
					case 6: // solidFill
					case 7: // gradFill
					case 8: // blipFill
					case 9: // pattFill
					case 10: // grpFill
						// Each of the six fill kinds replaces bgDff.fill, so when several appear
						// the last one wins.
						bgDff.fill = FillParser.parse(handler.reader);
						break;
					case 11:
						// effectLst
						outlineBO = EffectParser.parse(handler.reader, false, false);
						bgDff.addEffect(outlineBO);
						break;
					case 12: {
						// effectDag
						outlineBO = EffectParser.parse(handler.reader, false, true);
						bgDff.addEffect(outlineBO);
						break;
					}
					default:
						ElementParser.reportUnknown(handler.reader.currentReader);
						handler.reader.currentReader.skip();
						break;
					}
				}
				dm.background = bgDff;
				break;
			case 4:
				// extLst
				dm.extensions = ExtensionListParser.parse(reader);
				break;
			default:
				// r holds reader.currentReader as captured at entry.
				ElementParser.reportUnknown(r);
				r.skip();
				break;
			}
		}
		return dm;
	}

	/**
	 * Parses a measurement using the reader's options and scales it by 100000; a parsed 0.5 gives
	 * 50000 before the toIntSafe conversion.
	 */
	public final int parseScaled(String val) {
		return MathUtil.toIntSafe(Measurement.parse(val, reader.options) * 100000.0D);
	}

	public final void parsePoint(DataPoint pt) {
		// Reads modelId, type (default node) and cxnId (default "0") from the element's attributes
		// before any child is visited. Fields of pt that no child sets keep their previous values.
		pt.modelId = DiagramTypes.parseId(reader.currentReader.getAttribute("modelId", ""));
		pt.type = DiagramTypes.POINT_TYPES.lookup(reader.currentReader.getAttribute("type", "node"), 2);
		pt.cxnId = DiagramTypes.parseId(reader.currentReader.getAttribute("cxnId", "0"));
		while (reader.currentReader.nextChildOf("pt", 0)) {
			switch (KNOWN_TAGS.indexOf(reader.currentReader.localName())) {
			case 19:
				// spPr
				pt.shapeProperties = new ShapeProperties(reader.getDocument());
				ShapePropertiesParser.parse(reader, pt.shapeProperties);
				break;
			case 4:
				// extLst
				pt.extensions = ExtensionListParser.parse(reader);
				break;
			case 20:
				// t
				pt.text = new TextBody();
				TextBodyParser.parse(reader, pt.text, "t");
				break;
			case 21:
				// prSet
				SeriesKind pr = new SeriesKind(6);
				// Attributes are walked directly, and their local names are looked up in the same
				// KNOWN_TAGS list as element names.
				while (reader.currentReader.nextAttribute()) {
					switch (KNOWN_TAGS.indexOf(reader.currentReader.localName())) {
					case 22:
						// presAssocID
						((PropertyBag) pr.properties).set(0, DiagramTypes.parseId(reader.currentReader.getValue()));
						break;
					case 23:
						// presName
						((PropertyBag) pr.properties).set(1, reader.currentReader.getValue());
						break;
					case 24:
						// presStyleLbl
						((PropertyBag) pr.properties).set(2, reader.currentReader.getValue());
						break;
					case 25:
						// presStyleIdx
						((PropertyBag) pr.properties).set(3, reader.currentReader.getIntValue());
						break;
					case 26:
						// presStyleCnt
						((PropertyBag) pr.properties).set(4, reader.currentReader.getIntValue());
						break;
					case 27:
						// loTypeId
						((PropertyBag) pr.properties).set(5, reader.currentReader.getValue());
						break;
					case 28:
						// loCatId
						((PropertyBag) pr.properties).set(6, reader.currentReader.getValue());
						break;
					case 29:
						// qsTypeId
						((PropertyBag) pr.properties).set(7, reader.currentReader.getValue());
						break;
					case 30:
						// qsCatId
						((PropertyBag) pr.properties).set(8, reader.currentReader.getValue());
						break;
					case 31:
						// csTypeId
						((PropertyBag) pr.properties).set(9, reader.currentReader.getValue());
						break;
					case 32:
						// csCatId
						((PropertyBag) pr.properties).set(10, reader.currentReader.getValue());
						break;
					case 33:
						// coherent3DOff
						((PropertyBag) pr.properties).set(11, reader.currentReader.getStringValue());
						break;
					case 34:
						// phldrT
						((PropertyBag) pr.properties).set(12, reader.currentReader.getValue());
						break;
					case 35:
						// phldr
						((PropertyBag) pr.properties).set(13, reader.currentReader.getStringValue());
						break;
					case 36:
						// custAng
						((PropertyBag) pr.properties).set(14, reader.currentReader.getIntValue());
						break;
					case 37:
						// custFlipVert
						((PropertyBag) pr.properties).set(15, reader.currentReader.getStringValue());
						break;
					case 38:
						// custFlipHor
						((PropertyBag) pr.properties).set(16, reader.currentReader.getStringValue());
						break;
					case 39:
						// custSzX
						((PropertyBag) pr.properties).set(17, reader.currentReader.getIntValue());
						break;
					case 40:
						// custSzY
						((PropertyBag) pr.properties).set(18, reader.currentReader.getIntValue());
						break;
					case 41:
						// custScaleX
						((PropertyBag) pr.properties).set(19, parseScaled(reader.currentReader.getValue()));
						break;
					case 42:
						// custScaleY
						((PropertyBag) pr.properties).set(20, parseScaled(reader.currentReader.getValue()));
						break;
					case 43:
						// custT
						((PropertyBag) pr.properties).set(21, reader.currentReader.getStringValue());
						break;
					case 44:
						// custLinFactX
						((PropertyBag) pr.properties).set(22, parseScaled(reader.currentReader.getValue()));
						break;
					case 45:
						// custLinFactY
						((PropertyBag) pr.properties).set(23, parseScaled(reader.currentReader.getValue()));
						break;
					case 46:
						// custLinFactNeighborX
						((PropertyBag) pr.properties).set(24, parseScaled(reader.currentReader.getValue()));
						break;
					case 47:
						// custLinFactNeighborY
						((PropertyBag) pr.properties).set(25, parseScaled(reader.currentReader.getValue()));
						break;
					case 48:
						// custRadScaleRad
						((PropertyBag) pr.properties).set(26, parseScaled(reader.currentReader.getValue()));
						break;
					case 49:
						// custRadScaleInc
						((PropertyBag) pr.properties).set(27, parseScaled(reader.currentReader.getValue()));
						break;
					// An unknown attribute is only reported, and continue moves to the next
					// attribute; nothing needs skipping.
					default:
						ElementParser.reportUnknown(reader.currentReader);
						continue;
					}
				}
				// Returns from the attributes to the prSet element before its children are read.
				reader.currentReader.moveToElement();
				while (reader.currentReader.nextChildOf("prSet", 0)) {
					switch (KNOWN_TAGS.indexOf(reader.currentReader.localName())) {
					case 50:
						// presLayoutVars
						pr.layoutVariables = LayoutVariablesParser.parse(reader.currentReader);
						// continue jumps to the next child, so only names that fall out of the
						// switch reach the report-and-skip below.
						continue;
					case 51:
						// style
						pr.style = StyleParser.parse(reader.currentReader, reader.options);
						continue;
					}
					ElementParser.reportUnknown(reader.currentReader);
					reader.currentReader.skip();
				}
				// The property set is attached even when prSet had no attributes or children.
				pt.propertySet = pr;
				break;
			default:
				ElementParser.reportUnknown(reader.currentReader);
				reader.currentReader.skip();
				break;
			}
		}
	}
}
