/*
 * Reads one graphic element into a shape node, using the child found inside its first graphicData
 * element. The positions in graphicTags drive every switch. Pictures, word shapes, groups and
 * content parts go to their own parsers, and that result is returned directly. Charts and diagrams
 * are built inline. Those branches share the DocxBodyReader: they enter related parts, which swaps
 * its current reader, and add a new GraphicNode under currentNode that then becomes currentNode.
 * Each entered part is popped again so that reading resumes where it left off. Content that is
 * unrecognized, misnamed or incomplete ends in a null result.
 */
package app.layout;

import app.codec.ElementNames;
import app.codec.HashDictionary;
import app.codec.Numbers;
import app.codec.PropertyBag;
import app.codec.RelationEntry;
import app.codec.RelationSet;
import app.codec.StringUtils;
import app.codec.TextUtils;
import app.graphics.PartLookup;
import java.util.ArrayList;

/**
 * Routes the content of a {@code graphic} element to the parser that matches
 * the kind of element found inside its {@code graphicData} child.
 */
public final class GraphicFrameParser {

    /**
     * Position in this list is the index every switch below tests: 0 graphicData, 1 uri, 2
     * lockedCanvas, 3 wpc, 4 pic, 5 chart, 6 relIds, 7 wsp, 8 sp, 9 wgp, 10 grpSp, 11 contentPart,
     * 12 AlternateContent, 13 Choice, 14 Fallback. Reordering or inserting names changes which
     * branch an element reaches, so the case labels must move with it.
     */
    public static final ElementNames graphicTags = new ElementNames("graphicData", "uri", "lockedCanvas", "wpc", "pic", "chart", "relIds",
            "wsp", "sp", "wgp", "grpSp", "contentPart", "AlternateContent", "Choice", "Fallback");

    /**
     * Shared parse state; readGraphicFrame reads and reassigns its currentReader and currentNode
     * through this field, so nested parsers see the same position and parent node.
     */
    public DocxBodyReader reader;

    public GraphicFrameParser(DocxBodyReader reader) {
        this.reader = reader;
    }

