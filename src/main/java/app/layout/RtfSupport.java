/*
 * Static helpers shared by the document writers, layout and chart drawing, grouped only by what
 * they produce. One group writes binary strings, polygons and XML or RTF markup: section
 * properties, frames, DrawingML 3-D and shape elements, chart styles and the RTF document-settings
 * block, each appending to a writer the caller passes in. A second group walks the layout tree
 * (paragraphs, tables, cells, line boxes) to find frame levels, floater kinds, neighbouring flow
 * boxes and paragraphs. Smaller helpers build chart markers, zigzags and clip regions, check
 * signatures stored in a compound document, and do a few geometry or CSS length conversions.
 * Points are packed in a long: the low 32 bits hold x and the high 32 bits hold y.
 */
package app.layout;

import app.codec.Asn1Element;
import app.codec.BinaryReader;
import app.codec.BinaryWriter;
import app.codec.ByteArrayUtils;
import app.codec.ByteArrays;
import app.codec.Certificates;
import app.codec.ClipRegion;
import app.codec.CompoundDocument;
import app.codec.Convert;
import app.codec.DataStream;
import app.codec.DateTimes;
import app.codec.ElementWriter;
import app.codec.EnumTable;
import app.codec.ExtensionList;
import app.codec.Figure;
import app.codec.FillStyle;
import app.codec.FormatDescriptor;
import app.codec.GraphicsItem;
import app.codec.GraphicsItemList;
import app.codec.HashFunction;
import app.codec.IntPath;
import app.codec.IntPathList;
import app.codec.IntPoint;
import app.codec.IntPointList;
import app.codec.KeyValueMap;
import app.codec.Lists;
import app.codec.LongList;
import app.codec.MathUtil;
import app.codec.Matrix;
import app.codec.NumberFormatInfo;
import app.codec.NumberFormats;
import app.codec.PolygonClipper;
import app.codec.PolylineSegment;
import app.codec.ArcSegment;
import app.codec.RectF;
import app.codec.RsaKeyParameters;
import app.codec.StorageEntry;
import app.codec.StorageStream;
import app.codec.StringChecks;
import app.codec.StringUtils;
import app.codec.StrokeStyle;
import app.codec.TextEncoding;
import app.codec.Vector3;
import app.common.ByteConversions;
import app.common.PointMath;
import app.graphics.PointF;
import app.util.Conversions;
import app.util.FrameMatching;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

/**
 * Static helpers shared by the document writers, the layout code and chart rendering.
 */
public class RtfSupport {

    /**
     * Writes text as a counted string and returns how many bytes it added, found from the stream
     * position before and after. Null becomes empty, and text longer than maxLength keeps only its
     * first maxLength characters. The Unicode form writes a 2-byte character count, the encoded
     * bytes and, if asked, a 2-byte zero. The other form writes a 1-byte count, that many encoded
     * bytes and, if asked, a zero byte. Example: "abc" as Unicode with a terminator adds 2 + 6 + 2
     * = 10 bytes.
     */
    public static int writeString(String text, int maxLength, BinaryWriter writer, boolean unicode, boolean nullTerminated) {
        // The start position is saved so that the return value covers the count prefix, the text
        // and any terminator.
        int start = (int) writer.getStream().getPosition();
        if (text == null) {
            text = "";
        }
        // Truncation happens before the length is taken, so the count prefix always matches the
        // characters that are written.
        if (text.length() > maxLength) {
            text = text.substring(0, maxLength);
        }
        int length = text.length();
        if (unicode) {
            writer.writeShort((short) length);
            writer.writeBytes(Encodings.getEncoding(true).getBytes(text));
            if (nullTerminated) {
                writer.writeShort((short) 0);
            }
        } else {
            // The count is capped at 255 so that it fits in one unsigned byte, and only that many
            // encoded bytes are copied. Example: 300 characters give a count byte of 255 followed
            // by 255 bytes.
            int byteCount = (byte) Math.min(length, 255) & 0xff;
            writer.writeByte((byte) byteCount);
            writer.write(Encodings.getEncoding(false).getBytes(text), 0, byteCount);
            if (nullTerminated) {
                writer.writeByte((byte) 0);
            }
        }
        return (int) writer.getStream().getPosition() - start;
    }

    /**
     * Writes the text as two-byte units followed by a two-byte zero and returns (length + 1) * 2.
     * The buffer is one character longer than the text and only the text is encoded into it, so
     * its last two bytes stay zero and serve as the terminator. Example: "ab" writes 6 bytes. No
     * count is written; see writeLengthPrefixedUnicode for the counted form.
     */
    public static int writeUnicodeChars(String text, BinaryWriter writer) {
        TextEncoding encoding = Encodings.defaultEncoding;
        // The extra unit in the size is the zero terminator, which the zero-filled array already
        // holds.
        int size = (text.length() + 1) * 2;
        byte[] bytes = new byte[size];
        Encodings.getEncoding(true).encodeInto(text, text.length(), bytes, 0);
        ((DataStream) writer.stream).write(bytes, 0, size);
        return size;
    }

    /**
     * Moves the polygon edges that face one side outward by offset and returns the new outline.
     * The offset sign and the horizontal flag pick the side, and each edge is either kept or moved
     * as a whole. Example: square (0,0),(10,0),(10,10),(0,10) with offset 5, vertical: only the
     * edge (10,10)->(0,10) runs with decreasing x, so it becomes (10,15)->(0,15). The result is
     * (0,0),(10,0),(10,0),(10,10),(10,15),(0,15),(0,10),(0,0).
     */
    public static Polygon offsetPolygonEdges(Polygon polygon, int offset, boolean horizontal) {
        // A zero offset returns the same instance, not a copy, so callers must not assume a new
        // polygon.
        if (offset == 0) {
            return polygon;
        }
        // 'r', 'l', 'b' and 't': the side whose edges are moved
        int direction;
        // Horizontal moves use the 'r' or 'l' side by offset sign, vertical moves use 'b' or 't';
        // the same sign test picks the side in both cases.
        if (horizontal) {
            if (offset >= 0) {
                direction = 114;
            } else {
                direction = 108;
            }
        } else if (offset >= 0) {
            direction = 98;
        } else {
            direction = 116;
        }
        // Each long packs x in the low 32 bits and y in the high 32 bits, which is why x is read
        // with (int) and y with >> 32.
        long[] points = polygon.getPoints();
        LongList result = new LongList();
        int index = 0;
        // Visits every edge from points[index] to the next point, wrapping at the end. An empty
        // point array returns an empty polygon at once.
        while (true) {
            int length = points.length;
            // Reset for each edge: 1 means the edge is moved, and the direction checks below set
            // it to 0 to keep the edge.
            int shifts = 1;
            if (index >= length) {
                return new Polygon(result, true);
            }
            long current = points[index];
            index++;
            // The modulo makes the last point join back to the first, so the closing edge is
            // handled too.
            long next = points[index % points.length];
            // 'b' moves edges whose x decreases, 't' edges whose x increases, 'r' edges whose y
            // increases and 'l' edges whose y decreases. Every other edge is kept, and any other
            // direction value throws.
            if (direction != 98) {
                if (direction != 108) {
                    if (direction != 114) {
                        if (direction != 116) {
                            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: direction");
                        }
                        if ((int) next <= (int) current) {
                            shifts = 0;
                        }
                    } else if ((int) (next >> 32) <= (int) (current >> 32)) {
                        shifts = 0;
                    }
                } else if ((int) (next >> 32) >= (int) (current >> 32)) {
                    shifts = 0;
                }
            } else if ((int) next >= (int) current) {
                shifts = 0;
            }
            int nextX;
            int nextY;
            long packed;
            // A kept edge adds both endpoints unchanged, so the corner shared by two kept edges
            // appears twice in the output.
            if (shifts == 0) {
                result.add(Conversions.packPoint((int) current, (int) (current >> 32)));
                nextX = (int) next;
                nextY = (int) (next >> 32);
                packed = Conversions.packPoint(nextX, nextY);
            } else if (!horizontal) {
                int currentX = (int) current;
                int targetX = (int) next;
                // An edge with equal x at both ends adds no points in this branch.
                if (currentX == targetX) {
                    continue;
                }
                result.add(Conversions.packPoint(currentX, (int) (current >> 32) + offset));
                packed = Conversions.packPoint(targetX, (int) (next >> 32) + offset);
            } else {
                int currentY = (int) (current >> 32);
                nextY = (int) (next >> 32);
                if (currentY == nextY) {
                    continue;
                }
                result.add(Conversions.packPoint((int) current + offset, currentY));
                nextX = (int) next + offset;
                packed = Conversions.packPoint(nextX, nextY);
            }
            result.add(packed);
        }
    }

    /**
     * Finds the node range next to a boundary node, looking backward for boundary type 1 and
     * forward for type 0. A node that is not a BoundaryNode, or a boundary of another type, gives
     * a range on the node itself with the flag false. The search order is: an adjacent InlineGroup
     * node, then a run of marker siblings, then an enclosing group, then a walk through the
     * document. It returns null when none of these yields a group.
     */
    public static NodeRange findAdjacentRange(Node node, boolean forward) {
        boolean instance = BoundaryNode.class.isInstance(node);
        NodeRange range = null;
        BoundaryNode boundary = (BoundaryNode) (instance ? node : null);
        boolean matched = false;
        if (boundary == null) {
            return new NodeRange(node, false, null, null);
        }
        int boundaryType = boundary.getBoundaryType();
        boolean useEnd = true;
        if (boundaryType != 0) {
            if (boundaryType != 1) {
                return new NodeRange(node, false, null, null);
            }
            // Boundary type 1 looks backward: first the node just before it, if that node is an
            // InlineGroup.
            Class<InlineGroup> groupClass = InlineGroup.class;
            Node previous = node.getPreviousNode();
            InlineGroup group = (InlineGroup) (!groupClass.isInstance(previous) ? null : previous);
            if (group == null) {
                // With no group before it, the preceding run of marker siblings is scanned. The
                // earliest node of type 29 or 30 found there makes the range, and type 29 sets the
                // fromStart flag.
                Node marker = findLastInlineMarker(node.previousSibling, false);
                if (marker != null) {
                    return createRange(marker, forward, marker.getNodeType() == 29 ? true : matched, node, marker.previousSibling);
                }
            }
            boolean fromParent;
            // An enclosing parent of type 28 serves as the group. fromParent records this so
            // resolveGroupRange descends from the start of the group, not its end.
            if (group == null && node.getParentNode() != null && node.getParentNode().getNodeType() == 28) {
                group = (InlineGroup) node.getParentNode();
                fromParent = true;
            } else {
                fromParent = false;
            }
            search: {
                if (group == null) {
                    // Otherwise the walker moves on from the node. It stops at the first type 28
                    // group, at a named InlineContainer or at a TextNode, whichever comes first.
                    NodeWalker walker = new NodeWalker(node);
                    Node current;
                    do {
                        if (!walker.moveNext(node.getDocument(), false, true, false, false, false)) {
                            break search;
                        }
                        current = walker.current;
                        if (current.getNodeType() == 28) {
                            group = (InlineGroup) current;
                            break search;
                        }
                        InlineContainer container = (InlineContainer) (InlineContainer.class.isInstance(current) ? current : null);
                        // A container with a non-empty name ends the search at once. The range
                        // lands on its last child with the flag !forward, or on the empty
                        // container itself with the flag forward.
                        if (container != null && !StringUtils.areEqual(container.getName(), "")) {
                            Node last = container.lastNode;
                            if (last != null) {
                                return new NodeRange(last, !forward, null, null);
                            }
                            return new NodeRange(container, forward, null, null);
                        }
                    } while (!(current instanceof TextNode));
                    // When a text node ends the walk, the flag follows its length: forward gives
                    // true only for one character, backward gives true only for longer text.
                    // Example: forward with "ab" gives false, backward gives true.
                    boolean singleChar;
                    if (current.getText().length() == 1) {
                        singleChar = true;
                    } else {
                        singleChar = false;
                    }
                    if (forward) {
                        matched = singleChar;
                    } else if (!singleChar) {
                        matched = true;
                    }
                    return new NodeRange(current, matched, null, null);
                }
            }
            // range stays null when the walk runs out before finding a group, so null is a normal
            // result here.
            if (group != null) {
                range = resolveGroupRange(group, forward, fromParent, node);
            }
            return range;
        }
        // Boundary type 0 looks forward in the same way: next node, following marker run, then
        // ancestor.
        Class<InlineGroup> groupClass = InlineGroup.class;
        Node next = node.getNextNode();
        InlineGroup group = (InlineGroup) (!groupClass.isInstance(next) ? null : next);
        if (group == null) {
            Node marker = findLastInlineMarker(node.nextSibling, true);
            if (marker != null) {
                return createRange(marker, forward, marker.getNodeType() == 29 ? true : matched, node, marker.nextSibling);
            }
        }
        if (group == null) {
            // A group found as an ancestor sets useEnd to false, so resolveGroupRange descends
            // from the end. A group found as the next node, or by the walk, keeps true.
            group = (InlineGroup) node.getAncestor(28);
            useEnd = group == null ? true : matched;
        }
        lookup: {
            if (group == null) {
                // As a last resort the walker moves on until it meets a node of type 28. If it
                // never does, the method returns null.
                NodeWalker walker = new NodeWalker(node);
                do {
                    if (!walker.moveNext(node.getDocument(), true, true, false, false, false)) {
                        break lookup;
                    }
                } while (walker.current.getNodeType() != 28);
                group = (InlineGroup) walker.current;
            }
        }
        if (group != null) {
            range = resolveGroupRange(group, forward, useEnd, node);
        }
        return range;
    }

    /**
     * Descends from the group to its innermost first or last container and returns a range whose
     * candidate is that container's first or last node. At each level it takes the first child
     * when fromStart is set, or the last child otherwise. It keeps going down while that child is
     * composite and not of subtype 6. The group stays the range's start, and node is the origin
     * passed on to createRange.
     */
    public static NodeRange resolveGroupRange(InlineGroup group, boolean forward, boolean fromStart, Node node) {
        InlineContainer container = group;
        Node boundary = container;
        while (true) {
            Node child;
            if (fromStart) {
                child = container.getFirstChild();
            } else {
                child = container.getLastChild();
            }
            // An empty level that is not a container stops with boundary set to the container
            // itself. An empty container gives its firstNode or lastNode according to fromStart.
            if (child == null) {
                if (!container.isContainer()) {
                    break;
                }
                if (fromStart) {
                    boundary = container.firstNode;
                    break;
                }
            } else {
                // Subtype 6 composites are not entered; they end the descent like any plain child.
                if (child.isComposite() && child.getSubType() != 6) {
                    container = (InlineContainer) child;
                    boundary = container;
                    continue;
                }
                if (fromStart) {
                    boundary = container.firstNode;
                    break;
                }
            }
            // Reached for the end-side cases: an empty container, or a plain last child, when
            // fromStart is false.
            boundary = container.lastNode;
            break;
        }
        return createRange(group, forward, fromStart, node, boundary);
    }

    /**
     * The angle is stored in radians; 57.29577951308232 is 180/π, which turns it into the degrees
     * that rotateAt expects. The rotation pivots on the packed centre point.
     */
    public static Matrix createRotation(RotationInfo rotation, long center) {
        Matrix matrix = new Matrix();
        matrix.rotateAt((float) (rotation.angle * 57.29577951308232), center);
        return matrix;
    }

    /**
     * Adds a marker only when the series context contains the point. The marker is drawn at size
     * 0, and nothing is added when createMarker returns null for a hidden marker.
     */
    public static void addMarker(long point, MarkerFormat marker, int seriesIndex, SeriesContext context, GraphicsItemList items) {
        if (!context.contains(point)) {
            return;
        }
        GraphicsItem item = createMarker(point, marker, seriesIndex, 0.0F, context);
        if (item != null) {
            items.add(item);
        }
    }

    /**
     * Writes the frameset only when the root frame exists and has at least one child; the root
     * call passes isRoot so the splitter bar is written.
     */
    public static void writeFrameset(DocumentBase document, XmlWriter writer, boolean useRelationships, String partName) {
        Frame frameset = document.frameset;
        if (frameset != null && frameset.children.getCount() != 0) {
            writeFrame(writer, document.frameset, useRelationships, true, partName);
        }
    }

    /**
     * Writes a w:sectPr element with headers and footers first, then the section attributes. When
     * the section carries a revision, the outer element gets the revised property set with
     * defaults filled in. The section's own properties then go in a nested w:sectPrChange/w:sectPr
     * pair, written as a revision with no defaults added. The rsid attribute, property 2250, is
     * written only for OOXML output, in both the outer and the nested element.
     */
    public static void writeSectionProperties(Section section, SectionWriterContext context) {
        SectionProperties properties = section.properties;
        XmlWriter writer = context.getWriter();
        writer.startElement("w:sectPr");
        if (context.isOoxml()) {
            writer.writeAttribute("w:rsidSect", XmlValues.formatRsid(properties.getDirectValue(2250)));
        }
        RevisionInfo revision = properties.getRevision();
        // Header and footer references come before the attribute elements, which
        // writeSectionAttributes then writes in a fixed order.
        writeHeadersFooters(section, context);
        if (revision != null) {
            // prepare() is called on the revised properties before they are read, so it must come
            // before writeSectionAttributes.
            RevisedSectionProperties previous = (RevisedSectionProperties) properties.getRevisedProperties();
            previous.prepare();
            writeSectionAttributes(previous, false, context);
            writer.startRevision(properties.getRevision(), "w:sectPrChange", context.getRevisionOptions());
            writer.startElement("w:sectPr");
            if (context.isOoxml()) {
                writer.writeAttribute("w:rsidSect", XmlValues.formatRsid(properties.getDirectValue(2250)));
            }
            writeSectionAttributes(properties, true, context);
            writer.endElement(false);
            writer.endRevision();
        } else {
            writeSectionAttributes(properties, false, context);
        }
        writer.endElement(false);
    }

    /**
     * The style index is written as a plain decimal string, while color and modifiers go through
     * unchanged.
     */
    public static void writeStyleReference(StyleReference reference, String name, DmlWriterContext context) {
        int index = reference.index;
        ThreadLocal<NumberFormatInfo> culture = NumberFormats.CULTURE;
        writeStyleReferenceElement(Integer.toString(index), reference.color, reference.modifiers, name, context);
    }

    /**
     * Writes a chart style entry as a cs: element holding line, fill, effect and font references,
     * plus optional shape, run and body properties and extensions. A null entry writes nothing.
     */
    public static void writeChartStyleEntry(ChartStyleEntry entry, String name, DmlWriterContext context) {
        if (entry == null) {
            return;
        }
        DocxXmlWriter writer = context.writer;
        writer.startElement(qualifyChartStyleName(name));
        String[] modifiers = entry.modifiers;
        if (modifiers != null && modifiers.length > 0) {
            writer.writeAttribute("mods", StringUtils.join(" ", modifiers));
        }
        // Missing references are replaced by new default ones stored back on the entry. This means
        // the entry is changed, and lnRef, fillRef, effectRef and fontRef are always written.
        if (entry.lineReference == null) {
            entry.lineReference = new StyleReference();
        }
        writeStyleReference(entry.lineReference, "lnRef", context);
        // The line width scale element appears only when the value is not close to 1.0, so a scale
        // of 1 is left out.
        if (!MathUtil.areClose(entry.lineWidthScale, 1.0)) {
            String scale = NumberFormats.formatDouble(entry.lineWidthScale);
            writer.startElement("cs:lineWidthScale");
            writer.writeText(scale);
            writer.endElement(false);
        }
        if (entry.fillReference == null) {
            entry.fillReference = new StyleReference();
        }
        writeStyleReference(entry.fillReference, "fillRef", context);
        if (entry.effectReference == null) {
            entry.effectReference = new StyleReference();
        }
        writeStyleReference(entry.effectReference, "effectRef", context);
        if (entry.fontReference == null) {
            entry.fontReference = new FontReference();
        }
        FontReference fontReference = entry.fontReference;
        int fontIndex = fontReference.index;
        // A font reference writes its index through the font-collection name table, with "" as the
        // fallback, instead of as a number.
        writeStyleReferenceElement(DmlNames.FONT_COLLECTION_INDEX.getName(fontIndex, ""), fontReference.color, fontReference.modifiers, "fontRef", context);
        ShapeFormat shapeProperties = entry.shapeProperties;
        if (shapeProperties != null) {
            writeShapeProperties("cs", shapeProperties, context);
        }
        RunFormat runProperties = entry.runProperties;
        if (runProperties != null) {
            DrawingMLHelper.writeRunProperties("cs:defRPr", runProperties, context);
        }
        BodyFormat bodyProperties = entry.bodyProperties;
        if (bodyProperties != null) {
            DrawingMLHelper.writeBodyProperties("cs:bodyPr", bodyProperties, context);
        }
        if (entry.hasExtensions()) {
            ExtensionWriter.writeExtensionList("cs", null, (ExtensionList) entry.extensions, context);
        }
        qualifyChartStyleName(name);
        writer.endElement(false);
    }