    /**
     * Expects the reader on a graphic element. Only the first graphicData child is processed;
     * other children before it are skipped whole. For example, a graphicData whose first
     * recognized child is pic has index 4 and returns whatever PictureParser builds. With no
     * graphicData, or none of its children recognized, the result is null.
     */
    public static AbstractShape readGraphicFrame(DocxBodyReader d) {
        GraphicFrameParser dispatcher = new GraphicFrameParser(d);
        while (dispatcher.reader.currentReader.isElement("graphic", 0)) {
            // Any child whose index is not 0, graphicData, is skipped with its whole subtree, and
            // the scan moves on to the next child of graphic.
            if (graphicTags.indexOf(dispatcher.reader.currentReader.currentName()) != 0) {
                dispatcher.reader.currentReader.skipElement();
                continue;
            }
            // graphicData only expects the uri attribute
            while (dispatcher.reader.currentReader.nextChild()) {
                switch (graphicTags.indexOf(dispatcher.reader.currentReader.currentName())) {
                    case 1: // uri
                        break;
                    default:
                        dispatcher.reader.currentReader.report(16777216,
                                2,
                                StringUtils.format("Tag or attribute with name '{0}' is unexpected.", dispatcher.reader.currentReader.currentName()));
                        break;
                }
            }
            // Each graphicData child picks a branch by its index. A break out of the switch falls
            // to the return shape at the loop's end. A break outer_while leaves the loop and
            // reaches the break that ends the graphic loop, so the method returns null.
            outer_while:
            while (dispatcher.reader.currentReader.isElement("graphicData", 0)) {
                AbstractShape shape;
                switch (graphicTags.indexOf(dispatcher.reader.currentReader.currentName())) {
                    // Index 2 or 3 is rechecked against the literal names before the canvas is
                    // read; the tag name is passed on so readCanvas reads the matching kind.
                    case 2:
                    case 3: { // lockedCanvas, wpc
                        String widgetTag = dispatcher.reader.currentReader.currentName();
                        if (!("lockedCanvas".equals(widgetTag)
                                || "wpc".equals(widgetTag))) {
                            break outer_while;
                        }
                        shape = ShapeParser.readCanvas(dispatcher.reader, widgetTag);
                        break;
                    }
                    case 4:
                        // pic:pic
                        return PictureParser.parsePicture(dispatcher.reader);
                    // The chart element's value at chartTags index 0 is taken as the chart part
                    // reference; when several attributes match, the last one read wins, and an
                    // absent or empty value abandons the frame with null.
                    case 5: { // c:chart
                        PropertyBag chartReader = dispatcher.reader.currentReader;
                        if (!"chart".equals(chartReader.currentName())) {
                            break outer_while;
                        }
                        String partUri = null;
                        while (chartReader.nextChild()) {
                            if (ChartParser.chartTags.indexOf(chartReader.currentName()) != 0) {
                                continue;
                            }
                            partUri = chartReader.readValue();
                        }
                        if (TextUtils.hasText(partUri) == false) {
                            break outer_while;
                        }
                        // Enter the chart part
                        ElementReader currentReader = dispatcher.reader.enterPart(partUri);
                        // The chart node is attached under the current node and becomes current,
                        // so nodes created while attachChart reads the chart hang beneath it.
                        AbstractShape chartNode = new GraphicNode(dispatcher.reader.getDocument(), (byte) 0);
                        dispatcher.reader.currentNode.addChild(chartNode);
                        dispatcher.reader.currentNode = chartNode;
                        ChartModel chartModel = new ChartModel(partUri, StringUtils.toBoolean(currentReader.getPath(), Namespaces.lookupUri(28, false)));
                        chartNode.setBinding(chartModel);
                        ChartParser.attachChart(dispatcher.reader, chartModel);
                        // Chart data part, read through its own element reader
                        String dataPartUri = dispatcher.reader.getSchemaUris().get(11);
                        RelationSet part = dispatcher.reader.findRelatedPart(dispatcher.reader.currentReader.schema, dataPartUri);
                        ChartPartContext baseContext;
                        if (part == null) {
                            baseContext = null;
                        } else {
                            // The data part gets its own ElementReader. The chart reader is pushed
                            // on readerStack before the swap, so the popReader after readChartData
                            // returns to the chart part. Without the push, that pop would unwind
                            // one level too far.
                            ElementReader relPartReader = new ElementReader(part.getContent(), dispatcher.reader.partInfo.rootInfo, 2, dispatcher.reader.themeContext);
                            dispatcher.reader.readerStack.push(dispatcher.reader.currentReader);
                            dispatcher.reader.currentReader = relPartReader;
                            ChartPartContext ctx = new ChartPartContext();
                            ctx.version = dispatcher.reader.getDocument().settings.compatOptions;
                            RelationSet newSchema = relPartReader.schema;
                            String partName = relPartReader.getPath();
                            ctx.schema = newSchema;
                            ctx.path = partName;
                            // Every internal relation of the data part is loaded now and stored in
                            // ctx.relations under its key; external relations get no entry, so
                            // ChartDataParser can only reach internal targets through the map.
                            for (RelationEntry rel : relPartReader.schema.entries) {
                                if (!rel.external) {
                                    RelationSet relPart = dispatcher.reader.loadPart(relPartReader.schema.resolve(rel));
                                    ctx.relations.put(rel.key, relPart);
                                }
                            }
                            new ChartDataParser(dispatcher.reader).readChartData(ctx);
                            dispatcher.reader.popReader();
                            baseContext = ctx;
                        }
                        chartModel.context = baseContext;
                        // The strict flag picks which URI variant lookupUri returns for both style
                        // parts below.
                        boolean strictMode = (dispatcher.reader.themeContext.isStrict());
                        // color style part
                        if (dispatcher.reader.openRelatedPart(currentReader.schema, Namespaces.lookupUri(22, strictMode)) != null) {
                            ColorStyle colorStyle;
                            if (!"colorStyle".equals(dispatcher.reader.currentReader.currentName())) {
                                colorStyle = null;
                            } else {
                                colorStyle = new ColorStyle();
                                ElementReader styleReader = dispatcher.reader.currentReader;
                                // Attributes at ColorStyleParser.tags index 0 and 1 fill id and
                                // method; any other attribute is skipped. endAttributes must run
                                // before the child loop so that the reader moves from attributes
                                // to child elements.
                                while (styleReader.nextChild()) {
                                    int attribute = ColorStyleParser.tags.indexOf(styleReader.currentName());
                                    if (attribute == 0) {
                                        colorStyle.id = styleReader.readValue();
                                    } else if (attribute == 1) {
                                        colorStyle.method = styleReader.readValue();
                                    } else {
                                        ElementSkipper.skip(styleReader);
                                    }
                                }
                                styleReader.endAttributes();
                                ElementReader childReader = dispatcher.reader.currentReader;
                                ArrayList<ColorValue> colors = new ArrayList<>();
                                ArrayList<ColorVariation> variations = new ArrayList<>();
                                // Children at index 2 become variations and index 3 the title. Any
                                // other child is read as a color, and a null color is dropped. For
                                // example, three colors and one variation give a colors array of
                                // length 3 and a variations array of length 1.
                                while (childReader.isElement("colorStyle", 0)) {
                                    int tag = ColorStyleParser.tags.indexOf(childReader.currentName());
                                    if (tag == 2) {
                                        ColorVariation variation = new ColorVariation();
                                        variation.colors = new ColorParser(childReader, dispatcher.reader.themeContext).readColors();
                                        variations.add(variation);
                                    } else if (tag == 3) {
                                        colorStyle.title = TitleParser.readTitle(dispatcher.reader);
                                    } else {
                                        ColorValue color = ColorParser.readColor(childReader, dispatcher.reader.themeContext);
                                        if (color != null) {
                                            colors.add(color);
                                        }
                                    }
                                }
                                // The arrays are assigned only when their lists are non-empty, so
                                // a colorStyle with no colors or variations keeps whatever
                                // ColorStyle's constructor gives those fields.
                                if (colors.size() > 0) {
                                    colorStyle.colors = colors.toArray(new ColorValue[0]);
                                }
                                if (variations.size() > 0) {
                                    colorStyle.variations = variations.toArray(new ColorVariation[0]);
                                }
                            }
                            chartModel.colorStyle = colorStyle;
                            dispatcher.reader.popReader();
                        }
                        // chart style part
                        if (dispatcher.reader.openRelatedPart(currentReader.schema, Namespaces.lookupUri(23, strictMode)) != null) {
                            ChartStyle chartStyle;
                            if (!"chartStyle".equals(dispatcher.reader.currentReader.currentName())) {
                                chartStyle = null;
                            } else {
                                chartStyle = new ChartStyle();
                                ElementReader styleReader = dispatcher.reader.currentReader;
                                // Only the attribute at ChartStyleParser.tags index 0 is kept, as
                                // the style id; all other attributes are skipped.
                                while (styleReader.nextChild()) {
                                    if (ChartStyleParser.tags.indexOf(styleReader.currentName()) != 0) {
                                        ElementSkipper.skip(styleReader);
                                        continue;
                                    }
                                    chartStyle.id = styleReader.readValue();
                                }
                                styleReader.endAttributes();
                                ElementReader childReader = dispatcher.reader.currentReader;
                                // Children at index 1 set the marker, with symbol defaulting to an
                                // empty string and size to 0, and index 2 sets the title. Names
                                // listed in entryNames become style entries; anything else is
                                // skipped.
                                while (childReader.isElement("chartStyle", 0)) {
                                    int tag = ChartStyleParser.tags.indexOf(childReader.currentName());
                                    if (tag == 1) {
                                        MarkerStyle marker = new MarkerStyle();
                                        marker.symbol = childReader.getAttribute("symbol", "");
                                        marker.size = childReader.getIntAttribute("size", 0);
                                        chartStyle.marker = marker;
                                    } else if (tag == 2) {
                                        chartStyle.title = TitleParser.readTitle(dispatcher.reader);
                                    } else if (ChartStyleParser.entryNames.contains(childReader.currentName())) {
                                        // The entry's position in entryNames is its key in
                                        // chartStyle.entries, so a later element with the same
                                        // name gives the same key.
                                        int entryIndex = ChartStyleParser.entryNames.indexOf(childReader.currentName());
                                        ElementReader entryReader = dispatcher.reader.currentReader;
                                        ChartStyleEntry entry = new ChartStyleEntry();
                                        String entryName = entryReader.currentName();
                                        // Only the attribute at index 3 is used; its value is
                                        // split on spaces into the entry's modifiers, and other
                                        // attributes are skipped.
                                        while (entryReader.nextChild()) {
                                            if (ChartStyleParser.tags.indexOf(entryReader.currentName()) != 3) {
                                                ElementSkipper.skip(entryReader);
                                                continue;
                                            }
                                            entry.modifiers = StringUtils.split(entryReader.readValue(), ' ');
                                        }
                                        entryReader.endAttributes();
                                        // Iterates the entry's children until the element named
                                        // entryName closes. Every case ends with continue, so
                                        // control never falls out of the switch. Indices 2 to 11
                                        // map to title, line reference, line width scale, fill,
                                        // effect, font, shape, run and body properties.
                                        while (entryReader.hasNextSibling(entryName)) {
                                            switch (ChartStyleParser.tags.indexOf(entryReader.currentName())) {
                                                case 2:
                                                    entry.title = TitleParser.readTitle(dispatcher.reader);
                                                    continue;
                                                case 4:
                                                    entry.lineReference = ChartStyleParser.readStyleReference(dispatcher.reader);
                                                    continue;
                                                case 5: {
                                                    // A NaN parse result leaves lineWidthScale as it
                                                    // was, so only numeric text overwrites it.
                                                    double value = Numbers.parseDouble(entryReader.readText());
                                                    if (!Double.isNaN(value)) {
                                                        entry.lineWidthScale = value;
                                                    }
                                                    continue;
                                                }
                                                case 6:
                                                    entry.fillReference = ChartStyleParser.readStyleReference(dispatcher.reader);
                                                    continue;
                                                case 7:
                                                    entry.effectReference = ChartStyleParser.readStyleReference(dispatcher.reader);
                                                    continue;
                                                case 8: {
                                                    FontReference fontReference = new FontReference();
                                                    // The idx attribute defaults to an empty string and
                                                    // is converted with 0 as the fallback. The color is
                                                    // read from the same element before
                                                    // readFontReference reads the rest of it.
                                                    String index = dispatcher.reader.currentReader.getAttribute("idx", "");
                                                    fontReference.index = Converters.integerConverter.parse(index, 0);
                                                    fontReference.color = ChartStyleParser.readColorValue(dispatcher.reader.currentReader);
                                                    ChartStyleParser.readFontReference(dispatcher.reader, fontReference);
                                                    entry.fontReference = fontReference;
                                                    continue;
                                                }
                                                case 9:
                                                    // Each assignment expression creates a fresh
                                                    // properties object, stores it in the entry and
                                                    // hands that same object to the parser to fill.
                                                    ShapePropertiesParser.read(dispatcher.reader, entry.shapeProperties = new ShapeProperties());
                                                    continue;
                                                case 10:
                                                    TextPropertiesParser.readRunProperties(entry.runProperties = new RunProperties(), dispatcher.reader);
                                                    continue;
                                                case 11:
                                                    TextPropertiesParser.readBodyProperties(dispatcher.reader, entry.bodyProperties = new BodyProperties(), dispatcher.reader.themeContext);
                                                    continue;
                                                // Unknown entry children go through ElementSkipper
                                                // and then skipElement before the loop continues.
                                                default:
                                                    ElementSkipper.skip(entryReader);
                                                    entryReader.skipElement();
                                                    continue;
                                            }
                                        }
                                        // The entry is stored only after all of its children are
                                        // read, under the index found before the loop.
                                        chartStyle.entries.put(entryIndex, entry, false);
                                    } else {
                                        ElementSkipper.skip(childReader);
                                        childReader.skipElement();
                                    }
                                }
                            }
                            chartModel.chartStyle = chartStyle;
                            dispatcher.reader.popReader();
                        }
                        // endBlock runs while the chart part is still current. The following pop
                        // closes the part entered above, leaving the reader on the graphic content
                        // again.
                        dispatcher.reader.endBlock(18);
                        // Pop the chart part
                        dispatcher.reader.popReader();
                        return chartNode;
                    }
                    // A diagram is built from relIds: a new node is attached under the current
                    // node, becomes current, and carries a DiagramParts binding that collects up
                    // to four parsed parts.
                    case 6: { // relIds
                        ElementReader diagramReader = dispatcher.reader.currentReader;
                        if (!"relIds".equals(diagramReader.currentName())) {
                            break outer_while;
                        }
                        DiagramRelIdsParser dmParser2 = new DiagramRelIdsParser(dispatcher.reader);
                        shape = new GraphicNode(dispatcher.reader.getDocument(), (byte) 0);
                        dispatcher.reader.currentNode.addChild(shape);
                        dispatcher.reader.currentNode = shape;
                        DiagramParts parts = new DiagramParts();
                        shape.setBinding(parts);
                        // Each relIds attribute names a part: relIdTags index 0 colorsDef, 1 data
                        // model, 2 layoutDef, 3 styleDef; other attributes are skipped. Every
                        // branch enters the named part and pops it once parsing ends, so the next
                        // attribute is read back on relIds.
                        while (diagramReader.nextChild()) {
                            switch (DiagramRelIdsParser.relIdTags.indexOf(diagramReader.currentName())) {
                                case 0: { // colorsDef
                                    String colorsUri = diagramReader.readValue();
                                    dmParser2.bodyReader.enterPart(colorsUri);
                                    DocxBodyReader cwReader = dmParser2.bodyReader;
                                    ColorsDefParser sdParser = new ColorsDefParser(cwReader, cwReader.themeContext);
                                    ColorsDef colorsDef;
                                    // A root other than colorsDef gives a null colorsDef; the part
                                    // is still popped below.
                                    if (!"colorsDef".equals(sdParser.reader.currentName())) {
                                        colorsDef = null;
                                    } else {
                                        colorsDef = new ColorsDef();
                                        colorsDef.uniqueId = sdParser.reader.getAttribute("uniqueId", "");
                                        colorsDef.minVer = sdParser.reader.getAttribute("minVer", "");
                                        ArrayList<ColorLabel> labels2 = new ArrayList<>();
                                        ArrayList<DefRef> nodes3 = new ArrayList<>();
                                        ArrayList<DefRef> edges3 = new ArrayList<>();
                                        // colorsDef children: 0 and 1 fill the node and edge
                                        // category lists, 2 the definition, 3 a style label, 4 the
                                        // title; others are skipped with their subtree.
                                        while (sdParser.reader.isElement("colorsDef", 0)) {
                                            switch (ColorsDefParser.childTags.indexOf(sdParser.reader.currentName())) {
                                                case 0:
                                                    CategoryListParser.read(sdParser.reader, nodes3);
                                                    break;
                                                case 1:
                                                    CategoryListParser.read(sdParser.reader, edges3);
                                                    break;
                                                case 2:
                                                    colorsDef.definition = DefinitionParser.readDefinition(sdParser.reader);
                                                    break;
                                                case 3: { // styleLbl
                                                    ColorLabel cl = new ColorLabel();
                                                    cl.name = sdParser.reader.getAttribute("name", "");
                                                    // styleLbl children: 4 is read as a title into fill,
                                                    // and 5 to 10 are color lists for fill, line,
                                                    // effect, text fill, text line and text effect. A
                                                    // repeated child overwrites the earlier value.
                                                    while (sdParser.reader.isElement("styleLbl", 0)) {
                                                        switch (ColorsDefParser.childTags.indexOf(sdParser.reader.currentName())) {
                                                            case 4:
                                                                cl.fill = TitleParser.readTitle(sdParser.bodyReader);
                                                                break;
                                                            case 5:
                                                                cl.fillColors = sdParser.readColors();
                                                                break;
                                                            case 6:
                                                                cl.lineColors = sdParser.readColors();
                                                                break;
                                                            case 7:
                                                                cl.effectColors = sdParser.readColors();
                                                                break;
                                                            case 8:
                                                                cl.textFillColors = sdParser.readColors();
                                                                break;
                                                            case 9:
                                                                cl.textLineColors = sdParser.readColors();
                                                                break;
                                                            case 10:
                                                                cl.textEffectColors = sdParser.readColors();
                                                                break;
                                                            default: {
                                                                BaseReader skipped = sdParser.reader;
                                                                ElementSkipper.skip(skipped);
                                                                skipped.skipElement();
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    labels2.add(cl);
                                                }
                                                break;
                                                case 4:
                                                    colorsDef.title = TitleParser.readTitle(sdParser.bodyReader);
                                                    break;
                                                default: {
                                                    BaseReader skipped = sdParser.reader;
                                                    ElementSkipper.skip(skipped);
                                                    skipped.skipElement();
                                                    break;
                                                }
                                            }
                                        }
                                        // Unlike the color style arrays, these are always
                                        // assigned, so empty lists give zero-length arrays rather
                                        // than leaving the fields unset.
                                        colorsDef.styleLabels = labels2.toArray(new ColorLabel[0]);
                                        colorsDef.nodes = nodes3.toArray(new DefRef[0]);
                                        colorsDef.edges = edges3.toArray(new DefRef[0]);
                                    }
                                    dmParser2.bodyReader.popReader();
                                    parts.colorsDef = colorsDef;
                                    break;
                                }
                                case 1: { // data model
                                    String dataUri = diagramReader.readValue();
                                    dmParser2.bodyReader.enterPart(dataUri);

                                    // The data model is parsed and its part popped before the
                                    // drawing lookup, so rid is resolved against the reader
                                    // restored by that pop, not the data part.
                                    DataModel model = SmartArtDataModelParser.parseDataModel(dmParser2.bodyReader);

                                    dmParser2.bodyReader.popReader();
                                    ChartData extensionData;
                                    String rid;
                                    // The relation id comes from the ChartData stored in the
                                    // model's extensions under that namespace key; the cast
                                    // requires the stored value to be a ChartData. Without
                                    // extensions or that entry, rid is null.
                                    if (model.hasExtensions() && (extensionData = (ChartData) ((HashDictionary) model.extensions)
                                            .get("http://schemas.microsoft.com/office/drawing/2008/diagram")) != null) {
                                        rid = extensionData.relationId;
                                    } else {
                                        rid = null;
                                    }
                                    GroupShape drawing;
                                    // The drawing is read only when rid has text, resolves to a
                                    // non-empty target and names an internal relation.
                                    // Short-circuit order means PartLookup runs only after both
                                    // text checks pass; failing any check leaves the drawing null.
                                    if ((!TextUtils.hasText(rid)) || (!TextUtils.hasText(dmParser2.bodyReader.resolveId(rid))) || PartLookup.lookup(dmParser2.bodyReader.currentReader.schema.entries.items, rid).external == true) {
                                        drawing = null;
                                    } else {
                                        // An IllegalStateException while entering or reading the
                                        // drawing part is reported and gives a null drawing. The
                                        // pop after the try runs in both outcomes, and finish is
                                        // called only on a drawing that was built.
                                        try {
                                            dmParser2.bodyReader.enterPart(rid);
                                            DocxBodyReader gfReader = dmParser2.bodyReader;
                                            ElementReader dd = gfReader.currentReader;
                                            if ("drawing".equals(dd.currentName())) {
                                                drawing = null;
                                                // Children of drawing at drawingTags index 0 are
                                                // read as groups, and the last such group is kept;
                                                // any other child is skipped with skipAlt.
                                                while (dd.isElement("drawing", 0)) {
                                                    if (DrawingPartParser.drawingTags.indexOf(dd.currentName()) != 0) {
                                                        ElementSkipper.skipAlt(dd);
                                                        continue;
                                                    }
                                                    drawing = ShapeParser.readGroup(gfReader);
                                                }
                                            } else {
                                                drawing = null;
                                            }
                                        } catch (IllegalStateException exception) {
                                            dmParser2.bodyReader.report(65536, 2, StringUtils.format("Can not parse content some of diagram drawing object from specified path. {0}: {1}", "Detail message", exception.getMessage()));
                                            drawing = null;
                                        }
                                        dmParser2.bodyReader.popReader();
                                        if (drawing != null) {
                                            drawing.finish();
                                        }
                                    }
                                    model.drawing = drawing;
                                    parts.dataModel = model;
                                    break;
                                }
                                case 2: { // layoutDef
                                    String layoutUri = diagramReader.readValue();
                                    dmParser2.bodyReader.enterPart(layoutUri);
                                    DocxBodyReader dlReader = dmParser2.bodyReader;
                                    ElementReader layoutReader = dlReader.currentReader;
                                    LayoutDef layoutDef;
                                    // A root other than layoutDef gives a null layoutDef.
                                    // Otherwise uniqueId, minVer and defStyle default to empty
                                    // strings when absent, and the part URI is kept in the
                                    // LayoutDef.
                                    if (!"layoutDef".equals(layoutReader.currentName())) {
                                        layoutDef = null;
                                    } else {
                                        LayoutDefParser dlParser = new LayoutDefParser(dlReader);
                                        layoutDef = new LayoutDef(layoutUri);
                                        layoutDef.uniqueId = layoutReader.getAttribute("uniqueId", "");
                                        layoutDef.minVer = layoutReader.getAttribute("minVer", "");
                                        layoutDef.defStyle = layoutReader.getAttribute("defStyle", "");
                                        ArrayList<DefRef> nodes2 = new ArrayList<>();
                                        ArrayList<DefRef> edges2 = new ArrayList<>();
                                        // layoutDef children: 0 and 1 add node and edge
                                        // references, 2 the definition, 3 to 5 the three slots, 6
                                        // the flag, 7 the title; others are skipped.
                                        while (layoutReader.isElement("layoutDef", 0)) {
                                            switch (LayoutDefParser.childTags.indexOf(layoutReader.currentName())) {
                                                case 0:
                                                    nodes2.add(DefinitionParser.readRef(layoutReader));
                                                    break;
                                                case 1:
                                                    edges2.add(DefinitionParser.readRef(layoutReader));
                                                    break;
                                                case 2:
                                                    layoutDef.definition = DefinitionParser.readDefinition(layoutReader);
                                                    break;
                                                case 3:
                                                    layoutDef.slotA = dlParser.readSlot();
                                                    break;
                                                case 4:
                                                    layoutDef.slotB = dlParser.readSlot();
                                                    break;
                                                case 5:
                                                    layoutDef.slotC = dlParser.readSlot();
                                                    break;
                                                case 6:
                                                    layoutDef.flag = dlParser.readFlag();
                                                    break;
                                                case 7:
                                                    layoutDef.title = TitleParser.readTitle(dlReader);
                                                    break;
                                                default:
                                                    ElementSkipper.skip(layoutReader);
                                                    layoutReader.skipElement();
                                                    break;
                                            }
                                        }
                                        // Both arrays are always assigned; a layout without
                                        // references gets zero-length arrays.
                                        layoutDef.nodes = nodes2.toArray(new DefRef[0]);
                                        layoutDef.edges = edges2.toArray(new DefRef[0]);
                                    }
                                    dmParser2.bodyReader.popReader();
                                    parts.layoutDef = layoutDef;
                                    break;
                                }
                                case 3: { // styleDef
                                    String styleUri = diagramReader.readValue();
                                    dmParser2.bodyReader.enterPart(styleUri);
                                    DocxBodyReader styleOwner = dmParser2.bodyReader;
                                    StyleDefParser styleParser = new StyleDefParser(styleOwner, styleOwner.themeContext);
                                    StyleDef styleDef;
                                    // A root other than styleDef gives a null styleDef. The part
                                    // is popped after parsing either way, before the result is
                                    // stored in parts.
                                    if (!"styleDef".equals(styleParser.reader.currentName())) {
                                        styleDef = null;
                                    } else {
                                        styleDef = new StyleDef();
                                        styleDef.uniqueId = styleParser.reader.getAttribute("uniqueId", "");
                                        styleDef.minVer = styleParser.reader.getAttribute("minVer", "");
                                        ArrayList<StyleLabel> labels = new ArrayList<>();
                                        ArrayList<DefRef> nodes = new ArrayList<>();
                                        ArrayList<DefRef> edges = new ArrayList<>();
                                        // styleDef children: 0 and 1 fill the category lists, 2
                                        // the definition, 3 a style label, 4 the scene, 5 the
                                        // title; others are skipped with their subtree.
                                        while (styleParser.reader.isElement("styleDef", 0)) {
                                            switch (StyleDefParser.childTags.indexOf(styleParser.reader.currentName())) {
                                                case 0:
                                                    CategoryListParser.read(styleParser.reader, nodes);
                                                    break;
                                                case 1:
                                                    CategoryListParser.read(styleParser.reader, edges);
                                                    break;
                                                case 2:
                                                    styleDef.definition = DefinitionParser.readDefinition(styleParser.reader);
                                                    break;
                                                case 3: { // styleLbl
                                                    StyleLabel label = new StyleLabel();
                                                    label.name = styleParser.reader.getAttribute("name", "");
                                                    // styleLbl children: 4 scene, 5 title, 6 style
                                                    // reference, 7 text properties, 8 shape 3D; a
                                                    // repeated child overwrites the earlier value.
                                                    while (styleParser.reader.isElement("styleLbl", 0)) {
                                                        switch (StyleDefParser.childTags.indexOf(styleParser.reader.currentName())) {
                                                            case 4:
                                                                label.scene = Scene3dParser.readScene3d(styleParser.bodyReader, styleParser.themeContext);
                                                                break;
                                                            case 5:
                                                                label.title = TitleParser.readTitle(styleParser.bodyReader);
                                                                break;
                                                            case 6:
                                                                label.style = StyleRefParser.read(styleParser.reader, styleParser.themeContext);
                                                                break;
                                                            case 7: {
                                                                // Inside txPr, index 8 sets the text's shape 3D and
                                                                // index 9 a flat-text record holding only its z
                                                                // coordinate; other children are skipped.
                                                                TextStyle textStyle = new TextStyle(11);
                                                                while (styleParser.reader.isElement("txPr", 0)) {
                                                                    int textTag = StyleDefParser.childTags.indexOf(styleParser.reader.currentName());
                                                                    if (textTag == 8) {
                                                                        textStyle.shape3d = Scene3dParser.readShape3d(styleParser.bodyReader, styleParser.themeContext);
                                                                    } else if (textTag == 9) {
                                                                        FlatText flatText = new FlatText();
                                                                        flatText.z = styleParser.reader.getCoordinate("z", styleParser.themeContext);
                                                                        textStyle.flatText = flatText;
                                                                    } else {
                                                                        BaseReader skipped = styleParser.reader;
                                                                        ElementSkipper.skip(skipped);
                                                                        skipped.skipElement();
                                                                    }
                                                                }
                                                                label.textStyle = textStyle;
                                                                break;
                                                            }
                                                            case 8:
                                                                label.shape3d = Scene3dParser.readShape3d(styleParser.bodyReader, styleParser.themeContext);
                                                                break;
                                                            default: {
                                                                BaseReader skipped = styleParser.reader;
                                                                ElementSkipper.skip(skipped);
                                                                skipped.skipElement();
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    labels.add(label);
                                                    break;
                                                }
                                                case 4:
                                                    styleDef.scene = Scene3dParser.readScene3d(styleParser.bodyReader, styleParser.themeContext);
                                                    break;
                                                case 5:
                                                    styleDef.title = TitleParser.readTitle(styleParser.bodyReader);
                                                    break;
                                                default: {
                                                    BaseReader skipped = styleParser.reader;
                                                    ElementSkipper.skip(skipped);
                                                    skipped.skipElement();
                                                    break;
                                                }
                                            }
                                        }
                                        // Labels, nodes and edges are always turned into arrays,
                                        // empty or not.
                                        styleDef.labels = labels.toArray(new StyleLabel[0]);
                                        styleDef.nodes = nodes.toArray(new DefRef[0]);
                                        styleDef.edges = edges.toArray(new DefRef[0]);
                                    }
                                    dmParser2.bodyReader.popReader();
                                    parts.styleDef = styleDef;
                                    break;
                                }
                                default:
                                    ElementSkipper.skip(diagramReader);
                                    break;
                            }
                        }
                        // Link the parsed diagram drawing back to the diagram node
                        ContentNode drawingNode = parts.dataModel.drawing;
                        if (drawingNode != null) {
                            drawingNode.shape = shape;
                        }
                        // endBlock closes the diagram the same way as the chart. The plain break
                        // then returns the diagram node through the return at the end of the loop.
                        dispatcher.reader.endBlock(18);
                        break;
                    }
                    // wsp and sp go to the same shape parser, and its result is returned as is.
                    case 7:
                    case 8:
                        // wsp, sp
                        return WordShapeParser.readShape(dispatcher.reader);
                    // wgp and grpSp are both read as groups.
                    case 9:
                    case 10:
                        // wgp, grpSp
                        return ShapeParser.readGroup(dispatcher.reader);
                    case 11:
                        // contentPart
                        return ContentPartParser.readContentPart(dispatcher.reader);
                    // Within AlternateContent, only a contentPart that is a direct child of a
                    // Choice produces a shape. The outer loop resets shape to null each time a
                    // Choice is exhausted without one.
                    case 12: { // AlternateContent: only a contentPart inside Choice is read
                        label250:
                        while (true) {
                            shape = null;
                            label248:
                            while (dispatcher.reader.currentReader.isElement("AlternateContent", 0)) {
                                // Any child other than Choice, index 13, including Fallback at 14,
                                // is skipped whole.
                                int tag = graphicTags.indexOf(dispatcher.reader.currentReader.currentName());
                                if (tag != 13) {
                                    if (tag != 14) {
                                        dispatcher.reader.currentReader.currentName();
                                    }
                                    dispatcher.reader.currentReader.skipElement();
                                    continue;
                                }
                                String choiceTag = dispatcher.reader.currentReader.currentName();
                                // The first contentPart child of the Choice is read and kept, and
                                // continue label248 goes back to scanning AlternateContent. Other
                                // Choice children are skipped.
                                while (dispatcher.reader.currentReader.hasNextSibling(choiceTag)) {
                                    if (graphicTags.indexOf(dispatcher.reader.currentReader.currentName()) == 11) {
                                        shape = ContentPartParser.readContentPart(dispatcher.reader);
                                        continue label248;
                                    }
                                    dispatcher.reader.currentReader.currentName();
                                    dispatcher.reader.currentReader.skipElement();
                                }
                                // Reached only when a Choice ends without a contentPart:
                                // restarting the outer loop sets shape back to null, discarding
                                // any contentPart found in an earlier Choice.
                                continue label250;
                            }
                            // When AlternateContent has no more children, the shape last kept is
                            // returned, or null if there was none.
                            return shape;
                        }
                    }
                    // An unrecognized graphicData child is skipped, and the loop tries the next
                    // child.
                    default:
                        dispatcher.reader.currentReader.skipElement();
                        continue;
                }
                return shape;
            }
            // Reached when graphicData runs out of children or a branch abandons the frame; it
            // ends the graphic loop so the method returns null.
            break;
        }
        return null;
    }
}