    /**
     * Writes the RTF document-level control words in a fixed order. The order is: math properties
     * group, general and hyphenation settings, view, footnote and endnote setup, page layout,
     * compatibility flags, protection, grid, rsid root, then the optional mail-merge group.
     * Settings that RTF cannot express are reported through warnUnsupported at the end and are not
     * written. Many flags are written when the setting is false, so the word's polarity is the
     * reverse of the field's.
     */
    public static void writeDocumentSettings(RtfWriterContext context, WarningCallback callback) {
        WordDocument document = context.source.document;
        DocumentSettings settings = document.settings;
        RtfBuilder builder = context.builder;
        builder.writeRaw(builder.lineBreak);
        RtfBuilder mathBuilder = context.builder;
        MathProperties math = context.source.document.settings.mathProperties;
        // The math properties go in their own group; line breaks written before and after it keep
        // it on separate lines in the output.
        mathBuilder.startGroup();
        mathBuilder.writeControlWord("\\mmathPr");
        mathBuilder.writeIntControlWord("\\mbrkBin", math.breakBinary);
        mathBuilder.writeIntControlWord("\\mbrkBinSub", math.breakBinarySubtraction);
        mathBuilder.writeIntControlWord("\\mdefJc", math.defaultJustification);
        mathBuilder.writeControlWordWithValue("\\mdispDef", math.displayDefaults ? "1" : "0");
        mathBuilder.writeIntControlWord("\\minterSp", math.interSpacing);
        mathBuilder.writeIntControlWord("\\mintLim", math.integralLimitLocation);
        mathBuilder.writeIntControlWord("\\mintraSp", math.intraSpacing);
        mathBuilder.writeIntControlWord("\\mlMargin", math.leftMargin);
        // The math font is written by name, looked up in the document font table from the stored
        // index.
        mathBuilder.writeIntControlWord("\\mmathFont", context.source.document.fontTable.getFontName(math.mathFontIndex));
        mathBuilder.writeIntControlWord("\\mnaryLim", math.naryLimitLocation);
        mathBuilder.writeIntControlWord("\\mpostSp", math.postSpacing);
        mathBuilder.writeIntControlWord("\\mpreSp", math.preSpacing);
        mathBuilder.writeIntControlWord("\\mrMargin", math.rightMargin);
        mathBuilder.writeControlWordWithValue("\\msmallFrac", math.smallFraction ? "1" : "0");
        mathBuilder.writeIntControlWord("\\mwrapIndent", math.wrapIndent);
        mathBuilder.writeControlWordWithValue("\\mwrapRight", math.wrapRight ? "1" : "0");
        mathBuilder.endGroup();
        builder.writeRaw(builder.lineBreak);
        if (settings.linkStyles) {
            builder.writeControlWord("\\linkstyles");
        }
        // The third argument is the value passed as the default for each word, for example 720 for
        // \deftab and 360 for \hyphhotz.
        builder.writeIntIfNotDefault("\\deftab", settings.defaultTabStop, 720, false);
        HyphenationSettings hyphenation = settings.hyphenation;
        builder.writeIntIfNotDefault("\\hyphhotz", hyphenation.hotZone, 360, true);
        builder.writeIntIfNotDefault("\\hyphconsec", hyphenation.consecutiveLimit, 0, false);
        if (!hyphenation.hyphenateCaps) {
            builder.writeControlWord("\\hyphcaps0");
        }
        if (hyphenation.autoHyphenation) {
            builder.writeControlWord("\\hyphauto1");
        }
        if (settings.fractionalWidths) {
            builder.writeControlWord("\\fracwidth");
        }
        builder.writeDestination("\\*\\template", settings.attachedTemplate, 0);
        if (settings.postScriptOverText) {
            builder.writeControlWord("\\psover");
        }
        // The default language words are always written with these fixed values, whatever the
        // document settings hold.
        builder.writeControlWord("\\deflang1033");
        builder.writeControlWord("\\deflangfe2052");
        builder.writeControlWord("\\adeflang1025");
        builder.writeIntIfNotDefault("\\doctype", settings.documentType, 0, false);
        if (settings.fromHtml) {
            builder.writeControlWord("\\fromhtml");
        }
        int viewMode = settings.viewMode;
        // The view mode number is turned into its control word through the viewModes table.
        builder.writeControlWord(RtfNoteWords.viewModes.getKey(viewMode));
        if (settings.showPlaceholderText) {
            builder.writeControlWord("\\showplaceholdtext");
        }
        if (!settings.hideXmlErrors) {
            builder.writeControlWord("\\showxmlerrors1");
        }
        if (settings.validateXml) {
            builder.writeControlWord("\\validatexml1");
        }
        if (settings.ignoreMixedContent) {
            builder.writeControlWord("\\ignoremixedcontent1");
        }
        if (settings.saveInvalidXml) {
            builder.writeControlWord("\\saveinvalidxml1");
        }
        if (settings.useXslTransform) {
            builder.writeControlWord("\\usexform");
        }
        builder.writeDestination("\\*\\xform", settings.xslTransformPath, 0);
        if (settings.lockQuickStyles) {
            builder.writeControlWord("\\stylelockqfset");
        }
        if (settings.lockTheme) {
            builder.writeControlWord("\\stylelocktheme");
        }
        if (settings.formattingFilter.flags != 20516) {
            builder.startGroup();
            builder.writeControlWord("\\*\\wgrffmtfilter");
            builder.writeNumber((short) settings.formattingFilter.flags);
            builder.endGroup();
        }
        builder.writeIntIfNotDefault("\\stylesortmethod", EnumNames.sortMethodValue(settings.styleSortMethod), 1, false);
        boolean relyOnVml = settings.relyOnVml;
        if (relyOnVml) {
            builder.writeControlWordWithValue("\\relyonvml", relyOnVml ? "1" : "0");
        }
        builder.writeIntIfNotDefault("\\tsd", settings.defaultTableStyle, 12287, false);
        builder.writeIntIfNotDefault("\\cts", settings.characterSpacingControl, 0, false);
        if (settings.removePersonalInformation) {
            builder.writeControlWord("\\rempersonalinfo");
        }
        ViewSettings view = document.settings.view;
        builder.writeIntIfNotDefault("\\viewkind", view.viewType, 4, false);
        builder.writeIntControlWord("\\viewscale", view.zoomPercent);
        builder.writeIntIfNotDefault("\\viewzk", view.zoomType, 0, false);
        if (view.displayBackgroundShape) {
            builder.writeControlWord("\\viewbksp1");
        }
        if (view.noBoundaries) {
            builder.writeControlWord("\\viewnobound1");
        }
        RtfBuilder noteBuilder = context.builder;
        // \fet is 0 when there are no endnotes, 1 for endnotes only and 2 when both kinds exist.
        // Example: 3 endnotes and 0 footnotes give 1; 0 endnotes give 0 even when footnotes exist.
        noteBuilder.writeIntControlWord("\\fet", context.endnoteCount > 0 ? context.footnoteCount > 0 ? 2 : 1 : 0);
        // The six separator stories are written at indexes 0 to 5, each under its own destination
        // word; missing ones write nothing.
        writeNoteSeparator(context, "\\*\\ftnsep", document.separators.getSeparator(0));
        writeNoteSeparator(context, "\\*\\ftnsepc", document.separators.getSeparator(1));
        writeNoteSeparator(context, "\\*\\ftncn", document.separators.getSeparator(2));
        writeNoteSeparator(context, "\\*\\aftnsep", document.separators.getSeparator(3));
        writeNoteSeparator(context, "\\*\\aftnsepc", document.separators.getSeparator(4));
        writeNoteSeparator(context, "\\*\\aftncn", document.separators.getSeparator(5));
        PropertyCollection noteProperties = document.settings.noteProperties;
        // Scans every note node for one of type 0; the scan stops at the first match.
        NodeCollection notes = new NodeCollection<>(document, 20, true);
        NodeIterator iterator = new NodeIterator<>(notes);
        int hasFootnote;
        while (true) {
            if (!iterator.hasNext()) {
                hasFootnote = 0;
                break;
            }
            if (((NoteNode) iterator.next()).noteType == 0) {
                hasFootnote = 1;
                break;
            }
        }
        Object position;
        // With such a note present, the footnote position falls back to its default value. Without
        // one, only a directly set position is used and may be null.
        if (hasFootnote != 0) {
            position = noteProperties.getValueOrDefault(2500);
        } else {
            position = noteProperties.getDirectValue(2500);
        }
        KeyValueMap positions = RtfNoteWords.footnotePosition;
        noteBuilder.writeControlWord(position == null ? null : RtfNoteWords.footnotePosition.getKey(((Integer) position).intValue()));
        Object endnotePosition = noteProperties.findValue(2600);
        noteBuilder.writeControlWord(endnotePosition == null ? null : RtfNoteWords.endnotePosition.getKey(((Integer) endnotePosition).intValue()));
        Object footnoteStart = noteProperties.findValue(2520);
        if (footnoteStart != null) {
            // The start numbers pass 1 as the default; only values that were found are passed on
            // at all.
            noteBuilder.writeIntIfNotDefault("\\ftnstart", (Integer) footnoteStart, 1, false);
        }
        Object endnoteStart = noteProperties.getDirectValue(2620);
        if (endnoteStart != null) {
            noteBuilder.writeIntIfNotDefault("\\aftnstart", (Integer) endnoteStart, 1, false);
        }
        Object footnoteNumbering = noteProperties.findValue(2510);
        noteBuilder.writeControlWord(footnoteNumbering == null ? null : RtfNoteWords.footnoteNumbering.getKey(((Integer) footnoteNumbering).intValue()));
        Object endnoteNumbering = noteProperties.findValue(2610);
        noteBuilder.writeControlWord(endnoteNumbering == null ? null : RtfNoteWords.endnoteNumbering.getKey(((Integer) endnoteNumbering).intValue()));
        Object footnoteRestart = noteProperties.findValue(2530);
        noteBuilder.writeControlWord(footnoteRestart == null ? null : RtfNoteWords.footnoteRestart.getKey(((Integer) footnoteRestart).intValue()));
        Object endnoteRestart = noteProperties.findValue(2630);
        noteBuilder.writeControlWord(endnoteRestart == null ? null : RtfNoteWords.endnoteRestart.getKey(((Integer) endnoteRestart).intValue()));
        // multiplePages selects the page mode: 1 is mirrored margins, 2 is two-on-one, 3 is book
        // fold and 4 is reverse book fold.
        int multiplePages = settings.multiplePages;
        int bookFold;
        if (multiplePages == 3) {
            bookFold = 1;
        } else {
            bookFold = 0;
        }
        int bookFoldReverse;
        if (multiplePages == 4) {
            bookFoldReverse = 1;
        } else {
            bookFoldReverse = 0;
        }
        if (settings.facingPages) {
            builder.writeControlWord("\\facingp");
        }
        if ((settings.multiplePages == 1 ? 1 : 0) != 0) {
            builder.writeControlWord("\\margmirror");
        }
        if (settings.gutterAtTop) {
            builder.writeControlWord("\\gutterprl");
        }
        if (settings.widowControl) {
            builder.writeControlWord("\\widowctrl");
        }
        if ((settings.multiplePages == 2 ? 1 : 0) != 0) {
            builder.writeControlWord("\\twoonone");
        }
        if (bookFold != 0) {
            builder.writeControlWord("\\bookfold");
        }
        if (bookFoldReverse != 0) {
            builder.writeControlWord("\\bookfoldrev");
        }
        // The sheet count is written only in the two book-fold modes.
        if (bookFold != 0 || bookFoldReverse != 0) {
            builder.writeIntControlWord("\\bookfoldsheets", settings.bookFoldSheets);
        }
        // Throws NullPointerException if the context has no options.
        Objects.requireNonNull(context.getOptions());
        CompatibilityOptions compatibility = settings.compatibility;
        // The compatibility block writes one word per flag in a fixed order. For many flags the
        // word is written when the flag is false, for example \nocxsptable when useCxspTable() is
        // false.
        if (!compatibility.useCxspTable()) {
            builder.writeControlWord("\\nocxsptable");
        }
        if (!compatibility.useSpaceForUnderline()) {
            builder.writeControlWord("\\nospaceforul");
        }
        if (!compatibility.adjustLineHeightInTable()) {
            builder.writeControlWord("\\nolnhtadjtbl");
        }
        if (!compatibility.skipTableIndentAlign()) {
            builder.writeControlWord("\\alntblind");
        }
        if (!compatibility.skipRightToLeftTableLayout()) {
            builder.writeControlWord("\\lyttblrtgr");
        }
        if (!compatibility.growAutofit()) {
            builder.writeControlWord("\\nogrowautofit");
        }
        if (compatibility.oldAutoSpacing()) {
            builder.writeControlWord("\\oldas");
        }
        if (!compatibility.balanceSingleByteDoubleByte()) {
            builder.writeControlWord("\\dntblnsbdb");
        }
        if (compatibility.oldTableRules()) {
            builder.writeControlWord("\\otblrul");
        }
        if (!compatibility.translateBackslashToYen()) {
            builder.writeControlWord("\\noxlattoyen");
        }
        if (compatibility.wordPerfectJustification()) {
            builder.writeControlWord("\\wpjst");
        }
        if (compatibility.noTabIndent()) {
            builder.writeControlWord("\\notabind");
        }
        if (compatibility.noExtraSpaceForRaisedLowered()) {
            builder.writeControlWord("\\noextrasprl");
        }
        if (compatibility.noLeading()) {
            builder.writeControlWord("\\nolead");
        }
        if (!compatibility.noPunctuationWrap()) {
            builder.writeControlWord("\\wrppunct");
        }
        if (compatibility.noColumnBalance()) {
            builder.writeControlWord("\\nocolbal");
        }
        if (compatibility.transparentMetafiles()) {
            builder.writeControlWord("\\transmf");
        }
        if (!compatibility.breakWrappedTables()) {
            builder.writeControlWord("\\nobrkwrptbl");
        }
        if (compatibility.exactTopLayout()) {
            builder.writeControlWord("\\lytexcttp");
        }
        if (!compatibility.noExpandShiftReturn()) {
            builder.writeControlWord("\\expshrtn");
        }
        if (!compatibility.noSnapToGridInCell()) {
            builder.writeControlWord("\\snaptogridincell");
        }
        if (!compatibility.noAsianBreakRules()) {
            builder.writeControlWord("\\asianbrkrule");
        }
        if (!compatibility.noHtmlAutoSpacing()) {
            builder.writeControlWord("\\htmautsp");
        }
        if (!compatibility.underlineTrailingSpaces()) {
            builder.writeControlWord("\\noultrlspc");
        }
        if (compatibility.truncateExpanded()) {
            builder.writeControlWord("\\truncex");
        }
        if (!compatibility.noLineBaseAlignment()) {
            builder.writeControlWord("\\useltbaln");
        }
        if (!compatibility.noWord97SplitLayout()) {
            builder.writeControlWord("\\splytwnine");
        }
        if (!compatibility.noWord97FootnoteLayout()) {
            builder.writeControlWord("\\ftnlytwnine");
        }
        if (!compatibility.noTableWidthCalculation()) {
            builder.writeControlWord("\\lytcalctblwd");
        }
        if (compatibility.oldLineWrap()) {
            builder.writeControlWord("\\oldlinewrap");
        }
        if (compatibility.bodyBeforeHeader()) {
            builder.writeControlWord("\\bdbfhdr");
        }
        if (compatibility.printColorsBlack()) {
            builder.writeControlWord("\\prcolbl");
        }
        if (!compatibility.noFieldEndSelection()) {
            builder.writeControlWord("\\allowfieldendsel");
        }
        if (compatibility.wordPerfectSpacing()) {
            builder.writeControlWord("\\wpsp");
        }
        if (compatibility.breakFrames()) {
            builder.writeControlWord("\\brkfrm");
        }
        if (compatibility.substituteFontBySize()) {
            builder.writeControlWord("\\subfontbysize");
        }
        if (compatibility.suppressSpacingBefore()) {
            builder.writeControlWord("\\sprsbsp");
        }
        if (compatibility.suppressTopSpacing()) {
            builder.writeControlWord("\\sprstsp");
        }
        if (compatibility.suppressTopSpacingMac()) {
            builder.writeControlWord("\\sprstsm");
        }
        if (compatibility.suppressExtraLineSpacing()) {
            builder.writeControlWord("\\sprslnsp");
        }
        if (compatibility.suppressSpacingBeforeBreak()) {
            builder.writeControlWord("\\sprsspbf");
        }
        if (compatibility.swapBorders()) {
            builder.writeControlWord("\\swpbdr");
        }
        if (compatibility.convertMailMergeEscapes()) {
            builder.writeControlWord("\\cvmme");
        }
        if (compatibility.truncateFontHeight()) {
            builder.writeControlWord("\\truncatefontheight");
        }
        if (compatibility.macSmallCaps()) {
            builder.writeControlWord("\\msmcap");
        }
        if (compatibility.applyBreakingRules()) {
            builder.writeControlWord("\\ApplyBrkRules");
        }
        if (compatibility.usePrinterMetrics()) {
            builder.writeControlWord("\\lytprtmet");
        }
        if (!compatibility.oldTableStyleRules()) {
            builder.writeControlWord("\\newtblstyruls");
        }
        if (compatibility.word6BorderRules()) {
            builder.writeControlWord("\\bdrrlswsix");
        }
        if (!compatibility.noLineBreakRule()) {
            builder.writeControlWord("\\lnbrkrule");
        }
        if (compatibility.wrapTrailingSpaces()) {
            builder.writeControlWord("\\wraptrsp");
        }
        // Both \nouicompat and \nofeaturethrottle1 depend on the same flag, so they are always
        // written together.
        if (!compatibility.uiCompatibility()) {
            builder.writeControlWord("\\nouicompat");
        }
        if (!compatibility.uiCompatibility()) {
            builder.writeControlWord("\\nofeaturethrottle1");
        }
        if (!compatibility.noSplitPageParagraph()) {
            builder.writeControlWord("\\spltpgpar");
        }
        if (!compatibility.noKernPairsNet()) {
            builder.writeControlWord("\\krnprsnet");
        }
        if (!compatibility.indentNumberTabs()) {
            builder.writeControlWord("\\noindnmbrts");
        }
        if (!compatibility.noNormalStyleForList()) {
            builder.writeControlWord("\\usenormstyforlist");
        }
        if (!compatibility.noFarEastLineBreakRules()) {
            builder.writeControlWord("\\felnbrelev");
        }
        if (!compatibility.noWord11IndentRules()) {
            builder.writeControlWord("\\indrlsweleven");
        }
        if (!compatibility.autofitConstrainedTables()) {
            builder.writeControlWord("\\noafcnsttbl");
        }
        if (!compatibility.noWord11Autofit()) {
            builder.writeControlWord("\\afelev");
        }
        if (!compatibility.noUnderlineTabInNumberedList()) {
            builder.writeControlWord("\\utinl");
        }
        if (!compatibility.noWord11HangulWidth()) {
            builder.writeControlWord("\\hwelev");
        }
        if (!compatibility.convertVerticalAsianSpacing()) {
            builder.writeControlWord("\\notcvasp");
        }
        if (!compatibility.breakConstrainedFloatingTables()) {
            builder.writeControlWord("\\notbrkcnstfrctbl");
        }
        if (!compatibility.verticalAlignTextBoxes()) {
            builder.writeControlWord("\\notvatxbx");
        }
        if (!compatibility.noCachedColumnBalance()) {
            builder.writeControlWord("\\cachedcolbal");
        }
        if (!settings.noFormShading) {
            builder.writeControlWord("\\formshade");
        }
        if (settings.printFormDataOnly) {
            builder.writeControlWord("\\printdata");
        }
        DocumentProtection protection = settings.protection;
        int annotationProtected;
        // Protection type -1 means none. 0 writes \revprot, 1 writes \annotprot, 2 writes
        // \formprot and 3 writes both \annotprot and \readprot; other types write no word but
        // still get \protlevel. annotationProtected records whether \annotprot was written.
        if (protection.getProtectionType() != -1) {
            int protectionType = protection.getProtectionType();
            String protectionWord;
            if (protectionType != 0) {
                if (protectionType != 1) {
                    if (protectionType == 2) {
                        protectionWord = "\\formprot";
                        builder.writeControlWord(protectionWord);
                        annotationProtected = 0;
                    } else if (protectionType != 3) {
                        annotationProtected = 0;
                    } else {
                        builder.writeControlWord("\\annotprot");
                        builder.writeControlWord("\\readprot");
                        annotationProtected = 1;
                    }
                } else {
                    builder.writeControlWord("\\annotprot");
                    annotationProtected = 1;
                }
            } else {
                protectionWord = "\\revprot";
                builder.writeControlWord(protectionWord);
                annotationProtected = 0;
            }
            if (protection.enforced) {
                builder.writeControlWord("\\enforceprot1");
            }
            // \protlevel carries the raw protection type number for every type other than -1.
            builder.writeIntControlWord("\\protlevel", protection.getProtectionType());
        } else {
            annotationProtected = 0;
        }
        // Style locking needs \annotprot as well; it is added only when the protection block did
        // not already write it, so the word never appears twice.
        if (protection.styleLockEnabled) {
            if ((annotationProtected ^ 1) != 0) {
                builder.writeControlWord("\\annotprot");
            }
            builder.writeControlWord("\\stylelock");
            builder.writeControlWord("\\stylelockenforced");
            builder.writeControlWord("\\stylelockbackcomp");
            if (settings.protection.autoFormatOverride) {
                builder.writeControlWord("\\autofmtoverride");
            }
        }
        WriteProtection writeProtection = settings.writeProtection;
        if (writeProtection.readOnlyRecommended) {
            builder.writeControlWord("\\readonlyrecommended");
        }
        // The hash is refreshed before it is written, so the output reflects the current
        // write-protection password.
        writeProtection.updateHash();
        RtfHelpers.writeHash(builder, "\\*\\writereservhash", writeProtection.passwordHash);
        if (settings.trackRevisions) {
            builder.writeControlWord("\\revisions");
        }
        // \trackformatting 0 is written only when revisions are tracked and formatting changes are
        // excluded.
        if (settings.trackRevisions && settings.doNotTrackFormatting) {
            builder.writeIntControlWord("\\trackformatting", 0);
        }
        // Looks for at least one embeddable font; only then is \donotembedsysfont written, with
        // the negated embed-system-fonts setting.
        Iterator<FontInfo> fonts = context.fonts.iterator();
        int hasEmbeddedFont;
        while (true) {
            if (!fonts.hasNext()) {
                hasEmbeddedFont = 0;
                break;
            }
            if (fonts.next().isEmbeddable()) {
                hasEmbeddedFont = 1;
                break;
            }
        }
        if (hasEmbeddedFont != 0) {
            context.builder.writeFlagControlWord("\\donotembedsysfont", !context.source.document.settings.embedSystemFonts);
        }
        if (!settings.kernPunctuation) {
            builder.writeControlWord("\\nojkernpunct");
        }
        // The grid spacing and origin words pass 120, 120, 1701 and 1984 as their defaults.
        builder.writeIntIfNotDefault("\\dghspace", settings.gridHorizontalSpacing, 120, true);
        builder.writeIntIfNotDefault("\\dgvspace", settings.gridVerticalSpacing, 120, true);
        builder.writeIntIfNotDefault("\\dghorigin", settings.gridHorizontalOrigin, 1701, true);
        builder.writeIntIfNotDefault("\\dgvorigin", settings.gridVerticalOrigin, 1984, true);
        builder.writeIntIfNotDefault("\\dghshow", settings.gridHorizontalShow, 3, false);
        builder.writeIntIfNotDefault("\\dgvshow", settings.gridVerticalShow, 0, false);
        if (settings.gridUseMargins) {
            builder.writeControlWord("\\dgmargin");
        }
        if (!settings.borderExcludesHeader) {
            builder.writeControlWord("\\pgbrdrhead");
        }
        if (!settings.borderExcludesFooter) {
            builder.writeControlWord("\\pgbrdrfoot");
        }
        if (settings.alignBordersAndEdges) {
            builder.writeControlWord("\\pgbrdrsnap");
        }
        Objects.requireNonNull(context.getOptions());
        // The rsid root is always written, followed by a line break that ends the settings block.
        builder.writeIntControlWord("\\rsidroot", settings.rsidRoot);
        builder.writeRaw(builder.lineBreak);
        MailMergeSettings mailMerge = settings.mailMerge;
        // The mail-merge group is written only when a main document type is set, that is, not 0.
        if (mailMerge.mainDocumentType != 0) {
            builder.startGroup();
            builder.writeControlWord("\\*\\mailmerge");
            WriterHelpers.writeStringDestination("\\*\\mmconnectstr", mailMerge.connectString, builder);
            WriterHelpers.writeStringDestination("\\mmdatasource", mailMerge.dataSource, builder);
            WriterHelpers.writeStringDestination("\\mmquery", mailMerge.query, builder);
            WriterHelpers.writeStringDestination("\\mmheadersource", mailMerge.headerSource, builder);
            WriterHelpers.writeStringDestination("\\mmaddfieldname", mailMerge.addressFieldName, builder);
            WriterHelpers.writeStringDestination("\\mmmailsubject", mailMerge.mailSubject, builder);
            int mainDocumentType = mailMerge.mainDocumentType;
            builder.writeControlWord(MailMergeNames.MAIN_DOCUMENT_TYPES.getName(mainDocumentType, null));
            int dataType = mailMerge.dataType;
            // A data type of -1 writes no data type word.
            if (dataType != -1) {
                builder.writeControlWord(MailMergeNames.DATA_TYPES.getName(dataType, null));
            }
            int destination = mailMerge.destination;
            builder.writeControlWord(MailMergeNames.DESTINATIONS.getName(destination, null));
            builder.writeIntControlWord("\\mmreccur", mailMerge.activeRecord);
            builder.writeIntControlWord("\\mmerrors", mailMerge.checkErrors);
            if (mailMerge.suppressBlankLines) {
                builder.writeControlWord("\\mmblanklinks");
            }
            if (mailMerge.linkToQuery) {
                builder.writeControlWord("\\mmlinktoquery");
            }
            if (mailMerge.mailAsAttachment) {
                builder.writeControlWord("\\mmattach");
            }
            if (mailMerge.viewMergedData) {
                builder.writeControlWord("\\mmshowdata");
            }
            OdsoSettings odso = mailMerge.odso;
            if (odso != null) {
                builder.startGroup();
                builder.writeControlWord("\\*\\mmodso");
                WriterHelpers.writeStringDestination("\\*\\mmodsoudl", odso.udl, builder);
                WriterHelpers.writeStringDestination("\\mmodsotable", odso.table, builder);
                WriterHelpers.writeStringDestination("\\mmodsosrc", odso.source, builder);
                // Each field map gets its own group. Its type becomes \mmfttypedbcolumn for type 0
                // and \mmfttypenull for any other value.
                for (OdsoFieldMap fieldMap : (Iterable<OdsoFieldMap>) (Iterable) odso.fieldMaps) {
                    builder.startGroup();
                    builder.writeControlWord("\\*\\mmodsofldmpdata");
                    builder.writeDestination("\\mmodsoname", fieldMap.name, 0);
                    builder.writeDestination("\\mmodsomappedname", fieldMap.mappedName, 0);
                    builder.writeControlWordWithValue("\\mmodsodynaddr", fieldMap.dynamicAddress ? "1" : "0");
                    int mapType = fieldMap.type;
                    KeyValueMap names = MailMergeNames.NAMES;
                    builder.writeControlWord(mapType != 0 ? "\\mmfttypenull" : "\\mmfttypedbcolumn");
                    builder.writeIntControlWord("\\mmodsofmcolumn", fieldMap.column);
                    builder.writeIntControlWord("\\mmodsolid", fieldMap.languageId);
                    builder.endGroup();
                }
                builder.writeIntControlWord("\\mmodsocoldelim", odso.columnDelimiter);
                builder.writeControlWordWithValue("\\mmodsofhdr", odso.firstRowContainsHeaders ? "1" : "0");
                builder.writeIntControlWord("\\mmjdsotype", odso.dataSourceType);
                // Each recipient gets its own group. The unique tag, when present, is decoded from
                // Unicode bytes into the destination text.
                for (OdsoRecipient recipient : odso.recipients) {
                    builder.startGroup();
                    builder.writeControlWord("\\*\\mmodsorecipdata");
                    builder.writeControlWordWithValue("\\mmodsoactive", recipient.active ? "1" : "0");
                    builder.writeIntIfNotDefault("\\mmodsohash", recipient.hash, 0, false);
                    builder.writeIntIfNotDefault("\\mmodsocolumn", recipient.column, 0, false);
                    byte[] uniqueTag = recipient.uniqueTag;
                    if (uniqueTag != null) {
                        builder.writeDestination("\\mmodsouniquetag", TextEncoding.getUnicode().decode(uniqueTag), 0);
                    }
                    builder.endGroup();
                }
                builder.endGroup();
            }
            builder.endGroup();
        }
        // The warnings below are only reported, not written. The true or false argument picks
        // which of the two message forms is used.
        if (settings.removePersonalInformation) {
            warnUnsupported("Remove Personal Information", callback, true);
        }
        if (settings.spellingState != 0 || settings.grammarState != 0) {
            warnUnsupported("Proof State", callback, false);
        }
        if (!StringUtils.areEqual(settings.noLineBreaksBefore, "")) {
            warnUnsupported("No Line Breaks Before", callback, false);
        }
        if (!StringUtils.areEqual(settings.noLineBreaksAfter, "")) {
            warnUnsupported("No Line Breaks After", callback, false);
        }
        if (settings.schemas.getCount() > 0) {
            warnUnsupported("Schemas", callback, true);
        }
        if (!settings.showMarkup) {
            warnUnsupported("Show Markup", callback, true);
        }
        if (settings.showEnvelope) {
            warnUnsupported("Show Envelope", callback, false);
        }
        if (settings.strictFirstAndLastChars) {
            warnUnsupported("Strict First And Last Chars", callback, true);
        }
        if (!StringUtils.areEqual(settings.webPageEncoding, "")) {
            warnUnsupported("WebPageEncoding, OptimizeForBrowser, WebTarget, AllowPng, DoNotRelyOnCss, DoNotSaveWebPagesAsSingleFile, DoNotOrganizeInFolder, DoNotOrganizeInFolder, DoNotUseLongFileNames, PixelsPerInch, TargetScreenSize",
                    callback, false);
        }
        if (settings.alwaysMergeEmptyNamespace) {
            warnUnsupported("Always Merge Empty Namespace", callback, false);
        }
        if (settings.saveXmlDataOnly) {
            warnUnsupported("Save Xml Data Only", callback, false);
        }
        if (settings.showXmlTags) {
            warnUnsupported("Show Xml tags", callback, false);
        }
        if (settings.removeSmartTags) {
            warnUnsupported("Remove Smart Tags When Saving", callback, false);
        }
        // This warning is raised every time, whatever the settings hold.
        warnUnsupported("Theme Font Languages", callback, true);
        if (settings.hideSpellingErrors) {
            warnUnsupported("Hide Spelling Errors", callback, false);
        }
        if (settings.hideGrammaticalErrors) {
            warnUnsupported("Hide Grammatical Errors", callback, false);
        }
    }

    /**
     * Writes a separator story under the given destination word. Only the first child, if it is a
     * paragraph, is written, and of that paragraph only its first node, if it is an inline
     * element. A null story writes nothing. A story whose first child is not a paragraph still
     * writes an empty group with the destination word.
     */
    public static void writeNoteSeparator(RtfWriterContext context, String destination, SeparatorStory story) {
        if (story == null) {
            return;
        }
        RtfBuilder builder = context.builder;
        builder.startGroup();
        builder.writeControlWord(destination);
        Class<ParagraphElement> paragraphClass = ParagraphElement.class;
        Node first = story.getFirstChild();
        boolean instance = paragraphClass.isInstance(first);
        Node none = null;
        ParagraphElement paragraph = (ParagraphElement) (!instance ? null : first);
        if (paragraph != null) {
            context.storyWriter.startParagraph(paragraph);
            Class<InlineElement> inlineClass = InlineElement.class;
            Node firstInline = paragraph.firstNode;
            InlineElement inline = (InlineElement) (inlineClass.isInstance(firstInline) ? firstInline : none);
            if (inline != null) {
                context.storyWriter.writeInline(inline);
            }
            context.storyWriter.endParagraph(paragraph);
        }
        context.builder.endGroup();
    }

    /**
     * Writes a frame or frameset element, then each child frame recursively with isRoot false. The
     * root call writes the splitter bar settings; other calls write the size. Framesets write
     * their layout, and plain frames write margins, name, source file and scrollbar. Both kinds
     * then write the resize, link and title elements.
     */
    public static void writeFrame(XmlWriter writer, Frame frame, boolean useRelationships, boolean isRoot, String partName) {
        writer.startElement(frame.isFrameset() ? "w:frameset" : "w:frame");
        String value = "";
        boolean linked = true;
        if (isRoot) {
            writer.startElement("w:framesetSplitbar");
            int splitterWidth = frame.splitterWidth;
            if (splitterWidth != 0) {
                writer.writeIntElement("w:w", splitterWidth);
            }
            writer.writeValueElement("w:color", XmlValues.formatColor(frame.splitterColor));
            int splitterStyle = frame.splitterStyle;
            KeyValueMap names = EnumNames.NAMES;
            String style;
            // Splitter style 0 gives noBorder and 1 gives flatBorders. Any other style gives an
            // empty name, so no flag element is written.
            if (splitterStyle != 0) {
                if (splitterStyle != 1) {
                    style = "";
                } else {
                    style = "flatBorders";
                }
            } else {
                style = "noBorder";
            }
            if (StringChecks.hasText(style)) {
                writer.writeFlagElement(StringUtils.format("w:{0}", style), true);
            }
            writer.endElement(false);
        } else {
            int sizeType = frame.sizeType;
            // sizeType 2 adds "%" and 3 adds "*"; other types write the bare number. Example: size
            // 50 with type 2 gives "50%"; size 1 with type 3 gives "1*", which is left out below.
            String unit = sizeType == 2 ? "%" : sizeType == 3 ? "*" : "";
            String size = StringUtils.format("{0}{1}", frame.size, unit);
            if (!"1*".equals(size)) {
                writer.writeValueElement("w:sz", size);
            }
        }
        boolean frameset = frame.isFrameset();
        String element = "w:scrollbar";
        if (frameset) {
            int layout = frame.layout;
            KeyValueMap names = EnumNames.NAMES;
            // Layout 0 gives rows and 1 gives cols; any other value leaves the element value as
            // "".
            if (layout != 0) {
                if (layout == 1) {
                    value = "cols";
                }
            } else {
                value = "rows";
            }
            element = "w:frameLayout";
            writer.writeValueElement(element, value);
        } else {
            writer.writeNumberElement("w:MarH", frame.marginWidth);
            writer.writeNumberElement("w:MarV", frame.marginHeight);
            writer.writeValueElement("w:name", frame.getName());
            if (frame.getSourceFile() != null) {
                // With relationships, the source file becomes an external relationship on partName
                // and only its id is written. This path casts the writer to DocxXmlWriter, so
                // callers must pass that type when useRelationships is set.
                if (useRelationships) {
                    String relationshipId = ((DocxXmlWriter) writer).context.relationships.addExternal(partName, frame.getSourceFile(), true);
                    writer.startElement("w:sourceFileName");
                    writer.writeAttributeAlways("r:id", relationshipId);
                    writer.endElement(false);
                } else {
                    writer.writeValueElement("w:sourceFileName", frame.getSourceFile());
                }
            }
            int scrollbar = frame.scrollbar;
            // Scrollbar 0 writes nothing, 1 writes "on" and any other value writes "off".
            if (scrollbar != 0) {
                value = scrollbar == 1 ? "on" : "off";
                writer.writeValueElement(element, value);
            }
        }
        writer.writeBooleanElement("w:noResizeAllowed", frame.noResize);
        // A frameset is never written as linked to a file; a plain frame is written as linked only
        // when its flag is set.
        writer.writeBooleanElement("w:linkedToFile", frame.isFrameset() || !frame.linkedToFile ? false : linked);
        writer.writeValueElement("w:title", frame.title);
        for (Frame child : (Iterable<Frame>) (Iterable) frame.children) {
            writeFrame(writer, child, useRelationships, false, partName);
        }
        writer.endElement(false);
    }

    /**
     * Collects section properties into string and object locals, then writes the sectPr child
     * elements in a fixed order. Each element is written only if some attribute in it has a value.
     * Enum values are named in camelCase for OOXML and in hyphenated form otherwise. For a normal
     * (non-revision) write, header distance, footer distance and column spacing fall back to the
     * section defaults.
     */
    public static void writeSectionAttributes(PropertyCollection properties, boolean isRevision, SectionWriterContext context) {
        XmlWriter writer = context.getWriter();
        boolean ooxml = context.isOoxml();
        String sectionType = null;
        Border topBorder = null;
        String marginTop = null;
        String headerDistance = null;
        String pageStart = null;
        String footerDistance = null;
        String columnSpacing = null;
        String pageWidth = null;
        String pageHeight = null;
        String orientation = null;
        String paperCode = null;
        String marginRight = null;
        String marginBottom = null;
        String marginLeft = null;
        String gutter = null;
        String firstPaperSource = null;
        String otherPaperSource = null;
        Border leftBorder = null;
        Border bottomBorder = null;
        Border rightBorder = null;
        String borderZOrder = null;
        String borderDisplay = null;
        String borderOffsetFrom = null;
        String lineNumberCountBy = null;
        String lineNumberStart = null;
        String lineNumberDistance = null;
        String lineNumberRestart = null;
        String pageNumberFormat = null;
        String chapterStyle = null;
        String chapterSeparator = null;
        String columnCount = null;
        Object columnSeparator = null;
        Object equalWidth = null;
        TextColumns columns = null;
        String verticalAlign = null;
        Object titlePage = null;
        Boolean formProtection = null;
        Object noEndnote = null;
        String textFlow = null;
        Object bidi = null;
        Object rtlGutter = null;
        String gridType = null;
        String linePitch = null;
        String charSpace = null;
        Integer footnoteColumns = null;
        // Properties are read in collection order, so a later key can overwrite what an earlier
        // one set; page start, below, relies on this.
        for (int i = 0; i < properties.getCount(); i++) {
            int key = properties.getKey(i);
            Object value = properties.getValue(i);
            int startValue;
            switch (key) {
                case 2010:
                    {
                        int intValue = (Integer) value;
                        pageNumberFormat = ooxml ? NumberStyles.toOoxmlName(intValue) : WordMlNumberStyles.NAMES.getName(intValue, "");
                        continue;
                    }
                case 2020:
                    {
                        int intValue = (Integer) value;
                        EnumTable table = SectionNames.VALUES;
                        // Chapter separator values 0 to 4 map to hyphen, period, colon, em dash
                        // and en dash; other values give "".
                        chapterSeparator = intValue != 0
                                ? intValue != 1
                                ? intValue != 2
                                ? intValue != 3 ? intValue != 4 ? "" : ooxml ? "enDash" : "en-dash"
                                : ooxml ? "emDash" : "em-dash" : "colon" : "period" : "hyphen";
                        continue;
                    }
                case 2030:
                    {
                        int intValue = (Integer) value;
                        EnumTable table = SectionNames.VALUES;
                        sectionType = intValue != 0
                                ? intValue != 1
                                ? intValue != 2
                                ? intValue != 3 ? intValue != 4 ? "" : ooxml ? "oddPage" : "odd-page"
                                : ooxml ? "evenPage" : "even-page" : ooxml ? "nextPage" : "next-page"
                                : ooxml ? "nextColumn" : "next-column" : "continuous";
                        continue;
                    }
                case 2040:
                    titlePage = value;
                    continue;
                // Key 2050 (restart flag) sets the page start to 1 only when it is true and no
                // start has been set yet. It then leaves the switch with break and reaches the
                // pageStart assignment after the switch.
                case 2050:
                    if (pageStart == null && (Boolean) value) {
                        ThreadLocal<NumberFormatInfo> culture = NumberFormats.CULTURE;
                        startValue = 1;
                        break;
                    }
                    continue;
                case 2060:
                    columnSeparator = value;
                    continue;
                case 2070:
                    {
                        int intValue = (Integer) value;
                        ThreadLocal<NumberFormatInfo> culture = NumberFormats.CULTURE;
                        firstPaperSource = Integer.toString(intValue);
                        continue;
                    }
                case 2080:
                    {
                        int intValue = (Integer) value;
                        ThreadLocal<NumberFormatInfo> culture = NumberFormats.CULTURE;
                        otherPaperSource = Integer.toString(intValue);
                        continue;
                    }
                case 2090:
                    {
                        int intValue = (Integer) value;
                        ThreadLocal<NumberFormatInfo> culture = NumberFormats.CULTURE;
                        paperCode = Integer.toString(intValue);
                        continue;
                    }
                case 2100:
                    noEndnote = value;
                    continue;
                case 2110:
                    {
                        int intValue = (Integer) value;
                        EnumTable table = SectionNames.VALUES;
                        lineNumberRestart = intValue != 0
                                ? intValue != 1 ? intValue != 2 ? "" : "continuous" : ooxml ? "newSection" : "new-section"
                                : ooxml ? "newPage" : "new-page";
                        continue;
                    }
                case 2120:
                    {
                        int intValue = (Integer) value;
                        ThreadLocal<NumberFormatInfo> culture = NumberFormats.CULTURE;
                        lineNumberCountBy = Integer.toString(intValue);
                        continue;
                    }
                case 2130:
                    topBorder = (Border) value;
                    continue;
                case 2140:
                    leftBorder = (Border) value;
                    continue;
                case 2150:
                    bottomBorder = (Border) value;
                    continue;
                case 2160:
                    rightBorder = (Border) value;
                    continue;
                case 2170:
                    {
                        int intValue = (Integer) value;
                        ThreadLocal<NumberFormatInfo> culture = NumberFormats.CULTURE;
                        linePitch = Integer.toString(intValue);
                        continue;
                    }
                case 2180:
                    {
                        // The stored line-number start is written one lower. Example: a start of 1
                        // is written as "0".
                        int zeroBased = ((Integer) value).intValue() - 1;
                        ThreadLocal<NumberFormatInfo> culture = NumberFormats.CULTURE;
                        lineNumberStart = Integer.toString(zeroBased);
                        continue;
                    }
                case 2190:
                    {
                        int intValue = (Integer) value;
                        ThreadLocal<NumberFormatInfo> culture = NumberFormats.CULTURE;
                        chapterStyle = Integer.toString(intValue);
                        continue;
                    }
                // Key 2200 sets the start page only when the restart flag, looked up with its
                // default, is true. Example: 2050 then 2200 = 5 gives "5". If 2200 comes first,
                // 2050 later sees pageStart already set and keeps "5".
                case 2200:
                    if ((Boolean) properties.getValueOrDefault(2050)) {
                        startValue = (Integer) value;
                        ThreadLocal<NumberFormatInfo> culture = NumberFormats.CULTURE;
                        break;
                    }
                    continue;
                case 2210:
                    {
                        int intValue = (Integer) value;
                        EnumTable table = SectionNames.VALUES;
                        orientation = intValue != 1 ? intValue != 2 ? "" : "landscape" : "portrait";
                        continue;
                    }
                case 2220:
                    {
                        int intValue = (Integer) value;
                        EnumTable table = SectionNames.VALUES;
                        borderDisplay = intValue != 0
                                ? intValue != 1 ? intValue != 2 ? "" : ooxml ? "notFirstPage" : "not-first-page"
                                : ooxml ? "firstPage" : "first-page" : ooxml ? "allPages" : "all-pages";
                        continue;
                    }
                case 2230:
                    borderZOrder = ((Boolean) value).booleanValue() ? "front" : "back";
                    continue;
                case 2240:
                    {
                        int intValue = (Integer) value;
                        EnumTable table = SectionNames.VALUES;
                        borderOffsetFrom = intValue != 0 ? intValue != 1 ? "" : "page" : "text";
                        continue;
                    }
                case 2260:
                    {
                        int intValue = (Integer) value;
                        ThreadLocal<NumberFormatInfo> culture = NumberFormats.CULTURE;
                        pageWidth = Integer.toString(intValue);
                        continue;
                    }
                case 2270:
                    {
                        int intValue = (Integer) value;
                        ThreadLocal<NumberFormatInfo> culture = NumberFormats.CULTURE;
                        pageHeight = Integer.toString(intValue);
                        continue;
                    }
                case 2280:
                    {
                        int intValue = (Integer) value;
                        ThreadLocal<NumberFormatInfo> culture = NumberFormats.CULTURE;
                        marginLeft = Integer.toString(intValue);
                        continue;
                    }
                case 2290:
                    {
                        int intValue = (Integer) value;
                        ThreadLocal<NumberFormatInfo> culture = NumberFormats.CULTURE;
                        marginRight = Integer.toString(intValue);
                        continue;
                    }
                case 2300:
                    {
                        int intValue = (Integer) value;
                        ThreadLocal<NumberFormatInfo> culture = NumberFormats.CULTURE;
                        marginTop = Integer.toString(intValue);
                        continue;
                    }
                case 2310:
                    {
                        int intValue = (Integer) value;
                        ThreadLocal<NumberFormatInfo> culture = NumberFormats.CULTURE;
                        marginBottom = Integer.toString(intValue);
                        continue;
                    }
                case 2312:
                    {
                        int intValue = (Integer) value;
                        ThreadLocal<NumberFormatInfo> culture = NumberFormats.CULTURE;
                        gutter = Integer.toString(intValue);
                        continue;
                    }
                case 2320:
                    {
                        int intValue = (Integer) value;
                        ThreadLocal<NumberFormatInfo> culture = NumberFormats.CULTURE;
                        headerDistance = Integer.toString(intValue);
                        continue;
                    }
                case 2330:
                    {
                        int intValue = (Integer) value;
                        ThreadLocal<NumberFormatInfo> culture = NumberFormats.CULTURE;
                        footerDistance = Integer.toString(intValue);
                        continue;
                    }
                case 2340:
                    {
                        int intValue = (Integer) value;
                        EnumTable table = SectionNames.VALUES;
                        verticalAlign = intValue != 0
                                ? intValue != 1 ? intValue != 2 ? intValue != 3 ? "" : "bottom" : "both" : "center"
                                : "top";
                        continue;
                    }
                case 2350:
                    {
                        int intValue = (Integer) value;
                        ThreadLocal<NumberFormatInfo> culture = NumberFormats.CULTURE;
                        columnCount = Integer.toString(intValue);
                        continue;
                    }
                case 2360:
                    equalWidth = value;
                    continue;
                case 2370:
                    {
                        int intValue = (Integer) value;
                        ThreadLocal<NumberFormatInfo> culture = NumberFormats.CULTURE;
                        columnSpacing = Integer.toString(intValue);
                        continue;
                    }
                case 2380:
                    columns = (TextColumns) value;
                    continue;
                case 2390:
                    // The stored flag is inverted before it is written as w:formProt.
                    formProtection = !(Boolean) value;
                    continue;
                case 2400:
                    {
                        int distance = Convert.toInt(value);
                        ThreadLocal<NumberFormatInfo> culture = NumberFormats.CULTURE;
                        lineNumberDistance = Integer.toString(distance);
                        continue;
                    }
                case 2410:
                    rtlGutter = value;
                    continue;
                case 2420:
                    {
                        int intValue = (Integer) value;
                        ThreadLocal<NumberFormatInfo> culture = NumberFormats.CULTURE;
                        charSpace = Integer.toString(intValue);
                        continue;
                    }
                case 2430:
                    {
                        int intValue = (Integer) value;
                        EnumTable table = SectionNames.VALUES;
                        gridType = intValue != 1
                                ? intValue != 2 ? intValue != 3 ? "" : ooxml ? "snapToChars" : "snap-to-chars" : "lines"
                                : ooxml ? "linesAndChars" : "lines-and-chars";
                        continue;
                    }
                case 2440:
                    {
                        int intValue = (Integer) value;
                        int flow;
                        // Text flow values 0, 1, 4, 5 and 7 pass through, while 2 and 3 both
                        // become 3. Any other value (6 or above 7, or negative) throws
                        // IllegalArgumentException.
                        if (intValue != 0) {
                            if (intValue != 1) {
                                if (intValue != 2 && intValue != 3) {
                                    if (intValue != 4) {
                                        if (intValue != 5) {
                                            if (intValue != 7) {
                                                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: textFlow");
                                            }
                                            flow = 7;
                                        } else {
                                            flow = 5;
                                        }
                                    } else {
                                        flow = 4;
                                    }
                                } else {
                                    flow = 3;
                                }
                            } else {
                                flow = 1;
                            }
                        } else {
                            flow = 0;
                        }
                        textFlow = EnumNames.textFlowName(flow, ooxml, context.getCompliance());
                        continue;
                    }
                case 2450:
                    bidi = value;
                    continue;
                case 2540:
                    footnoteColumns = (Integer) value;
                    continue;
                default:
                    continue;
            }
            // Reached only from the break in the 2050 and 2200 cases; every other case ends with
            // continue.
            pageStart = Integer.toString(startValue);
        }
        // Defaults are skipped for a revision write so that only values actually present in the
        // changed set appear.
        if (!isRevision) {
            if (headerDistance == null) {
                int intValue = (Integer) SectionProperties.getDefaultValue(2320);
                ThreadLocal<NumberFormatInfo> culture = NumberFormats.CULTURE;
                headerDistance = Integer.toString(intValue);
            }
            if (footerDistance == null) {
                int intValue = (Integer) SectionProperties.getDefaultValue(2330);
                ThreadLocal<NumberFormatInfo> culture = NumberFormats.CULTURE;
                footerDistance = Integer.toString(intValue);
            }
            if (columnSpacing == null) {
                int intValue = (Integer) SectionProperties.getDefaultValue(2370);
                ThreadLocal<NumberFormatInfo> culture = NumberFormats.CULTURE;
                columnSpacing = Integer.toString(intValue);
            }
        }
        // Section references are written before the type and page elements.
        context.writeSectionReferences(properties, false);
        writer.writeValueElement("w:type", sectionType);
        // Each element is closed only when the start call reports that it opened one, so elements
        // whose attributes are all null need no end call.
        if (writer.startElementWithAttributes("w:pgSz", "w:w", pageWidth, "w:h", pageHeight, "w:orient", orientation, "w:code", paperCode)) {
            writer.endElement(false);
        }
        if (writer.startElementWithAttributes("w:pgMar", "w:top", marginTop, "w:right", marginRight, "w:bottom", marginBottom, "w:left", marginLeft, "w:header", headerDistance, "w:footer", footerDistance,
                "w:gutter", gutter)) {
            writer.endElement(false);
        }
        if (writer.startElementWithAttributes("w:paperSrc", "w:first", firstPaperSource, "w:other", otherPaperSource)) {
            writer.endElement(false);
        }
        // Page borders are written when any one of the four sides is set. Sides that are null are
        // still passed to writeBorder.
        if (topBorder != null || leftBorder != null || (bottomBorder != null || rightBorder != null)) {
            writer.startElement("w:pgBorders");
            writer.writeAttribute(ooxml ? "w:zOrder" : "w:z-order", borderZOrder);
            writer.writeAttribute("w:display", borderDisplay);
            writer.writeAttribute(ooxml ? "w:offsetFrom" : "w:offset-from", borderOffsetFrom);
            writer.writeBorder("w:top", topBorder);
            writer.writeBorder("w:left", leftBorder);
            writer.writeBorder("w:bottom", bottomBorder);
            writer.writeBorder("w:right", rightBorder);
            writer.endElement(false);
        }
        if (writer.startElementWithAttributes("w:lnNumType", ooxml ? "w:countBy" : "w:count-by", lineNumberCountBy, "w:start", lineNumberStart, "w:distance", lineNumberDistance, "w:restart",
                lineNumberRestart)) {
            writer.endElement(false);
        }
        if (writer.startElementWithAttributes("w:pgNumType", "w:fmt", pageNumberFormat, "w:start", pageStart, ooxml ? "w:chapStyle" : "w:chap-style", chapterStyle,
                ooxml ? "w:chapSep" : "w:chap-sep", chapterSeparator)) {
            writer.endElement(false);
        }
        if (writer.startElementWithAttributes("w:cols", "w:num", columnCount, "w:sep", columnSeparator, "w:space", columnSpacing, "w:equalWidth", equalWidth)) {
            if (columns != null) {
                for (int i = 0; i < columns.getCount(); i++) {
                    // Column width and space are written only when greater than zero; zero or
                    // negative values become null and are left out.
                    if (writer.startElementWithAttributes("w:col", "w:w", columns.get(i).width > 0 ? Integer.valueOf(columns.get(i).width) : null, "w:space",
                            columns.get(i).space > 0 ? Integer.valueOf(columns.get(i).space) : null)) {
                        writer.endElement(false);
                    }
                }
            }
            writer.endElement(false);
        }
        writer.writeOptionalElement("w:formProt", formProtection);
        writer.writeValueElement("w:vAlign", verticalAlign);
        writer.writeOptionalElement("w:noEndnote", noEndnote);
        writer.writeOptionalElement("w:titlePg", titlePage);
        writer.writeOptionalElement(ooxml ? "w:textDirection" : "w:textFlow", textFlow);
        writer.writeOptionalElement("w:bidi", bidi);
        writer.writeOptionalElement("w:rtlGutter", rtlGutter);
        if (writer.startElementWithAttributes("w:docGrid", "w:type", gridType, ooxml ? "w:linePitch" : "w:line-pitch", linePitch,
                ooxml ? "w:charSpace" : "w:char-space", charSpace)) {
            writer.endElement(false);
        }
        // Footnote columns use the w15 element, written only for OOXML with a compliance value
        // other than 0.
        if (ooxml && context.getCompliance() != 0 && writer.startElementWithAttributes("w15:footnoteColumns", "w:val", footnoteColumns)) {
            writer.endElement(false);
        }
    }

    /**
     * Checks the signatures stored in a compound document and adds one entry per signature to the
     * list. XML signatures in the _xmlsignatures storage go to XmlSignatureReader, one stream at a
     * time. Binary signatures in the _signatures stream are checked here: each signature is
     * decrypted with the certificate's RSA public key, and the hash it holds is compared with a
     * hash of the document data and the signing time. Any failure while reading or checking marks
     * that signature invalid instead of aborting.
     */
    public static void verifySignatures(CompoundDocument document, SignatureList signatures, WarningCallback callback) {
        StorageEntry xmlSignatures = document.getRoot().getStorage("_xmlsignatures");
        if (xmlSignatures != null) {
            for (String name : (ArrayList<String>) (ArrayList) xmlSignatures.getStreamNames()) {
                XmlSignatureReader.read(xmlSignatures.getStream(name), new SignatureSource(document), signatures, callback);
            }
        }
        StorageStream signatureStream = document.getRoot().getStream("_signatures");
        if (signatureStream != null) {
            TextEncoding unicode = TextEncoding.getUnicode();
            BinaryReader reader = new BinaryReader(signatureStream);
            reader.encoding = unicode;
            // A positive first int means a header block comes first: two ints, then tagged entries
            // (an int, then a length-prefixed byte run) until a zero tag, then 8 more bytes. All
            // of it is skipped.
            if (reader.readInt() > 0) {
                reader.readInt();
                reader.readInt();
                while (reader.readInt() != 0) {
                    reader.readInt();
                    reader.readBytes(reader.readInt());
                }
                reader.readBytes(8);
            }
            reader.readInt();
            StorageEntry root = document.getRoot();
            // The document bytes to hash are built once and reused for every signature in the
            // stream.
            byte[] documentData = new DocumentHashSource(root).data;
            // Each record starts with a non-zero int; a zero ends the list.
            while (reader.readInt() != 0) {
                DigitalSignature signature = new DigitalSignature(1);
                boolean valid = false;
                try {
                    int nameLength = reader.readInt();
                    int signerLength = reader.readInt();
                    // The first 64-bit file time is read and discarded; the second one, kept in
                    // its two halves, becomes the signing time and is hashed below.
                    DateTimes.fromFileTime((reader.readInt() & 0xffffffffL) << 32 | reader.readInt() & 0xffffffffL);
                    int timeHigh = reader.readInt();
                    int timeLow = reader.readInt();
                    signature.signTime = DateTimes.fromFileTime(0xffffffffL & timeLow | (timeHigh & 0xffffffffL) << 32);
                    reader.readInt();
                    int signatureLength = reader.readInt();
                    int certificateLength = reader.readInt();
                    reader.readInt();
                    int firstExtraLength = reader.readInt();
                    int secondExtraLength = reader.readInt();
                    reader.readInt();
                    // Name and signer strings take (length + 1) * 2 bytes each, which means
                    // two-byte characters plus a terminator. Example: a 5-character name takes 12
                    // bytes. Both are read only to move past them.
                    DrawingMLHelper.readFixedString(reader, (nameLength + 1) * 2);
                    DrawingMLHelper.readFixedString(reader, (signerLength + 1) * 2);
                    byte[] signatureBytes = reader.readBytes(signatureLength);
                    byte[] certificateBytes = reader.readBytes(certificateLength);
                    reader.readBytes(firstExtraLength);
                    reader.readBytes(secondExtraLength);
                    // A record without a certificate throws here; the catch below turns that into
                    // an invalid signature.
                    if (certificateLength == 0) {
                        throw new IllegalStateException("There is no certificate embedded for a digital signature.");
                    }
                    KeyValueMap certificate = Certificates.parse(certificateBytes);
                    signature.certificateHolder.setCertificate((Asn1Element) certificate.content);
                    RsaKeyParameters key = (RsaKeyParameters) Certificates.getPublicKey((Asn1Element) certificate.content);
                    byte[] modulusBytes = Conversions.toBytes(key.modulus);
                    byte[] exponentBytes = Conversions.toBytes(key.exponent);
                    BigInteger modulus = new BigInteger(1, modulusBytes);
                    BigInteger exponent = new BigInteger(1, exponentBytes);
                    modulus.bitLength();
                    // The signature bytes are stored least significant first, so they are reversed
                    // before being read as an unsigned big-endian number.
                    ByteArrayUtils.reverse(signatureBytes, 0, signatureBytes.length);
                    int leadingZeros;
                    // Leading zero bytes are trimmed but at least one byte is kept, so a signature
                    // of all zeros becomes a single zero byte.
                    for (leadingZeros = 0; leadingZeros < signatureBytes.length - 1 && signatureBytes[leadingZeros] == 0; leadingZeros++) {}
                    if (leadingZeros > 0) {
                        int trimmedLength = signatureBytes.length - leadingZeros;
                        byte[] trimmed = new byte[trimmedLength];
                        ByteArrayUtils.copy(signatureBytes, leadingZeros, trimmed, 0, trimmedLength);
                        signatureBytes = trimmed;
                    }
                    byte[] decrypted;
                    if (signatureBytes.length <= 0) {
                        decrypted = new byte[0];
                    } else {
                        // Raw RSA: signature^exponent mod modulus. The empty case gives an empty
                        // array rather than passing zero bytes to BigInteger.
                        decrypted = new BigInteger(1, signatureBytes).modPow(exponent, modulus).toByteArray();
                    }
                    // The block is the modulus size in whole bytes. toByteArray drops leading zero
                    // bytes, so the result is copied to the right end of the block. Example: a
                    // 1024-bit modulus gives a 128-byte block; a 127-byte result lands at offset
                    // 1, putting back the leading zero.
                    int keyLength = modulus.bitLength() >> 3;
                    byte[] block = new byte[keyLength];
                    ByteArrayUtils.copy(decrypted, 0, block, keyLength - decrypted.length, decrypted.length);
                    byte[] expectedHash = new byte[16];
                    // The expected hash is taken from the last 16 bytes of the block.
                    ByteArrayUtils.blockCopy(block, keyLength - 16, expectedHash, 0, 16);
                    // The actual hash covers the document data, then the low and high halves of
                    // the signing time, 4 bytes each in that order. Changing this order would make
                    // every signature fail.
                    HashFunction hash = new HashFunction(8);
                    int length = documentData.length;
                    hash.engine.getDigest().update(documentData, 0, length);
                    byte[] lowBytes = ByteConversions.getBytes(timeLow);
                    hash.engine.getDigest().update(lowBytes, 0, 4);
                    byte[] highBytes = ByteConversions.getBytes(timeHigh);
                    hash.engine.getDigest().update(highBytes, 0, 4);
                    byte[] actualHash = new byte[hash.getHashSize()];
                    hash.computeHash(actualHash);
                    // The signature is valid only if the block passes the padding check and the
                    // two hashes are byte-equal.
                    valid = hasSignaturePadding(block, expectedHash.length) && ByteArrays.equal(expectedHash, actualHash);
                } catch (Exception e) {
                    // a signature that cannot be read stays invalid
                }
                signature.isValid = valid;
                signatures.add(signature);
                // A warning is raised for each invalid signature, and only when a callback was
                // given.
                if (!signature.isValid && callback != null) {
                    Warnings.warn(16777216, 10, "Digital signature is invalid, document content was tampered.", callback);
                }
            }
        }
    }

    /**
     * Checks that the block has the signature padding layout: bytes 0x00 0x01, a run of at least
     * eight 0xFF bytes, then a 0x00 separator. After the separator comes either just the hash, or
     * the fixed prefix in digestInfo followed by the hash. Blocks shorter than hashLength + 11
     * fail at once. Example with 128 bytes and a 16-byte hash: a bare hash needs the separator at
     * index 111; with the prefix the separator is at index 93.
     */
    private static boolean hasSignaturePadding(byte[] block, int hashLength) {
        if (block.length < hashLength + 11 || block[0] != 0 || block[1] != 1) {
            return false;
        }
        int index = 2;
        while (index < block.length && block[index] == (byte) 0xff) {
            index++;
        }
        // An index below 10 means fewer than eight 0xFF bytes. An index at the end, or a non-zero
        // byte there, means there is no separator.
        if (index < 10 || index >= block.length || block[index] != 0) {
            return false;
        }
        // remaining counts the bytes after the separator, which must equal the hash length alone
        // or the prefix length plus the hash length.
        int remaining = block.length - index - 1;
        if (remaining == hashLength) {
            return true;
        }
        byte[] digestInfo = {0x30, 0x20, 0x30, 0x0c, 0x06, 0x08, 0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x02, 0x05, 0x05, 0x00, 0x04, 0x10};
        if (remaining != digestInfo.length + hashLength) {
            return false;
        }
        for (int i = 0; i < digestInfo.length; i++) {
            if (block[index + 1 + i] != digestInfo[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Clips the item to a bar of the given thickness centred on the point's cross axis. Horizontal
     * bars start at the point's x and run length to the right, centred on its y. Vertical bars are
     * centred on its x and run length down from its y. The point's x is the float stored in the
     * low 32 bits.
     */
    public static void setBarClip(GraphicsItem item, long point, float length, float thickness, boolean horizontal) {
        item.clip = ClipRegion.fromRect(horizontal ? new RectF(Float.intBitsToFloat((int) point), PointF.getY(point) - thickness / 2.0F, length, thickness)
                : new RectF(Float.intBitsToFloat((int) point) - thickness / 2.0F, PointF.getY(point), thickness, length));
    }

    /**
     * Reports a feature that cannot be exported. exportWarning picks between the two message
     * forms. Without a callback, nothing happens.
     */
    public static void warnUnsupported(String feature, WarningCallback callback, boolean exportWarning) {
        String message = exportWarning ? StringUtils.format("Export of {0} is not supported into Rtf format by Aspose.Words", feature)
                : StringUtils.format("{0} is not supported in Rtf format.", feature);
        if (callback != null) {
            Warnings.warn(1, 12, message, callback);
        }
    }

    /**
     * Writes a 3-D shape element under the given prefix. A null shape writes nothing, and a
     * default shape is skipped unless writeDefault is set. The material is passed with "warmMatte"
     * as its default. Bevels and colors are written only when present, and the extension list
     * always uses the "a" prefix.
     */
    public static void writeShape3D(String prefix, Shape3D shape3D, DmlWriterContext context, boolean writeDefault) {
        if (shape3D == null) {
            return;
        }
        if (!writeDefault && shape3D.isDefault) {
            return;
        }
        // The w14 prefix uses the props3d element name; every other prefix uses sp3d.
        String elementName = StringUtils.format("{0}:{1}", prefix, "w14".equals(prefix) ? "props3d" : "sp3d");
        DocxXmlWriter writer = context.writer;
        writer.startElement(elementName);
        writer.writeLengthAttribute(XmlNames.qualify(prefix, "extrusionH"), shape3D.extrusionHeight);
        writer.writeLengthAttribute(XmlNames.qualify(prefix, "contourW"), shape3D.contourWidth);
        String materialName = XmlNames.qualify(prefix, "prstMaterial");
        int material = shape3D.presetMaterial;
        writer.writeAttributeUnlessDefault(materialName, DmlNames.PRESET_MATERIAL.getName(material, ""), "warmMatte");
        writer.writeLengthAttribute(XmlNames.qualify(prefix, "z"), shape3D.z);
        writeBevel(prefix, "bevelT", shape3D.bevelTop, writer);
        writeBevel(prefix, "bevelB", shape3D.bevelBottom, writer);
        DmlColor extrusionColor = shape3D.extrusionColor;
        if (extrusionColor != null) {
            String colorElement = StringUtils.format("{0}:extrusionClr", prefix);
            context.writer.startElement(colorElement);
            DrawingMLHelper.writeColor(prefix, extrusionColor, context);
            context.writer.endElement(false);
        }
        DmlColor contourColor = shape3D.contourColor;
        if (contourColor != null) {
            String colorElement = StringUtils.format("{0}:contourClr", prefix);
            context.writer.startElement(colorElement);
            DrawingMLHelper.writeColor(prefix, contourColor, context);
            context.writer.endElement(false);
        }
        ExtensionWriter.writeExtensionList("a", null, (ExtensionList) shape3D.extensions, context);
        writer.endElement(false);
    }

    /**
     * Returns the position of a line within its paragraph's run of line boxes, with the start
     * offset applied. It walks back over line boxes of the same paragraph to the first one. That
     * box's startOverride is used when set, and its index otherwise. Example: first index 3 with
     * override 10 and line index 5 gives 12. If an earlier line box with the same getLine() has a
     * smaller start, that start is returned instead.
     */
    public static int getLineOffset(LineBox line) {
        LineBox previous = line;
        // Searches back through consecutive preceding line boxes for one with the same getLine()
        // value. The search stops, leaving previous null, at the first box that is not a LineBox.
        do {
            Class<LineBox> lineClass = LineBox.class;
            LayoutBox box = previous.getPreviousBox();
            if (!lineClass.isInstance(box)) {
                box = null;
            }
            previous = (LineBox) box;
        } while (previous != null && line.getLine() != previous.getLine());
        if (previous != null) {
            line.getParentBox();
            previous.getParentBox();
        }
        if (previous != null) {
            line.getLine();
            previous.getLine();
        }
        Objects.requireNonNull(line);
        LineBox first = line;
        int zero;
        // Walks back while the preceding box is of type 32 and has the same parent paragraph;
        // first ends as the earliest such box.
        while (true) {
            LayoutBox box = first.getPreviousBox();
            zero = 0;
            if ((box != null && box.getBoxType() == 32 ? 1 : 0) == 0) {
                break;
            }
            LineBox candidate = (LineBox) box;
            if ((LayoutParagraph) candidate.parent != (LayoutParagraph) line.parent) {
                break;
            }
            first = candidate;
        }
        int startOverride = first.startOverride;
        // Integer.MIN_VALUE marks an unset override, in which case the first box's own index is
        // the start.
        int start = (startOverride != Integer.MIN_VALUE ? 1 : zero) == 0 ? first.index : startOverride;
        int offset = line.index - first.index + start;
        return previous != null && previous.getStart() < offset ? previous.getStart() : offset;
    }

    /**
     * Writes a 3-D scene: camera, light rig, optional backdrop and extensions. A null scene writes
     * nothing, and a default scene is skipped unless writeDefault is set. For the "dgm" prefix the
     * outer element keeps dgm while the inner elements use the "a" prefix.
     */
    public static void writeScene3D(String prefix, Scene3D scene, DmlWriterContext context, boolean writeDefault) {
        String innerPrefix = prefix;
        if (scene == null) {
            return;
        }
        if (!writeDefault && scene.isDefault) {
            return;
        }
        String elementName = StringUtils.format("{0}:scene3d", prefix);
        if ("dgm".equals(prefix)) {
            innerPrefix = "a";
        }
        DocxXmlWriter writer = context.writer;
        writer.startElement(elementName);
        Camera camera = scene.getCamera();
        boolean strict = context.getCompliance() == 2;
        writer.startElement(StringUtils.format("{0}:camera", innerPrefix));
        String presetName = XmlNames.qualify(innerPrefix, "prst");
        int preset = camera.preset;
        writer.writeAttribute(presetName, DmlNames.PRESET_CAMERA.getName(preset, ""));
        // The field of view is written only when its value divided by 60000 is not close to 180.
        // The zoom is written only when it is not close to 1.0.
        if (!MathUtil.areClose(camera.fieldOfView.value / 60000.0, 180.0)) {
            writer.writeDoubleAttribute(XmlNames.qualify(innerPrefix, "fov"), camera.fieldOfView.value);
        }
        if (!MathUtil.areClose(camera.zoom, 1.0)) {
            writer.writeAttribute(XmlNames.qualify(innerPrefix, "zoom"), PercentFormat.format(camera.zoom, strict));
        }
        writeRotation(innerPrefix, camera.rotation, writer);
        writer.endElement(false);
        LightRig lightRig = scene.getLightRig();
        writer.startElement(StringUtils.format("{0}:lightRig", innerPrefix));
        String rigName = XmlNames.qualify(innerPrefix, "rig");
        int rig = lightRig.rig;
        writer.writeAttribute(rigName, DmlNames.LIGHT_RIG.getName(rig, ""));
        String directionName = XmlNames.qualify(innerPrefix, "dir");
        int direction = lightRig.direction;
        writer.writeAttribute(directionName, DmlNames.LIGHT_DIRECTION.getName(direction, ""));
        writeRotation(innerPrefix, lightRig.rotation, writer);
        writer.endElement(false);
        Backdrop backdrop = scene.backdrop;
        ElementWriter sceneWriter;
        // The backdrop block writes its anchor, normal and up vectors as x/y/z and dx/dy/dz
        // attributes; the final end call closes the scene element either way.
        if (backdrop == null) {
            sceneWriter = writer;
        } else {
            DocxXmlWriter backdropWriter = context.writer;
            backdropWriter.startElement(StringUtils.format("{0}:backdrop", innerPrefix));
            Vector3 anchor = backdrop.anchor;
            String anchorName = StringUtils.format("{0}:anchor", innerPrefix);
            double anchorX = anchor.x;
            double anchorY = anchor.y;
            double anchorZ = anchor.z;
            backdropWriter.startElement(anchorName);
            backdropWriter.writeDoubleAttribute("x", anchorX);
            backdropWriter.writeDoubleAttribute("y", anchorY);
            backdropWriter.writeDoubleAttribute("z", anchorZ);
            backdropWriter.endElement(false);
            Vector3 normal = backdrop.normal;
            String normalName = StringUtils.format("{0}:norm", innerPrefix);
            double normalX = normal.x;
            double normalY = normal.y;
            double normalZ = normal.z;
            backdropWriter.startElement(normalName);
            backdropWriter.writeDoubleAttribute("dx", normalX);
            backdropWriter.writeDoubleAttribute("dy", normalY);
            backdropWriter.writeDoubleAttribute("dz", normalZ);
            backdropWriter.endElement(false);
            Vector3 up = backdrop.up;
            String upName = StringUtils.format("{0}:up", innerPrefix);
            double upX = up.x;
            double upY = up.y;
            sceneWriter = writer;
            double upZ = up.z;
            backdropWriter.startElement(upName);
            backdropWriter.writeDoubleAttribute("dx", upX);
            backdropWriter.writeDoubleAttribute("dy", upY);
            backdropWriter.writeDoubleAttribute("dz", upZ);
            backdropWriter.endElement(false);
            ExtensionWriter.writeExtensions((ExtensionList) backdrop.extensions, context);
            backdropWriter.endElement(false);
        }
        ExtensionWriter.writeExtensions((ExtensionList) scene.extensions, context);
        sceneWriter.endElement(false);
    }

    /**
     * Returns the first child of the nearest container, starting at this one and moving through
     * outer containers, that has any child. Returns null when none does, including for a null
     * start.
     */
    public static LayoutBox findFirstChildBox(ContainerBox container) {
        for (; container != null && container.firstChild == null; container = (ContainerBox) container.outer) {}
        if (container == null) {
            return null;
        }
        return container.firstChild;
    }

    /**
     * Writes latitude, longitude and revolution as raw double attributes; a null rotation writes
     * nothing.
     */
    public static void writeRotation(String prefix, Rotation3D rotation, XmlWriter writer) {
        if (rotation == null) {
            return;
        }
        writer.startElement(StringUtils.format("{0}:rot", prefix));
        writer.writeDoubleAttribute(XmlNames.qualify(prefix, "lat"), rotation.latitude.value);
        writer.writeDoubleAttribute(XmlNames.qualify(prefix, "lon"), rotation.longitude.value);
        writer.writeDoubleAttribute(XmlNames.qualify(prefix, "rev"), rotation.revolution.value);
        writer.endElement(false);
    }

    /**
     * Returns the layout paragraph right after this one when both share a matching frame. Returns
     * null when this paragraph's properties are empty, when nothing follows, or when the frames
     * differ. If the paragraph sits in nodes of type 16, it first climbs two levels at a time
     * while the parent is type 16, and searches from the parent of the last node reached.
     */
    public static LayoutParagraph getNextFrameParagraph(LayoutParagraph paragraph) {
        if (((ParagraphLayoutProps) paragraph.properties).isEmpty()) {
            return null;
        }
        LayoutNode start;
        if (paragraph.parent.getNodeType() == 16) {
            LayoutItem item;
            for (item = paragraph; item.parent.getNodeType() == 16; item = item.parent.parent) {}
            start = item.parent;
        } else {
            start = paragraph;
        }
        LayoutNode next = start.nextNode;
        if (next == null) {
            return null;
        }
        LayoutParagraph nextParagraph;
        // A following table stands for the paragraph that hosts it, found through
        // findParagraphAncestor.
        if (next instanceof LayoutParagraph) {
            nextParagraph = (LayoutParagraph) next;
        } else {
            nextParagraph = findParagraphAncestor((LayoutTable) next);
        }
        if (FrameMatching.matches(((ParagraphLayoutProps) nextParagraph.properties).getFrame(), ((ParagraphLayoutProps) paragraph.properties).getFrame())) {
            return nextParagraph;
        }
        return null;
    }

    /**
     * Writes a cs: reference element with the idx attribute, optional modifiers and optional
     * color. Color type 7 is a style color written as cs:styleClr with its transforms; every other
     * color goes to the general DrawingML color writer.
     */
    public static void writeStyleReferenceElement(String index, DmlColor color, String[] modifiers, String name, DmlWriterContext context) {
        DocxXmlWriter writer = context.writer;
        writer.startElement(qualifyChartStyleName(name));
        writer.writeAttribute("idx", index);
        if (modifiers != null && modifiers.length > 0) {
            writer.writeAttribute("mods", StringUtils.join(" ", modifiers));
        }
        if (color != null) {
            if (color.getColorType() == 7) {
                StyleColor styleColor = (StyleColor) color;
                DocxXmlWriter colorWriter = context.writer;
                colorWriter.startElement("cs:styleClr");
                colorWriter.writeAttribute("val", styleColor.styleValue);
                RtfHelpers.writeColorTransforms("a", styleColor.getTransforms(), context);
                colorWriter.endElement(false);
            } else {
                DrawingMLHelper.writeColor("a", color, context);
            }
        }
        qualifyChartStyleName(name);
        writer.endElement(false);
    }

    /**
     * Writes an spPr element under the prefix: black-and-white mode, transform, geometry, fill,
     * line, effects, 3-D scene and shape, then extensions. A null value writes nothing. properties
     * is cast to ShapeElement for fill and line, so it must be one.
     */
    public static void writeShapeProperties(String prefix, ShapeProperties properties, DmlWriterContext context) {
        if (properties == null) {
            return;
        }
        DocxXmlWriter writer = context.writer;
        writer.startElement(StringUtils.format("{0}:spPr", prefix));
        writer.writeAttribute("bwMode", DmlNames.blackWhiteModeName(properties.getBlackWhiteMode()));
        RtfHelpers.writeTransform("a:xfrm", properties.getTransform(), context);
        Geometry geometry = properties.getGeometry();
        if (geometry != null) {
            DocxXmlWriter geometryWriter = context.writer;
            // A named preset writes prstGeom with only its adjustments. Without a preset, a custom
            // geometry is written with guides, connection sites, text rectangle and paths.
            if (StringChecks.hasText(geometry.getPresetName())) {
                geometryWriter.startElement("a:prstGeom");
                geometryWriter.writeAttribute("prst", geometry.getPresetName());
                GuideWriter.writeGuideList(geometry.guides.adjustments, geometryWriter, "a:avLst");
            } else {
                geometryWriter.startElement("a:custGeom");
                GuideWriter.writeGuideList(geometry.guides.adjustments, geometryWriter, "a:avLst");
                GuideWriter.writeGuideList(geometry.guides.formulas, geometryWriter, "a:gdLst");
                ArrayList<ConnectionSite> connectionSites = geometry.connectionSites;
                // The connection list is written only when sites exist, but the path list element
                // is always written, even when it has no paths.
                if (connectionSites.size() != 0) {
                    geometryWriter.startElement("a:cxnLst");
                    for (ConnectionSite site : connectionSites) {
                        geometryWriter.startElement("a:cxn");
                        geometryWriter.writeAttribute("ang", site.angle.value);
                        PointPair position = site.position;
                        geometryWriter.startElement("a:pos");
                        geometryWriter.writeAttribute("x", position.x.value);
                        geometryWriter.writeAttribute("y", position.y.value);
                        geometryWriter.endElement(false);
                        geometryWriter.endElement(false);
                    }
                    geometryWriter.endElement(false);
                }
                TextRect textRect = geometry.textRect;
                if (textRect != null) {
                    geometryWriter.startElement("a:rect");
                    geometryWriter.writeAttribute("l", textRect.left);
                    geometryWriter.writeAttribute("t", textRect.top);
                    geometryWriter.writeAttribute("r", textRect.right);
                    geometryWriter.writeAttribute("b", textRect.bottom);
                    geometryWriter.endElement(false);
                }
                ArrayList<GeometryPath> paths = geometry.paths;
                geometryWriter.startElement("a:pathLst");
                for (GeometryPath path : paths) {
                    geometryWriter.startElement("a:path");
                    int fillMode = path.fillMode;
                    geometryWriter.writeAttribute("fill", DmlNames.PATH_FILL.getName(fillMode, ""));
                    if (path.hasHeight) {
                        geometryWriter.writeDoubleAttribute("h", path.height);
                    }
                    if (path.hasWidth) {
                        geometryWriter.writeDoubleAttribute("w", path.width);
                    }
                    // The stroke attribute is always written as "1" or "0", while other attributes
                    // may be left out.
                    geometryWriter.writeAttributeAlways("stroke", path.stroke ? "1" : "0");
                    geometryWriter.writeBooleanAttribute("extrusionOk", path.extrusionOk);
                    for (PathCommand command : path.commands) {
                        command.write(geometryWriter);
                    }
                    geometryWriter.endElement(false);
                }
                geometryWriter.endElement(false);
            }
            geometryWriter.endElement(false);
        }
        ShapeElement shape = (ShapeElement) properties;
        FillWriter.writeFill(shape.getFill(), context, false);
        WriterHelpers.writeLine("a:ln", shape.getLine(), context);
        GuideWriter.writeEffectList(properties.getEffects(), context, false);
        writeScene3DProperties(properties.getScene3D(), context, false);
        writeShape3DProperties(properties.getShape3D(), context, false);
        ExtensionWriter.writeExtensions(properties.getExtensions(), context);
        writer.endElement(false);
    }

    /**
     * Mirror of getNextFrameParagraph for the preceding node, except that the empty-properties
     * check applies to the preceding paragraph, after the frames are found to match.
     */
    public static LayoutParagraph getPreviousFrameParagraph(LayoutParagraph paragraph) {
        LayoutNode start;
        if (paragraph.parent.getNodeType() == 16) {
            LayoutItem item;
            for (item = paragraph; item.parent.getNodeType() == 16; item = item.parent.parent) {}
            start = item.parent;
        } else {
            start = paragraph;
        }
        LayoutNode previous = start.previousNode;
        if (previous == null) {
            return null;
        }
        LayoutParagraph previousParagraph;
        if (previous instanceof LayoutParagraph) {
            previousParagraph = (LayoutParagraph) previous;
        } else {
            previousParagraph = findParagraphAncestor((LayoutTable) previous);
        }
        if (!FrameMatching.matches(((ParagraphLayoutProps) previousParagraph.properties).getFrame(), ((ParagraphLayoutProps) paragraph.properties).getFrame())) {
            return null;
        }
        if (((ParagraphLayoutProps) previousParagraph.properties).isEmpty()) {
            return null;
        }
        return previousParagraph;
    }

    /**
     * Writes text into a field of exactly fieldSize bytes: a 2-byte character count, two-byte
     * characters, then zero padding. At most fieldSize / 2 - 1 characters fit. Example: fieldSize
     * 64 holds up to 31 characters; "abc" writes count 3, 6 bytes and 56 zero bytes, 64 in total.
     */
    public static void writeFixedUnicodeString(String text, BinaryWriter writer, int fieldSize) {
        int maxChars = fieldSize / 2 - 1;
        int charCount = Math.min(text.length(), maxChars);
        writer.writeShort((short) charCount);
        byte[] bytes = Encodings.getEncoding(true).getBytes(text);
        int byteCount = charCount * 2;
        writer.write(bytes, 0, byteCount);
        // The padding fills whatever the count and characters leave, so the field size stays fixed
        // whatever the text length.
        int paddingSize = fieldSize - byteCount - 2;
        byte[] padding = new byte[paddingSize];
        ((DataStream) writer.stream).write(padding, 0, paddingSize);
    }

    /**
     * Picks a renderer from the shape data kind. Kinds 0, 1 and 8 are pictures, 2 is a group, 3,
     * 4, 5, 9 and 10 are text shapes, and 7 is a chart. Kinds 6, 13, 11 and all others use the
     * generic renderer, built from the shape, OLE data or raw data in that order, and 12 is a
     * diagram.
     */
    public static ShapeRenderer createShapeRenderer(ShapeNode shape) {
        ShapeData data = shape.data;
        switch (data.getKind()) {
            case 0:
            case 1:
            case 8:
                return new PictureRenderer((PictureData) data, false);
            case 2:
                return new GroupRenderer((GroupData) data);
            case 3:
            case 4:
            case 5:
            case 9:
            case 10:
                return new TextShapeRenderer(shape);
            case 6:
            case 13:
                return new GenericShapeRenderer(shape);
            case 7:
                return new ChartRenderer((ChartData) data, 0);
            case 11:
                return new GenericShapeRenderer((OleData) data);
            case 12:
                return new DiagramRenderer(shape);
            default:
                return new GenericShapeRenderer(data);
        }
    }

    /**
     * Writes a bevel as prefix:name with width, height and preset attributes; a null bevel writes
     * nothing.
     */
    public static void writeBevel(String prefix, String name, Bevel bevel, XmlWriter writer) {
        if (bevel == null) {
            return;
        }
        writer.startElement(StringUtils.format("{0}:{1}", prefix, name));
        writer.writeDoubleAttribute(XmlNames.qualify(prefix, "w"), bevel.width);
        writer.writeDoubleAttribute(XmlNames.qualify(prefix, "h"), bevel.height);
        String presetName = XmlNames.qualify(prefix, "prst");
        int preset = bevel.preset;
        writer.writeAttribute(presetName, DmlNames.BEVEL_PRESET.getName(preset, ""));
        writer.endElement(false);
    }

    /**
     * Climbs from a table through its row's host cell to that cell's host, repeating while the
     * host is another table. Returns the first host of type 32 as the paragraph. Every node in the
     * chain must be a table hosted in a row hosted in a cell, since the casts assume it.
     */
    public static LayoutParagraph findParagraphAncestor(LayoutTable table) {
        LayoutNode node = table;
        while (node != null) {
            node = ((LayoutCell) ((LayoutRow) ((LayoutTable) node).host).host).host;
            if (node.getNodeType() == 32) {
                return (LayoutParagraph) node;
            }
        }
        return null;
    }

    /**
     * Writes a hyperlink element with its namespace declarations. A non-empty target is registered
     * through the context and its relationship id written; an empty target writes an empty id. A
     * null target writes nothing. Compliance 2 selects the strict namespace URIs.
     */
    public static void writeHyperlink(String elementName, String target, String targetFrame, String tooltip, ExtensionList<Extension> extensions, DmlWriterContext context) {
        if (target == null) {
            return;
        }
        boolean strict;
        if (context.getCompliance() == 2) {
            strict = true;
        } else {
            strict = false;
        }
        DocxXmlWriter writer = context.writer;
        writer.startElement(elementName);
        writer.writeAttribute("xmlns:a", Namespaces.getUri(6, strict));
        writer.writeAttributeAlways("r:id", StringChecks.hasText(target) ? context.addHyperlink(target) : "");
        writer.writeAttribute("xmlns:r", Namespaces.getUri(0, strict));
        writer.writeAttribute("tgtFrame", targetFrame);
        writer.writeAttribute("tooltip", tooltip);
        ExtensionWriter.writeExtensions(extensions, context);
        writer.endElement(false);
    }

    /**
     * Climbs from the node and returns the first table (type 4) whose parent is not a cell. Tables
     * nested in cells are passed over until one outside a cell is reached; returns null if there
     * is none.
     */
    public static LayoutTable findOuterTable(LayoutNode node) {
        for (; node != null; node = node.parent) {
            if (node.getNodeType() == 4 && !(node.parent instanceof LayoutCell)) {
                return (LayoutTable) node;
            }
        }
        return null;
    }

    /**
     * Reports whether the item lies in a floating frame. It climbs to the root, and because each
     * match overwrites the last, it ends with the outermost paragraph (type 32) and outermost
     * table (type 4) above the item. The result is true when the paragraph frame floats, or when
     * there is a table and its frame floats.
     */
    public static boolean isInFloatingFrame(LayoutItem item) {
        LayoutNode node = item.getLayoutNode();
        LayoutNode paragraph = null;
        LayoutNode table = null;
        for (; node != null; node = node.parent) {
            int nodeType = node.getNodeType();
            if (nodeType != 4) {
                if (nodeType == 32) {
                    paragraph = (LayoutParagraph) node;
                }
            } else {
                table = (LayoutTable) node;
            }
        }
        boolean notFloating = false;
        boolean floating;
        if (paragraph != null) {
            floating = ((ParagraphLayoutProps) paragraph.properties).getFrame().isFloating();
        } else {
            floating = false;
        }
        return table != null ? floating || ((TableLayoutProps) table.properties).frame.isFloating() ? true : notFloating : floating;
    }

    /**
     * A shape counts as part of a diagram when it is a diagram node itself, or when its parent is
     * a type 17 shape whose data kind is 12, the kind createShapeRenderer gives a diagram
     * renderer.
     */
    public static boolean isDiagramPart(ShapeNode shape) {
        if (shape.isDiagramNode()) {
            return true;
        }
        Node parent = shape.getParentNode();
        if (parent.getNodeType() == 17) {
            ShapeData data = ((ShapeNode) parent).data;
            if (data != null && data.getKind() == 12) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clips the two polygons against each other, the first added with role 0 and the second with
     * role 1. Each resulting path becomes a polygon with packed points. An empty result gives
     * null, not an empty array.
     */
    public static Polygon[] intersectPolygons(Polygon first, Polygon second) {
        IntPath firstPath = toIntPath(first);
        IntPath secondPath = toIntPath(second);
        IntPathList solution = new IntPathList();
        PolygonClipper clipper = new PolygonClipper();
        clipper.addPath(firstPath, 0, true);
        clipper.addPath(secondPath, 1, true);
        clipper.execute(0, solution, 0, 0);
        if (solution.getCount() <= 0) {
            return null;
        }
        int count = solution.getCount();
        Polygon[] polygons = new Polygon[count];
        for (int i = 0; i < count; i++) {
            IntPointList path = (IntPath) solution.get(i);
            int pointCount = path.getCount();
            long[] points = new long[pointCount];
            for (int j = 0; j < pointCount; j++) {
                points[j] = Conversions.packPoint((int) ((IntPoint) path.get(j)).x, (int) ((IntPoint) path.get(j)).y);
            }
            polygons[i] = new Polygon(points);
        }
        return polygons;
    }

    public static BoundsRect toBoundsRect(RectF rect) {
        BoundsRect bounds = new BoundsRect();
        bounds.left = rect.x;
        bounds.top = rect.y;
        bounds.width = rect.width;
        bounds.height = rect.height;
        return bounds;
    }

    /**
     * CssUnits.listToPoints signals an unusable value with -Double.MAX_VALUE, which is turned into
     * 0 here; a null property also gives 0.
     */
    public static double getCssLength(CssProperty property) {
        double fallback = 0.0;
        if (property == null) {
            return 0.0;
        }
        double points = CssUnits.listToPoints(property.value);
        return !MathUtil.areClose(points, -1.7976931348623157E308) ? points : fallback;
    }

    /**
     * Classifies a floating anchor as 1 to 4 after finding its frame properties. Tables, cells
     * (through their row's table), paragraphs, lines (through their paragraph) and shape layouts
     * each take the frame from a different place; any other anchor throws. Nested anchors give 4
     * with wrapping and 2 without. Other anchors give 3 when the frame wraps and does not sit in a
     * floating frame, and 1 otherwise.
     */
    public static int getFloaterKind(Object anchor) {
        boolean instance = LayoutTable.class.isInstance(anchor);
        Object none = null;
        LayoutNode table = (LayoutTable) (instance ? anchor : null);
        FrameProperties frame;
        if (table == null) {
            LayoutNode paragraph = (LayoutParagraph) (LayoutParagraph.class.isInstance(anchor) ? anchor : null);
            if (paragraph == null) {
                ShapeBox shape = (ShapeLayout) (ShapeLayout.class.isInstance(anchor) ? anchor : null);
                if (shape != null) {
                    frame = shape.getLayoutProperties().getFrame();
                } else {
                    LayoutItem line = (LineBox) (LineBox.class.isInstance(anchor) ? anchor : null);
                    if (line == null) {
                        LayoutItem cell = (CellBox) (CellBox.class.isInstance(anchor) ? anchor : null);
                        if (cell == null) {
                            throw new IllegalArgumentException("Cannot get floater properties from the specified reference object.\r\nParameter name: anchor");
                        }
                        table = (LayoutTable) ((LayoutRow) cell.parent).parent;
                        frame = ((TableLayoutProps) table.properties).frame;
                    } else {
                        paragraph = (LayoutParagraph) line.parent;
                        frame = ((ParagraphLayoutProps) paragraph.properties).resolveFrame(true);
                    }
                }
            } else {
                frame = ((ParagraphLayoutProps) paragraph.properties).resolveFrame(true);
            }
        } else {
            frame = ((TableLayoutProps) table.properties).frame;
        }
        // Only shape layouts and tables can count as nested; paragraphs, lines and cells always go
        // to the non-nested cases.
        ShapeLayout shapeLayout = (ShapeLayout) (ShapeLayout.class.isInstance(anchor) ? anchor : null);
        boolean nested;
        if (shapeLayout != null) {
            shapeLayout.prepare();
            nested = shapeLayout.isNested();
        } else {
            ((LayoutItem) anchor).getLayoutNode();
            LayoutTableBase anchorTable = (LayoutTable) (LayoutTable.class.isInstance(anchor) ? anchor : none);
            // A table is nested when the parent box of its row's cell box is of type 16.
            nested = anchorTable != null && ((CellBox) ((LayoutRow) anchorTable.host).cellBox).getParentBox().getBoxType() == 16;
        }
        if (nested) {
            if (frame.hasWrap()) {
                return 4;
            }
            return 2;
        }
        if (frame.hasWrap() && !isInFloatingFrame((LayoutItem) anchor)) {
            return 3;
        }
        return 1;
    }

    /**
     * Reads one CSS width value as a length, returning null for any other number of values or for
     * a negative value. Unit type 5 is a percentage capped at 600; every other unit is turned into
     * points and capped at 1584. Example: 700 with unit type 5 gives 600 percent; 2000pt gives
     * 1584 points.
     */
    public static Length parseWidthLength(CssValueList values) {
        int count = values.getCount();
        Length length = null;
        if (count != 1) {
            return null;
        }
        CssValue value = values.getFirst();
        if (value.unitType == 5) {
            double number = value.getNumber();
            if (number >= 0.0) {
                Length auto = Length.AUTO;
                length = Length.fromPercent(MathUtil.min(number, 600.0));
            }
        } else {
            double points = CssUnits.toPoints(value);
            if (points >= 0.0) {
                Length auto = Length.AUTO;
                length = Length.fromPoints(MathUtil.min(points, 1584.0));
            }
        }
        return length;
    }

    /**
     * Marks the box and every box below it dirty, children before parents. A box of type 64 and
     * its subtree are left untouched.
     */
    public static void invalidateBoxTree(LayoutBox box) {
        if (box.getBoxType() == 64) {
            return;
        }
        ContainerBox container = (ContainerBox) (ContainerBox.class.isInstance(box) ? box : null);
        if (container != null) {
            for (LayoutBox child = container.firstChild; child != null; child = child.getNextBox()) {
                invalidateBoxTree(child);
            }
        }
        box.setDirty(true);
    }

    public static DocumentReader createReader(DataStream stream, DocumentBase document) {
        return new DocumentReader(stream, document.loadOptions, new FormatDescriptor(document.fileName, document.fileFormat), document.fileFormat, document.getWarningCallback());
    }

    /**
     * Returns a nesting level for a box: 0 for ordinary flow, 1 for a line or top-level cell in a
     * floating paragraph frame, and a negative level for cells in a floating table. The negative
     * value is -1 minus the cell's nesting depth: depth 0 gives -1, depth 2 gives -3. Only cell
     * (type 8) and line (type 32) boxes can be non-zero, and the box is validated before it is
     * inspected.
     */
    public static int getFrameLevel(LayoutBox box) {
        if (box != null) {
            box.validate();
        }
        int boxType = box.getBoxType();
        if (boxType != 8) {
            if (boxType != 32) {
                return 0;
            }
            LineBox line = (LineBox) box;
            // A line counts only when it holds no child box of type 16 and its paragraph's frame
            // floats.
            if (line.findChildBox(16) == null && ((ParagraphLayoutProps) ((LayoutParagraph) line.parent).properties).getFrame().isFloating()) {
                return 1;
            }
            return 0;
        }
        CellBox cell = (CellBox) box;
        // Cells with merge kind 5 always give level 0.
        if (cell.getCellProperties().getMergeKind() == 5) {
            return 0;
        }
        int depth = 0;
        // Depth counts how many times the cell's parent box is of type 16, stepping up two boxes
        // each time.
        for (LayoutBox current = cell; current != null && current.getParentBox().getBoxType() == 16; current = current.getParentBox().getParentBox()) {
            depth++;
        }
        if (((TableLayoutProps) ((LayoutTable) ((LayoutRow) cell.parent).parent).properties).frame.isFloating()) {
            return -1 - depth;
        }
        // Only a top-level cell, depth 0, whose table sits in a floating paragraph frame gets
        // level 1.
        if (depth == 0 && ((ParagraphLayoutProps) findParagraphAncestor((LayoutTable) ((LayoutRow) cell.parent).parent).properties).getFrame().isFloating()) {
            return 1;
        }
        return 0;
    }

    /**
     * Scans a run of marker-type siblings in the given direction and returns the farthest one of
     * type 29 or 30. Returns null when the run holds none. The scan stops at the first sibling
     * that is not a marker.
     */
    public static Node findLastInlineMarker(Node node, boolean forward) {
        Node marker = null;
        while (node != null && WriterHelpers.isMarkerType(node.getNodeType())) {
            if (node.getNodeType() == 29 || node.getNodeType() == 30) {
                marker = node;
            }
            if (forward) {
                node = node.nextSibling;
                continue;
            }
            node = node.previousSibling;
        }
        return marker;
    }

    /**
     * Chooses the effective CSS width from width and min-width. A min-width that cannot be parsed,
     * or that has type 2, is ignored. A parsed width is used unless min-width has the same type
     * and is larger, in which case min-width wins. Example: width 50pt with min-width 80pt gives
     * 80pt. With no width property, min-width is returned only when useMinWidth is set; otherwise
     * null.
     */
    public static Length getEffectiveWidth(CssDeclaration declaration, boolean useMinWidth) {
        CssProperty minWidthProperty = declaration.properties.get("min-width");
        Length width = null;
        Length minWidth;
        if (minWidthProperty == null || (minWidth = parseWidthLength(minWidthProperty.value)) == null || minWidth.type == 2) {
            minWidth = null;
        }
        CssProperty widthProperty = declaration.properties.get("width");
        if (widthProperty != null) {
            width = parseWidthLength(widthProperty.value);
            if (width == null || minWidth == null || minWidth.type != width.type || !(width.getValue() < minWidth.getValue())) {
                return width;
            }
        } else if (!useMinWidth) {
            return width;
        }
        width = minWidth;
        return width;
    }

    /**
     * Adds the two diagonals of the rectangle as separate line figures, forming an X.
     */
    public static void addCross(RectF rect, GraphicsItem item) {
        long topLeft = PointF.pack(rect.x, rect.y);
        long bottomRight = PointF.pack(rect.x + rect.width, rect.y + rect.height);
        long bottomLeft = PointF.pack(rect.x, rect.y + rect.height);
        long topRight = PointF.pack(rect.x + rect.width, rect.y);
        Lists.add(item.path.figures, Figure.line(topLeft, bottomRight));
        Lists.add(item.path.figures, Figure.line(bottomLeft, topRight));
    }

    /**
     * Unpacks each point into an integer point, x from the low 32 bits and y from the high 32
     * bits.
     */
    public static IntPath toIntPath(Polygon polygon) {
        IntPath path = new IntPath();
        for (long point : polygon.getPoints()) {
            IntPoint intPoint = new IntPoint((int) point, (int) (point >> 32));
            Lists.add(path.points, intPoint);
        }
        return path;
    }

    /**
     * Returns the box that comes before this one in the flow, or null. A removed box gives null. A
     * line that is not continued, or a cell whose parent is not split, simply gives the previous
     * box. Otherwise the frame level decides. Level 0 asks the parent flow container, and a
     * negative level gives null. A positive level gives the previous box only when the paragraph
     * has a next paragraph in a matching frame.
     */
    public static LayoutBox getPreviousFlowBox(LayoutBox box) {
        if (box.isRemoved()) {
            return null;
        }
        if (box.getBoxType() == 32 && !box.isContinued() || box.getBoxType() == 8 && !box.parent.isSplit()) {
            return box.getPreviousBox();
        }
        if ((box.getBoxType() != 32 || !box.isContinued()) && box.getBoxType() == 8) {
            Objects.requireNonNull(box.parent);
        }
        int level = getFrameLevel(box);
        if (level == 0) {
            return ((FlowContainer) ((FlowBox) box).getParentBox()).getBoxBefore(box);
        }
        if (level < 0) {
            return null;
        }
        box.getParentBox();
        // For a line the paragraph is its parent; for a cell it is the paragraph that hosts the
        // cell's table.
        if (getNextFrameParagraph(box.getBoxType() == 32 ? (LayoutParagraph) box.parent : findParagraphAncestor((LayoutTable) box.parent.parent)) == null) {
            return null;
        }
        return box.getPreviousBox();
    }

    /**
     * Builds one polyline zigzag starting at the point and running length along the axis. After
     * the start point, each point advances half a step further and alternates half a step to
     * either side. pointCount is floor(length / step) + 2. Example: horizontal, length 10, step 4
     * gives 4 points: (x,y), (x+2,y+2), (x+6,y-2), (x+10,y+2).
     */
    public static Figure createZigzag(long start, float length, float step, boolean horizontal) {
        Figure figure = new Figure();
        int pointCount = (int) (length / step) + 2;
        float[] coordinates = new float[pointCount * 2];
        int startXBits = (int) start;
        float startX = Float.intBitsToFloat(startXBits);
        int index = 0;
        coordinates[0] = startX;
        coordinates[1] = PointF.getY(start);
        // The horizontal case moves along x and alternates y: even indexes go to +halfStep and odd
        // ones to -halfStep.
        if (horizontal) {
            for (; index < pointCount - 1; index++) {
                int offset = index * 2;
                float along = index * step + Float.intBitsToFloat(startXBits);
                float halfStep = step / 2.0F;
                coordinates[offset + 2] = along + halfStep;
                boolean even = MathUtil.isEven(index);
                int yIndex = offset + 3;
                if (even) {
                    coordinates[yIndex] = PointF.getY(start) + halfStep;
                } else {
                    coordinates[yIndex] = PointF.getY(start) - halfStep;
                }
            }
        } else {
            // The vertical case swaps the roles: y advances, and x alternates to +halfStep on even
            // indexes and -halfStep on odd ones.
            for (; index < pointCount - 1; index++) {
                if (MathUtil.isEven(index)) {
                    coordinates[index * 2 + 2] = step / 2.0F + Float.intBitsToFloat(startXBits);
                } else {
                    coordinates[index * 2 + 2] = Float.intBitsToFloat(startXBits) - step / 2.0F;
                }
                coordinates[index * 2 + 3] = step / 2.0F + (index * step + PointF.getY(start));
            }
        }
        PolylineSegment segment = new PolylineSegment(coordinates);
        Lists.add(figure.segments, segment);
        return figure;
    }

    public static GraphicsItem createLine(long from, long to, FillStyle fill) {
        GraphicsItem item = GraphicsItem.line(from, to);
        item.fill = fill;
        return item;
    }

    /**
     * Builds a chart marker as a graphics item inside bounds computed from the point and size.
     * Returns null when the marker is hidden. Symbol 0 takes a default from MarkerStyles by series
     * index modulo 9, so series 10 uses entry 1. The shapes are: 1 circle, 2 flat bar a quarter of
     * the height, 3 four-point polygon, 4 small rectangle a quarter of each side, 6 and 8 full
     * rectangle, 7 plus sign, 9 X with a vertical stroke, 10 triangle, 11 X. Any other symbol
     * gives an empty path.
     */
    public static GraphicsItem createMarker(long point, MarkerFormat marker, int seriesIndex, float size, SeriesContext context) {
        int symbol;
        if (marker.getSymbol() == 0) {
            int styleIndex = seriesIndex % 9;
            symbol = MarkerStyles.DEFAULT_SYMBOLS[styleIndex];
        } else {
            symbol = marker.getSymbol();
        }
        if (!marker.isVisible()) {
            return null;
        }
        RectF bounds = marker.getBounds(point, size);
        GraphicsItem item = new GraphicsItem();
        // Many cases call PointMath.offsetPoint with bounds.height and 2, and the x values they
        // use sit at the centre or edges of the bounds.
        switch (symbol) {
            case 1:
                {
                    Figure figure = new Figure();
                    figure.addSegment(new ArcSegment(bounds, 0.0, 360.0));
                    Lists.add(item.path.figures, figure);
                    break;
                }
            case 2:
                {
                    float left = bounds.x;
                    float centerX = bounds.width / 2.0F + left;
                    float top = bounds.y;
                    long center = PointMath.offsetPoint(bounds.height, 2.0F, top, centerX);
                    float width = bounds.width;
                    float barHeight = bounds.height / 4.0F;
                    addRectangle(new RectF(Float.intBitsToFloat((int) center) - width / 2.0F, PointF.getY(center) - barHeight / 2.0F, width, barHeight), item);
                    break;
                }
            case 3:
                {
                    long[] points = new long[4];
                    float left = bounds.x;
                    points[0] = PointF.pack(bounds.width / 2.0F + left, bounds.y);
                    float right = bounds.x + bounds.width;
                    float top = bounds.y;
                    points[1] = PointMath.offsetPoint(bounds.height, 2.0F, top, right);
                    float bottomLeft = bounds.x;
                    points[2] = PointF.pack(bounds.width / 2.0F + bottomLeft, bounds.y + bounds.height);
                    float leftEdge = bounds.x;
                    float leftTop = bounds.y;
                    points[3] = PointMath.offsetPoint(bounds.height, 2.0F, leftTop, leftEdge);
                    Figure figure = Figure.polygon(points, false, true);
                    Lists.add(item.path.figures, figure);
                    break;
                }
            case 4:
                {
                    float left = bounds.x;
                    float centerX = bounds.width / 2.0F + left;
                    float top = bounds.y;
                    long center = PointMath.offsetPoint(bounds.height, 2.0F, top, centerX);
                    float smallWidth = bounds.width / 4.0F;
                    float smallHeight = bounds.height / 4.0F;
                    addRectangle(new RectF(Float.intBitsToFloat((int) center) - smallWidth / 2.0F, PointF.getY(center) - smallHeight / 2.0F, smallWidth, smallHeight), item);
                    break;
                }
            case 6:
            case 8:
                addRectangle(bounds, item);
                break;
            case 7:
                {
                    float left = bounds.x;
                    long topCenter = PointF.pack(bounds.width / 2.0F + left, bounds.y);
                    float bottomLeft = bounds.x;
                    long bottomCenter = PointF.pack(bounds.width / 2.0F + bottomLeft, bounds.y + bounds.height);
                    float leftEdge = bounds.x;
                    float top = bounds.y;
                    long leftCenter = PointMath.offsetPoint(bounds.height, 2.0F, top, leftEdge);
                    float right = bounds.x + bounds.width;
                    float rightTop = bounds.y;
                    long rightCenter = PointMath.offsetPoint(bounds.height, 2.0F, rightTop, right);
                    Lists.add(item.path.figures, Figure.line(topCenter, bottomCenter));
                    Lists.add(item.path.figures, Figure.line(leftCenter, rightCenter));
                    break;
                }
            case 9:
                {
                    addCross(bounds, item);
                    float left = bounds.x;
                    long topCenter = PointF.pack(bounds.width / 2.0F + left, bounds.y);
                    float bottomLeft = bounds.x;
                    long bottomCenter = PointF.pack(bounds.width / 2.0F + bottomLeft, bounds.y + bounds.height);
                    Lists.add(item.path.figures, Figure.line(topCenter, bottomCenter));
                    break;
                }
            case 10:
                {
                    long[] points = new long[3];
                    float left = bounds.x;
                    points[0] = PointF.pack(bounds.width / 2.0F + left, bounds.y);
                    points[1] = PointF.pack(bounds.x + bounds.width, bounds.y + bounds.height);
                    points[2] = PointF.pack(bounds.x, bounds.y + bounds.height);
                    Figure figure = Figure.polygon(points, false, true);
                    Lists.add(item.path.figures, figure);
                    break;
                }
            case 11:
                addCross(bounds, item);
                break;
            default:
                break;
        }
        StrokeStyle stroke = MarkerStyling.createStroke(marker.getFormat(), context.series.getStyle(), seriesIndex, item);
        item.fill = MarkerStyling.createFill(marker.getFormat(), context.series.getStyle(), seriesIndex);
        // The line-only symbols 7, 9 and 11 keep their stroke unset, though createStroke is still
        // called for them; every other symbol gets the stroke.
        if (symbol != 7 && symbol != 11 && symbol != 9) {
            item.stroke = stroke;
        }
        return item;
    }

    public static void addRectangle(RectF rect, GraphicsItem item) {
        Figure figure = Figure.rectangle(rect);
        Lists.add(item.path.figures, figure);
    }

    /**
     * Writes an int holding the character count plus one, then the characters and a two-byte zero.
     * Example: "ab" writes 3 followed by 6 bytes.
     */
    public static void writeLengthPrefixedUnicode(String text, BinaryWriter writer) {
        TextEncoding encoding = Encodings.defaultEncoding;
        writer.writeInt(text.length() + 1);
        writeUnicodeChars(text, writer);
    }

    /**
     * An invisible border has width 0; otherwise an explicit BorderInfo width takes precedence
     * over the border's own line width.
     */
    public static double getBorderWidth(Border border, BorderInfo info) {
        if (!border.isVisible()) {
            return 0.0;
        }
        if (info != null) {
            return info.width;
        }
        return border.getLineWidth();
    }

    /**
     * Signed difference from one packed point to the other along x (horizontal) or y; negative
     * when to lies before from.
     */
    public static float getDistance(long from, long to, boolean horizontal) {
        float toValue;
        float fromValue;
        if (horizontal) {
            toValue = Float.intBitsToFloat((int) to);
            fromValue = Float.intBitsToFloat((int) from);
        } else {
            toValue = PointF.getY(to);
            fromValue = PointF.getY(from);
        }
        return toValue - fromValue;
    }

    /**
     * Builds the final range from a candidate node, falling back to the origin. The candidate is
     * replaced by the origin when it is null, or when it is a marker under the same parent with
     * the same neighbour as the origin in the search direction. The flag is false whenever the
     * origin is used. Otherwise, forward sets it when fromStart holds or the candidate is
     * composite. Backward sets it when fromStart is false and the candidate is either not
     * composite or is a container.
     */
    public static NodeRange createRange(Node start, boolean forward, boolean fromStart, Node origin, Node candidate) {
        if (candidate == null
                || WriterHelpers.isMarkerType(candidate.getNodeType()) && candidate.getParentNode() == origin.getParentNode() && (forward ? candidate.getNextNode() == origin.getNextNode() : candidate.getPreviousNode() == origin.getPreviousNode())) {
            candidate = origin;
        }
        return new NodeRange(candidate, candidate != origin && (forward ? fromStart || candidate.isComposite() : !fromStart && (!candidate.isComposite() || ((InlineContainer) candidate).isContainer())), start,
                origin);
    }

    /**
     * Pairs keys and values by position into a new map; arrays of different length throw before
     * anything is added.
     */
    public static KeyValueMap createMap(String[] keys, int[] values) {
        if (keys.length != values.length) {
            throw new IllegalArgumentException("Length of keys and values arrays must be the same.");
        }
        KeyValueMap map = new KeyValueMap(5);
        for (int i = 0; i < keys.length; i++) {
            map.add(keys[i], values[i]);
        }
        return map;
    }

    /**
     * Writes the header or footer at the index only when it exists and is not linked to the
     * previous section.
     */
    public static void writeHeaderFooter(Section section, int index, SectionWriterContext context) {
        HeaderFooter headerFooter = section.getHeadersFooters().getByIndex(index);
        if (headerFooter != null && !headerFooter.isLinkedToPrevious()) {
            context.writeHeaderFooter(headerFooter);
        }
    }

    /**
     * word2010 selects the w14 prefix and otherwise "a"; default shapes are skipped because
     * writeDefault is false.
     */
    public static void writeShape3DProperties(Shape3D shape3D, DmlWriterContext context, boolean word2010) {
        writeShape3D(word2010 ? "w14" : "a", shape3D, context, false);
    }

    /**
     * Same prefix rule as writeShape3DProperties, for scenes.
     */
    public static void writeScene3DProperties(Scene3D scene, DmlWriterContext context, boolean word2010) {
        writeScene3D(word2010 ? "w14" : "a", scene, context, false);
    }

    /**
     * Writes the text in the given code page followed by one zero byte. With withLength set, a
     * 2-byte prefix holds the character count plus one. Example: "abc" writes prefix 4, then the
     * encoded bytes, then the zero.
     */
    public static void writeNullTerminatedString(BinaryWriter writer, String text, int codePage, boolean withLength) {
        if (withLength) {
            writer.writeShort((short) (text.length() + 1));
        }
        writer.writeBytes(TextEncoding.forCodePage(codePage).getBytes(text));
        writer.writeByte((byte) 0);
    }

    /**
     * Compares two values by which side of reference they fall on. A value above reference comes
     * before one below it. On the same side, the smaller difference comes first. A value exactly
     * at reference is never before. Example with reference 0: (5, -3) gives true, (-3, 5) false,
     * (2, 7) true, (-1, -4) false.
     */
    public static boolean isBefore(double first, double second, double reference) {
        double firstDelta = first - reference;
        double secondDelta = second - reference;
        if (firstDelta != 0.0 && secondDelta != 0.0) {
            if (firstDelta > 0.0 && secondDelta < 0.0) {
                return true;
            }
            if (secondDelta > 0.0 && firstDelta < 0.0) {
                return false;
            }
            if (firstDelta < secondDelta) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prefixes a local name with the cs: chart-style namespace, for example "lnRef" becomes
     * "cs:lnRef".
     */
    public static String qualifyChartStyleName(String name) {
        return StringUtils.format("cs:{0}", name);
    }

    public static boolean hasFrameLevel(LayoutBox box) {
        return getFrameLevel(box) != 0;
    }

    /**
     * Climbs from the box and returns the highest cell (type 8) or line (type 32) box passed
     * before reaching any other kind of box. Boxes of type 16 and 64 are stepped through without
     * being recorded. Returns null when the first box is of another type.
     */
    public static FlowBox findOutermostFlowBox(LayoutBox box) {
        LayoutBox result = null;
        while (true) {
            int boxType = box.getBoxType();
            if (boxType != 8) {
                if (boxType == 16) {
                    box = box.getParentBox();
                    continue;
                }
                if (boxType != 32) {
                    if (boxType != 64) {
                        return (FlowBox) result;
                    }
                    box = box.getParentBox();
                    continue;
                }
            }
            LayoutBox parent = box.getParentBox();
            result = box;
            box = parent;
        }
    }

    /**
     * Turns a text flow value into an orientation: 0, 1, 4, 5 and 7 keep their value and 3 becomes
     * 2. Every other value, 2 and 6 included, throws IllegalArgumentException.
     */
    public static int toTextOrientation(int textFlow) {
        if (textFlow != 0) {
            if (textFlow != 1) {
                if (textFlow != 3) {
                    int orientation = 4;
                    if (textFlow != 4) {
                        orientation = 5;
                        if (textFlow != 5) {
                            if (textFlow != 7) {
                                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: textOrientation");
                            }
                            return 7;
                        }
                    }
                    return orientation;
                }
                return 2;
            }
            return 1;
        }
        return 0;
    }

    /**
     * Returns the direction of (dx, dy) in degrees from 0 up to but not including 360, with
     * negative dy meaning up. Example: (1, -1) gives 45, (1, 1) gives 315, (-1, -1) gives 135. The
     * axis cases are handled first, and (0, 0) falls into the dy == 0 branch and gives 180.
     */
    public static double getDirectionAngle(double dx, double dy) {
        if (dy == 0.0) {
            return dx > 0.0 ? 0 : 180;
        }
        if (dx == 0.0) {
            return dy > 0.0 ? 270 : 90;
        }
        // asin(sqrt(1 / (dx²/dy² + 1))) equals asin(|dy| / hypotenuse), the angle to the x axis
        // between 0 and 90 degrees; the quadrant is then chosen from the signs.
        double angle = Math.toDegrees(Math.asin(Math.sqrt(1.0 / (dx * dx / (dy * dy) + 1.0))));
        if (dx > 0.0) {
            if (dy < 0.0) {
                return angle;
            }
            return 360.0 - angle;
        }
        if (dy < 0.0) {
            return 180.0 - angle;
        }
        return angle + 180.0;
    }

    /**
     * Writes the six header and footer slots in index order 0 to 5; the order sets the order of
     * the references in the output.
     */
    public static void writeHeadersFooters(Section section, SectionWriterContext context) {
        writeHeaderFooter(section, 0, context);
        writeHeaderFooter(section, 1, context);
        writeHeaderFooter(section, 2, context);
        writeHeaderFooter(section, 3, context);
        writeHeaderFooter(section, 4, context);
        writeHeaderFooter(section, 5, context);
    }

    /**
     * Returns the shape's vertical offset. When it is measured relative to kind 1, the section's
     * top margin is subtracted, and any result at or below the margin becomes 0. Example: offset
     * 100 with margin 72 gives 28; offset 50 gives 0.
     */
    public static double getVerticalPosition(ShapeNode shape) {
        double offset = shape.getVerticalOffset();
        if (shape.getVerticalRelativeTo() == 1) {
            Section section = (Section) shape.getAncestor(2);
            if (offset > section.getPageSetup().getTopMargin()) {
                offset -= section.getPageSetup().getTopMargin();
            } else {
                offset = 0.0;
            }
        }
        return offset;
    }

    /**
     * Returns the shape's horizontal position. Alignments 1 and 4 give 0, and 2 centres it at
     * (pageWidth - width) / 2. Alignments 3 and 5 put it at pageWidth - width. Any other alignment
     * uses the offset, minus the left margin and floored at 0 when relative to kind 1. Example:
     * page 612 and width 100 give 256 when centred and 512 for alignment 3.
     */
    public static double getHorizontalPosition(ShapeNode shape) {
        int alignment = shape.getHorizontalAlignment();
        if (alignment != 1) {
            if (alignment != 2) {
                if (alignment != 3) {
                    if (alignment == 4) {
                        return 0.0;
                    }
                    if (alignment != 5) {
                        double offset = shape.getHorizontalOffset();
                        if (shape.getHorizontalRelativeTo() == 1) {
                            Section section = (Section) shape.getAncestor(2);
                            if (offset > section.getPageSetup().getLeftMargin()) {
                                return offset - section.getPageSetup().getLeftMargin();
                            }
                            return 0.0;
                        }
                        return offset;
                    }
                }
                return ((Section) shape.getAncestor(2)).getPageSetup().getPageWidth() - shape.getWidth();
            }
            return (((Section) shape.getAncestor(2)).getPageSetup().getPageWidth() - shape.getWidth()) / 2.0;
        }
        return 0.0;
    }
}
