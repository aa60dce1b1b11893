/*
 * Groups static helpers for detecting supported file content, writing the styles part of a DOCX
 * package, building character-range handlers and OfficeArt records by type code, resolving
 * shape-relative colours and classifying character codes. isDocumentBytes wraps a byte array and
 * hands it to isKnownFormat, which probes image signatures and then a document detector.
 * writeStyles pushes a new part writer onto the DocxBodyWriter, writes document defaults, latent
 * styles and every exportable style, then finishes the part and pops the writer. createRecord
 * unpacks a Triple into createRecordByType, and readOfficeArtRecord reads a header, chooses a
 * record class, then lets that record read its own body.
 */
package app.layout;

import app.codec.*;
import app.graphics.XpsUtils;
import java.io.EOFException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Final and stateless: no field is shared between the helpers, so each method depends only on its
 * arguments and the objects they reach.
 */
public final class DocumentUtils {

    /**
     * Tries the GIF, PNG, JPEG and other-image probes in that order and then the whole-buffer
     * check, returning true at the first match. A null buffer gives false. An EOFException inside
     * a probe, as from a buffer shorter than that signature, counts only as "not this format", and
     * the next probe runs.
     */
    public static boolean isKnownFormat(ByteBuf byteBuf) {
        if (byteBuf == null)
            return false;
        boolean isGifFormat = false;
        try {
            // Each probe starts by rewinding to offset 0, because the previous probe leaves the
            // position wherever its reading stopped.
            byteBuf.seek(0);
            isGifFormat = ImageFormats.isGif(byteBuf);
        } catch (EOFException ignored) { }
        // Returning here skips the later probes, so the first matching format wins.
        if (isGifFormat)
            return true;
        boolean isPngFormat = false;
        try {
            byteBuf.seek(0);
            isPngFormat = ImageFormats.isPng(byteBuf);
        } catch (EOFException ignored) { }
        if (isPngFormat)
            return true;
        boolean isJpegFormat = false;
        try {
            byteBuf.seek(0);
            isJpegFormat = ImageFormats.isJpeg(byteBuf);
        } catch (EOFException ignored) { }
        if (isJpegFormat)
            return true;
        // Same rewind-and-probe pattern as the three image checks above, for the remaining image
        // signatures ImageFormats knows.
        boolean isOtherFormat = false;
        try {
            byteBuf.seek(0);
            isOtherFormat = ImageFormats.isOtherFormat(byteBuf);
        } catch (EOFException ignored) { }
        if (isOtherFormat)
            return true;
        // As a last resort, the whole buffer goes to the document detector. A FormatException
        // there means no match, and the image check on the same bytes decides. An EOFException
        // while reading those bytes yields false.
        try {
            byteBuf.seek(0);
            // Because of the seek just before, readRemaining returns the buffer from its first
            // byte to its end, not just the part after the last probe.
            byte[] array = byteBuf.readRemaining();
            boolean canRead = false;
            try {
                // Only whether detect throws matters here; its return value is not kept.
                FormatDetector.detect(array);
                canRead = true;
            }
            catch (FormatException ignored) { }
            return canRead || ImageFormats.isKnownImage(array);
        }
        catch (EOFException ignored) {
            return false;
        }
    }

    /**
     * Casts the triple's members by position: first to RangeStart, second to RangeContext, third
     * to RangeFormatting. A triple built in another order fails with ClassCastException before any
     * handler is created.
     */
    public static ICharacterRangeHandler createRecord(Triple gaState) {
        return createRecordByType((RangeStart)gaState.first, (RangeContext)gaState.second, (RangeFormatting)gaState.third);
    }

    /**
     * Emits styles.xml in a fixed order: w:docDefaults, then w:latentStyles, then one w:style per
     * exportable style. The new part writer is pushed before any output and popped only after
     * finish, so the docxWriter.xmlWriter reads that follow the push, and the format writers
     * called with docxWriter, all write into this part.
     */
    public static void writeStyles(DocxBodyWriter docxWriter) {
        XmlPartWriter pkgWriter = docxWriter.createPart("styles.xml", "application/vnd.openxmlformats-officedocument.wordprocessingml.styles+xml", docxWriter.getIdGenerator().nextId(6));
        docxWriter.pushWriter(pkgWriter);
        ((XmlTextOutput)pkgWriter.output).setStandalone("\"yes\"");
        pkgWriter.startElement("w:styles");
        // Namespaces are written right after the root element is opened, so they land on w:styles
        // before any child element.
        pkgWriter.writeRootNamespaces();
        StyleSheet document_q = docxWriter.getDocument().styles;
        // Read after pushWriter, so this writer is the one the styles part was just pushed as.
        XmlPartWriter xmlWriter = docxWriter.xmlWriter;
        xmlWriter.startElement("w:docDefaults");
        xmlWriter.startElement("w:rPrDefault");
        // The document's own default run property bag is edited in place here: the two
        // clearIfEquals calls can drop keys 390 and 340 from the stored style sheet, not just from
        // this output.
        PropertyBag list = document_q.defaultRunProperties;
        clearIfEquals(list, 390);
        clearIfEquals(list, 340);
        // The same bag is passed as both arguments.
        RunFormatWriter.write(list, list, docxWriter);
        // Closes w:rPrDefault; the next two endElement calls close w:pPrDefault and then
        // w:docDefaults, so their order must match the three starts above.
        xmlWriter.endElement(false);
        xmlWriter.startElement("w:pPrDefault");
        WriterUtil.writeParagraphFormat(document_q.defaultParagraphProperties, docxWriter);
        xmlWriter.endElement(false);
        xmlWriter.endElement(false);
        LatentStyles document_q_g = docxWriter.getDocument().styles.latentStyles;
        XmlPartWriter latentWriter = docxWriter.xmlWriter;
        latentWriter.startElement("w:latentStyles");
        // Boolean defaults are written as "1" or "0", and the exceptions below compare against
        // these same defaults.
        latentWriter.writeAttribute("w:defLockedState", document_q_g.defaultLocked ? "1" : "0");
        latentWriter.writeIntAttribute("w:defUIPriority", document_q_g.defaultUiPriority);
        latentWriter.writeAttribute("w:defSemiHidden", document_q_g.defaultSemiHidden ? "1" : "0");
        latentWriter.writeAttribute("w:defUnhideWhenUsed", document_q_g.defaultUnhideWhenUsed ? "1" : "0");
        latentWriter.writeAttribute("w:defQFormat", document_q_g.defaultQFormat ? "1" : "0");
        latentWriter.writeIntAttribute("w:count", document_q_g.count);
        // When the document holds no latent style exceptions, loadDefaults fills the document's
        // own list before writing, so the exceptions loop always has entries to write and the
        // document keeps them afterwards.
        if (document_q_g.exceptions.size <= 0) {
            document_q_g.loadDefaults();
        }
        int num = 0;
        // The index is advanced on both the skip path and the normal path; a continue without its
        // own increment would loop forever on the same exception.
        while (num < document_q_g.exceptions.size) {
            LatentStyleException latentException = document_q_g.getException(num);
            // Exceptions whose identifier maps to no name, so the lookup returns the "" fallback,
            // are left out without an element.
            String name = StyleNames.getName(latentException.styleIdentifier, "");
            if (TextUtil.hasText(name)) {
                // Unless the settings ask for all latent styles, identifiers 372 to 375 are
                // skipped.
                if (!docxWriter.settings().exportAllLatentStyles) {
                    int styleIdentifier = latentException.styleIdentifier;
                    if (styleIdentifier == 372 || styleIdentifier == 373 || styleIdentifier == 374 || styleIdentifier == 375) {
                        num++;
                        continue;
                    }
                }
                latentWriter.startElement("w:lsdException");
                latentWriter.writeAttribute("w:name", name);
                boolean locked = latentException.locked;
                // Each attribute is written only when it differs from the default declared on
                // w:latentStyles. For example, with defaultUiPriority 99 an exception with
                // priority 99 gets no w:uiPriority, while one with 39 gets w:uiPriority="39".
                if (locked != document_q_g.defaultLocked) {
                    latentWriter.writeAttribute("w:locked", locked ? "1" : "0");
                }
                boolean semiHidden = latentException.semiHidden;
                if (semiHidden != document_q_g.defaultSemiHidden) {
                    latentWriter.writeAttribute("w:semiHidden", semiHidden ? "1" : "0");
                }
                int uiPriority = latentException.uiPriority;
                if (uiPriority != document_q_g.defaultUiPriority) {
                    latentWriter.writeIntAttribute("w:uiPriority", uiPriority);
                }
                boolean unhideWhenUsed = latentException.unhideWhenUsed;
                if (unhideWhenUsed != document_q_g.defaultUnhideWhenUsed) {
                    latentWriter.writeAttribute("w:unhideWhenUsed", unhideWhenUsed ? "1" : "0");
                }
                boolean qFormat = latentException.qFormat;
                if (qFormat != document_q_g.defaultQFormat) {
                    latentWriter.writeAttribute("w:qFormat", qFormat ? "1" : "0");
                }
                latentWriter.endElement(false);
            }
            num++;
        }
        // Closes w:latentStyles; the style elements that follow are siblings of it under w:styles.
        latentWriter.endElement(false);
        StyleSheet document_q2 = docxWriter.getDocument().styles;
        int i = 0;
        while (i < document_q2.items.size) {
            ElementRef style = document_q2.getItem(i);
            // Styles rejected by shouldExport, checked against the document's style options,
            // produce no element and no references from this part.
            if (TextEncoding.shouldExport(style, docxWriter.getDocument().styleOptions, 9)) {
                xmlWriter = docxWriter.xmlWriter;
                xmlWriter.startElement("w:style");
                int styleType = style.type;
                // Style types missing from the name map are written as "paragraph".
                xmlWriter.writeAttribute("w:type", StyleTypes.names.getOrDefault(styleType, "paragraph"));
                int builtInId = style.builtInId;
                String s;
                // Built-in ids 0, 65, 105 and 107 get w:default="1", id 4094 gets
                // w:customStyle="1", and every other id gets neither attribute.
                if (builtInId != 0 && builtInId != 65 && builtInId != 105 && builtInId != 107) {
                    if (builtInId == 4094) {
                        s = "w:customStyle";
                        xmlWriter.writeAttribute(s, "1");
                    }
                }
                else {
                    s = "w:default";
                    xmlWriter.writeAttribute(s, "1");
                }
                // The style id comes from getFormatName on the style's index; w:basedOn, w:next
                // and w:link below use the same mapping, so their values match the w:styleId of
                // the styles they point to.
                xmlWriter.writeAttribute("w:styleId", docxWriter.getFormatName(style.index));
                xmlWriter.writeValueElement("w:name", StyleNames.getName(style.builtInId, style.name));
                xmlWriter.writeValueElement("w:aliases", style.aliases.join(style, false));
                // w:basedOn is written only when isValidStyleId accepts the base style.
                if (TextEncoding.isValidStyleId(style.getBaseStyle())) {
                    xmlWriter.writeValueElement("w:basedOn", docxWriter.getFormatName(style.getBaseStyle()));
                }
                int nextStyle = style.nextStyle;
                // w:next is left out when it points back to the style itself, so a style that
                // follows itself writes nothing.
                if (nextStyle != style.index && TextEncoding.isValidStyleId(nextStyle)) {
                    xmlWriter.writeValueElement("w:next", docxWriter.getFormatName(style.nextStyle));
                }
                if (TextEncoding.isValidStyleId(style.linkedStyle)) {
                    xmlWriter.writeValueElement("w:link", docxWriter.getFormatName(style.linkedStyle));
                }
                // One call per property, always in this sequence, so the child elements come out
                // in this order for every style.
                xmlWriter.writeFlagElement("w:autoRedefine", style.autoRedefine);
                xmlWriter.writeFlagElement("w:hidden", style.hidden);
                xmlWriter.writeIntValueElement("w:uiPriority", style.uiPriority);
                xmlWriter.writeFlagElement("w:semiHidden", style.semiHidden);
                xmlWriter.writeFlagElement("w:unhideWhenUsed", style.unhideWhenUsed);
                xmlWriter.writeFlagElement("w:qFormat", style.qFormat);
                xmlWriter.writeFlagElement("w:locked", style.locked);
                xmlWriter.writeFlagElement("w:personal", style.personal);
                xmlWriter.writeFlagElement("w:personalCompose", style.personalCompose);
                xmlWriter.writeFlagElement("w:personalReply", style.personalReply);
                int rsid = style.rsid;
                // A zero rsid writes no element; any other value is written as text from
                // Hex.toHexString.
                if (rsid != 0) {
                    char[] hexDigits = HexDigits.chars;
                    xmlWriter.writeValueElement("w:rsid", Hex.toHexString(rsid));
                }
                // When the paragraph format has a collection and that collection is empty, key
                // 1140 is removed from the style's own paragraph format, changing the document and
                // not only the output.
                if (style.paragraphFormat.getCollection() != null && style.paragraphFormat.getCollection().items.size <= 0) {
                    style.paragraphFormat.remove(1140);
                }
                // Type 2 styles get no paragraph properties, but the run properties below are
                // written for every style type.
                if (style.type != 2) {
                    WriterUtil.writeParagraphFormat(style.paragraphFormat, docxWriter);
                }
                RunFormatWriter.write(style.runFormat, style, docxWriter);
                // Type 3 styles are cast to TableStyle and get table, row and cell properties, in
                // that order, followed by one w:tblStylePr per conditional style.
                if (style.type == 3) {
                    TableStyle tableStyle = (TableStyle)style;
                    TableFormatWriter.write(tableStyle.tableProperties, true, true, docxWriter);
                    TableFormatWriter.write(tableStyle.rowProperties, false, true, docxWriter);
                    CellFormatWriter.write(tableStyle.cellProperties, docxWriter);
                    // The double cast turns the raw list returned by toList into a typed list
                    // without any check, so each element is cast to ConditionalStyle only as the
                    // loop reads it.
                    for (ConditionalStyle conditional : (ArrayList<ConditionalStyle>)(ArrayList)tableStyle.getConditionalStyles().toList()) {
                        xmlWriter = docxWriter.xmlWriter;
                        xmlWriter.startElement("w:tblStylePr");
                        // The conditional's type name is written with writeAttributeAlways, so the
                        // attribute is present on every w:tblStylePr.
                        xmlWriter.writeAttributeAlways("w:type", StyleNames.getConditionName(conditional.type));
                        if (conditional.hasParagraphFormat()) {
                            WriterUtil.writeParagraphFormat(conditional.getParagraphFormat(), docxWriter);
                        }
                        if (conditional.hasRunFormat()) {
                            RunFormatWriter.write(conditional.getRunFormat(), conditional.getRunFormat(), docxWriter);
                        }
                        if (conditional.hasTableFormat() || conditional.hasCellFormat()) {
                            TableFormatWriter.write(conditional.getTableFormat(), true, true, docxWriter);
                        }
                        if (conditional.hasRowFormat()) {
                            TableFormatWriter.write(conditional.getRowFormat(), false, true, docxWriter);
                        }
                        if (conditional.hasCellFormat()) {
                            CellFormatWriter.write(conditional.getCellFormat(), docxWriter);
                        }
                        xmlWriter.endElement(false);
                    }
                }
                // Closes the w:style opened for this style, after any w:tblStylePr children.
                xmlWriter.endElement(false);
            }
            ++i;
        }
        // The part is finished before popWriter, which puts back the writer that was current
        // before this method ran.
        pkgWriter.finish();
        docxWriter.popWriter();
    } 

    /**
     * Picks a handler class from startPoint.type, then calls initialize with the same three
     * arguments. Types 1980, 100500, 6301 and 6302 are tested first; codes 0 to 95 go through
     * nested switches whose default branches cover the gaps. Types with no entry, such as 76, 82,
     * 86, anything above 95 or a negative code, raise IllegalArgumentException, and type 1 raises
     * UnsupportedOperationException, so a returned handler is never null. Several classes serve
     * more than one code and are told apart by a constructor argument: codes 81, 5, 75, 6 and 91
     * all build Type5Handler, with 0 to 4 in that order.
     */
    public static ICharacterRangeHandler createRecordByType(RangeStart startPoint, RangeContext ctx, RangeFormatting formatting) {
        ICharacterRangeHandler obj = null;
        int type = startPoint.type;
        if (type == 1980) {
            obj = new Type1980Handler();
        }
        else if (type != 100500) {
            if (type != 6301) {
                if (type != 6302) {
                    // Codes 0 and 2 both map to Type0Handler.
                    switch (type) {
                        case 0: {
                            obj = new Type0Handler();
                            break;
                        }
                        case 1: {
                            throw new UnsupportedOperationException("Should not reach this line.");
                        }
                        case 2: {
                            obj = new Type0Handler();
                            break;
                        }
                        case 3: {
                            obj = new Type3Handler();
                            break;
                        }
                        case 4: {
                            obj = new Type4Handler();
                            break;
                        }
                        case 5: {
                            obj = new Type5Handler(1);
                            break;
                        }
                        case 6: {
                            obj = new Type5Handler(3);
                            break;
                        }
                        case 7: {
                            obj = new Type7Handler();
                            break;
                        }
                        case 8: {
                            obj = new Type8Handler();
                            break;
                        }
                        case 9: {
                            obj = new Type9Handler();
                            break;
                        }
                        case 10: {
                            obj = new Type10Handler();
                            break;
                        }
                        case 11: {
                            obj = new Type11Handler();
                            break;
                        }
                        case 12: {
                            obj = new Type12Handler();
                            break;
                        }
                        case 13: {
                            obj = new Type13Handler();
                            break;
                        }
                        case 14: {
                            obj = new Type14Handler();
                            break;
                        }
                        case 15: {
                            obj = new Type15Handler();
                            break;
                        }
                        case 16: {
                            obj = new Type16Handler();
                            break;
                        }
                        case 17: {
                            obj = new Type17Handler();
                            break;
                        }
                        case 18: {
                            obj = new Type18Handler();
                            break;
                        }
                        case 19: {
                            obj = new Type19Handler();
                            break;
                        }
                        case 20: {
                            obj = new Type20Handler();
                            break;
                        }
                        case 21: {
                            obj = new Type21Handler();
                            break;
                        }
                        case 22: {
                            obj = new Type22Handler();
                            break;
                        }
                        case 23: {
                            obj = new Type23Handler();
                            break;
                        }
                        case 24: {
                            obj = new Type24Handler();
                            break;
                        }
                        case 25: {
                            obj = new Type25Handler();
                            break;
                        }
                        case 26: {
                            obj = new Type26Handler();
                            break;
                        }
                        case 27: {
                            obj = new Type27Handler();
                            break;
                        }
                        case 28: {
                            obj = new Type28Handler();
                            break;
                        }
                        case 29: {
                            obj = new Type29Handler();
                            break;
                        }
                        case 30: {
                            obj = new Type30Handler();
                            break;
                        }
                        case 31: {
                            obj = new Type31Handler();
                            break;
                        }
                        case 32: {
                            obj = new Type32Handler(2);
                            break;
                        }
                        case 33: {
                            obj = new Type33Handler(2);
                            break;
                        }
                        case 34: {
                            obj = new Type34Handler();
                            break;
                        }
                        case 35: {
                            obj = new Type35Handler(2);
                            break;
                        }
                        case 36: {
                            obj = new Type36Handler();
                            break;
                        }
                        case 37: {
                            obj = new Type37Handler();
                            break;
                        }
                        case 38: {
                            obj = new Type38Handler();
                            break;
                        }
                        case 39: {
                            obj = new Type39Handler();
                            break;
                        }
                        case 40: {
                            obj = new Type35Handler(0);
                            break;
                        }
                        case 41: {
                            obj = new Type41Handler(2);
                            break;
                        }
                        case 42: {
                            obj = new Type42Handler();
                            break;
                        }
                        case 43: {
                            obj = new Type43Handler();
                            break;
                        }
                        case 44: {
                            obj = new Type44Handler(0);
                            break;
                        }
                        case 45: {
                            obj = new Type45Handler();
                            break;
                        }
                        case 46: {
                            obj = new Type46Handler();
                            break;
                        }
                        case 47: {
                            obj = new Type47Handler();
                            break;
                        }
                        case 48: {
                            obj = new Type48Handler();
                            break;
                        }
                        case 49: {
                            obj = new Type49Handler();
                            break;
                        }
                        case 50: {
                            obj = new Type35Handler(1);
                            break;
                        }
                        case 51: {
                            obj = new Type51Handler();
                            break;
                        }
                        case 52: {
                            obj = new Type41Handler(0);
                            break;
                        }
                        case 53: {
                            obj = new Type53Handler();
                            break;
                        }
                        case 54: {
                            obj = new Type54Handler();
                            break;
                        }
                        case 55: {
                            obj = new Type55Handler();
                            break;
                        }
                        case 56: {
                            obj = new Type56Handler();
                            break;
                        }
                        case 57: {
                            obj = new Type57Handler();
                            break;
                        }
                        case 58: {
                            obj = new Type58Handler(0);
                            break;
                        }
                        case 59: {
                            obj = new Type59Handler();
                            break;
                        }
                        case 60: {
                            obj = new Type35Handler(3);
                            break;
                        }
                        case 61: {
                            obj = new Type61Handler(2);
                            break;
                        }
                        case 62: {
                            obj = new Type33Handler(3);
                            break;
                        }
                        case 63: {
                            obj = new Type63Handler();
                            break;
                        }
                        case 64: {
                            obj = new Type64Handler();
                            break;
                        }
                        case 65: {
                            obj = new Type58Handler(1);
                            break;
                        }
                        case 66: {
                            obj = new Type44Handler(1);
                            break;
                        }
                        case 67: {
                            obj = new Type67Handler();
                            break;
                        }
                        case 68: {
                            obj = new Type68Handler();
                            break;
                        }
                        case 69: {
                            obj = new Type69Handler();
                            break;
                        }
                        case 70: {
                            obj = new Type33Handler(1);
                            break;
                        }
                        case 71: {
                            obj = new Type41Handler(1);
                            break;
                        }
                        case 72: {
                            obj = new Type72Handler();
                            break;
                        }
                        case 73: {
                            obj = new Type73Handler();
                            break;
                        }
                        case 74: {
                            obj = new Type74Handler();
                            break;
                        }
                        case 75: {
                            obj = new Type5Handler(2);
                            break;
                        }
                        default: {
                            // Only reached for codes outside 0 to 75; codes that none of the
                            // nested switches list fall through to the innermost default and
                            // throw.
                            switch (type) {
                                case 77: {
                                    obj = new Type61Handler(1);
                                    break;
                                }
                                case 78: {
                                    obj = new Type78Handler();
                                    break;
                                }
                                case 79: {
                                    obj = new Type79Handler();
                                    break;
                                }
                                case 80: {
                                    obj = new Type61Handler(0);
                                    break;
                                }
                                case 81: {
                                    obj = new Type5Handler(0);
                                    break;
                                }
                                default: {
                                    switch (type) {
                                        case 83: {
                                            obj = new Type32Handler(0);
                                            break;
                                        }
                                        case 84: {
                                            obj = new Type84Handler();
                                            break;
                                        }
                                        case 85: {
                                            obj = new Type85Handler();
                                            break;
                                        }
                                        default: {
                                            switch (type) {
                                                case 87: {
                                                    obj = new Type32Handler(1);
                                                    break;
                                                }
                                                case 88: {
                                                    obj = new Type88Handler();
                                                    break;
                                                }
                                                case 89: {
                                                    obj = new Type89Handler();
                                                    break;
                                                }
                                                case 90: {
                                                    obj = new Type90Handler();
                                                    break;
                                                }
                                                case 91: {
                                                    obj = new Type5Handler(4);
                                                    break;
                                                }
                                                case 92: {
                                                    obj = new Type33Handler(0);
                                                    break;
                                                }
                                                case 93: {
                                                    obj = new Type93Handler();
                                                    break;
                                                }
                                                case 94: {
                                                    obj = new Type94Handler();
                                                    break;
                                                }
                                                case 95: {
                                                    obj = new Type41Handler(3);
                                                    break;
                                                }
                                                default: {
                                                    throw new IllegalArgumentException();
                                                }
                                            }
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
                else {
                    obj = new Type6302Handler();
                }
            }
            else {
                obj = new Type6301Handler();
            }
        }
        else {
            obj = new Type100500Handler();
        }
        // initialize is called on every handler before it is returned, so callers get handlers
        // that are already set up with the range start, context and formatting.
        obj.initialize(startPoint, ctx, formatting);
        return obj;
    }

    /**
     * Removes key only when it is present and its value, cast to int, equals 127. For example, a
     * bag holding 390 mapped to 127 loses that entry, while 390 mapped to 5 is kept. A stored
     * value that cannot be cast to Integer throws ClassCastException.
     */
    public static void clearIfEquals(PropertyBag bagObject, int key) {
        int val = 127;
        if (bagObject.has(key) && (int)bagObject.get(key) == val) {
            // prepareForChange runs before indexOf, so the index used for removeAt is taken from
            // the bag as it stands after that call.
            bagObject.prepareForChange();
            int c = bagObject.indexOf(key);
            if (c >= 0)
                bagObject.removeAt(c);
        }
    }

    /**
     * Builds a group shape with a 10 by 10 local coordinate space, fitted to 9 by 9, and fills it
     * with a 10 by 10 shape of type 3. When writeImgMark is true it adds a 5 by 5 shape at 2.5,
     * 2.5, so it spans 2.5 to 7.5 on each axis and sits centred in the 10 by 10 space. The group
     * is saved through a StyleTarget with RenderOptions(101) into a fresh ByteBuf, and that
     * buffer's bytes are returned.
     */
    public static byte[] renderPlaceholderImage(Document2 document, boolean writeImgMark) {
        GroupShape groupShape = new GroupShape(document);
        groupShape.fitSizeTo(9.0, 9.0);
        // Sets the group's local coordinate size; the child sizes and offsets below are measured
        // in these units.
        groupShape.setLocalSize(XpsUtils.packLongs(10, 10));
        AbstractShape imgShape = new Shape(document, 3);
        imgShape.setWidth(10.0);
        imgShape.setHeight(10.0);
        // Inserting after the current last child appends, so the optional mark is added after the
        // full-size shape and comes later in the child order.
        groupShape.insertChild(imgShape, groupShape.lastChild, true);
        if (writeImgMark) {
            Shape imgMarkShape = new Shape(document, 3);
            imgMarkShape.setWidth(5.0);
            imgMarkShape.setHeight(5.0);
            imgMarkShape.setX(5.0 / 2.0);
            imgMarkShape.setY(5.0 / 2.0);
            imgMarkShape.setColor(-16777216);
            imgMarkShape.setVisible(true);
            groupShape.insertChild(imgMarkShape, groupShape.lastChild, true);
        }
        StyleTarget graphics = new StyleTarget(groupShape);
        ByteBuf stream = new ByteBuf(0);
        graphics.save(stream, new RenderOptions(101));
        return app.render.DocumentUtils.readAllBytes(stream);
    }

    /**
     * Tests only the language of the current culture's locale, so any region with language "ar"
     * gives true and every other language gives false.
     */
    public static boolean isArabicLocale() {
        ValueHolder<CultureInfo> scriptCodeProperty = CultureState.current;
        CultureInfo tag = CultureProvider.getCurrentCulture();
        Locale appearance = tag.getLocale();
        return "ar".equals(appearance.getLanguage());
    }

    /**
     * Null or empty input gives false without building a buffer. Otherwise the bytes are wrapped
     * and checked by isKnownFormat, and the finally block disposes the wrapper whether the check
     * returns or throws.
     */
    public static boolean isDocumentBytes(byte[] buffer) {
        if (buffer == null || buffer.length == 0)
            return false;
        ByteBuf stream = new ByteBuf(buffer, true);
        try {
            return isKnownFormat(stream);
        } finally {
            stream.dispose();
        }
    }

    /**
     * Reads the header first, which advances the stream to the start of the body. A length that is
     * negative or runs past the end of the stream is replaced by the bytes that remain, with a
     * warning. For example, at position 100 in a 150-byte stream a declared length of 80 becomes
     * 50. The record class comes from the header type, and unknown or unsupported types get an
     * IntArrayField(0) and a warning, so reading can go on past them.
     */
    public static OfficeArtRecord readOfficeArtRecord(RecordReader stream, LogContext logContext) {
        RecordHeader header = new RecordHeader(stream);
        SeekableStream source = stream.stream;
        if (header.length < 0 || source.getPosition() + header.length > source.getLength()) {
            WriterUtil.warn(logContext, 16777216, 10, "Invalid OfficeArt record length, corrected.");
            header.length = (int)(source.getLength() - source.getPosition());
        }
        OfficeArtRecord record;
        int type = header.recordType;
        // Nested switches cover the scattered type codes. Some codes share a class: 61466 to 61468
        // give OfficeArtF01ARecord, and 61469 to 61471 and 61481 to 61482 give
        // OfficeArtF01DRecord. OfficeArtF00BRecord, OfficeArtF00DRecord, PairRecord and
        // IntArrayField are reused with different constructor arguments.
        switch (type) {
            case 61440: {
                record = new OfficeArtF000Record();
                break;
            }
            case 61441: {
                record = new OfficeArtF001Record();
                break;
            }
            case 61442: {
                record = new OfficeArtF002Record();
                break;
            }
            case 61443: {
                record = new OfficeArtF003Record();
                break;
            }
            case 61444: {
                record = new OfficeArtF004Record();
                break;
            }
            case 61445: {
                record = new OfficeArtF005Record();
                break;
            }
            case 61446: {
                record = new OfficeArtF006Record();
                break;
            }
            case 61447: {
                record = new OfficeArtF007Record();
                break;
            }
            case 61448: {
                record = new OfficeArtF008Record();
                break;
            }
            case 61449: {
                record = new OfficeArtF009Record();
                break;
            }
            case 61450: {
                record = new OfficeArtF00ARecord();
                break;
            }
            case 61451: {
                record = new OfficeArtF00BRecord(false);
                break;
            }
            default: {
                switch (type) {
                    case 61453: {
                        record = new OfficeArtF00DRecord(0);
                        break;
                    }
                    case 61460:
                        record = new PairRecord(1);
                        break;
                    case 61463: {
                        record = new PairRecord(0);
                        break;
                    }
                    case 61720: {
                        record = new IntArrayField(0);
                        break;
                    }
                    case 61722: {
                        WriterUtil.warn(logContext, 16777216, 10, "ColorMru OfficeArt record is not supported, ignored.");
                        record = new IntArrayField(0);
                        break;
                    }
                    case 61730: {
                        record = new OfficeArtF00BRecord(false);
                        break;
                    }
                    default: {
                        switch (type) {
                            case 61455: {
                                record = new OfficeArtF00FRecord();
                                break;
                            }
                            case 61456: {
                                record = new OfficeArtF00DRecord(2);
                                break;
                            }
                            case 61457: {
                                record = new OfficeArtF00DRecord(1);
                                break;
                            }
                            case 61458: {
                                record = new OfficeArtF012Record();
                                break;
                            }
                            default: {
                                switch (type) {
                                    case 61466:
                                    case 61467:
                                    case 61468:
                                        record = new OfficeArtF01ARecord();
                                        break;
                                    case 61469:
                                    case 61470:
                                    case 61471: {
                                        record = new OfficeArtF01DRecord();
                                        break;
                                    }
                                    default: {
                                        switch (type) {
                                            case 61481:
                                            case 61482:
                                                record = new OfficeArtF01DRecord();
                                                break;
                                            default: {
                                                switch (type) {
                                                    case 61725: {
                                                        WriterUtil.warn(logContext, 16777216, 10, "DeletedPspl OfficeArt record is not supported, ignored.");
                                                        record = new IntArrayField(0);
                                                        break;
                                                    }
                                                    case 61726: {
                                                        record = new IntArrayField(1);
                                                        break;
                                                    }
                                                    default: {
                                                        WriterUtil.warn(logContext, 16777216, 10, "Unknown OfficeArt record 0x{0:x4} found, ignored.", type);
                                                        record = new IntArrayField(0);
                                                        break;
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            }
        }
        // The header, with its possibly corrected length, and the log context are attached before
        // read is called, so read sees them.
        record.header = header;
        record.logContext = logContext;
        // The position after the header is recorded so the bytes consumed by read can be compared
        // with the declared length.
        int start = (int)stream.stream.getPosition();
        record.read(stream);
        int n = (int)stream.stream.getPosition() - start;
        // A mismatch is reported only when a log context exists. Either way the record is returned
        // and the stream is left wherever read stopped, not moved to the declared end.
        if (n != record.header.length && record.logContext != null)
            WarningReporter.report(16777216, 10, "Read wrong number of bytes from OfficeArt record, ignored.", record.logContext);
        return record;
    }

    /**
     * Colours whose alpha is 239 are references: blue selects the source colour, green selects how
     * it is changed, and red gives the amount. Colours with any other alpha are returned
     * unchanged.
     */
    public static Color2 resolveColor(Color2 color, Shape curShape) {
        Color2 clrSecond;
        // Colours flagged with 239 refer to another colour of the shape.
        if (color.getAlpha() != 239)
            return color;
        // 240 takes the fill colour. 241 takes the group's inset-right colour when isFlipped2
        // holds and that colour exists, and the fill colour otherwise. 242 takes the group's
        // inset-right colour when it exists, and the fill colour otherwise. 243 takes the shadow
        // colour. Any other value keeps the flagged colour itself.
        switch (color.getBlue()) {
            case 240: {
                clrSecond = curShape.ensureFill().getColor();
                break;
            }
            case 241: {
                if (curShape.isFlipped2() && curShape.getGroup() != null && curShape.getGroup().getInsetRight() != null)
                    clrSecond = curShape.getGroup().getInsetRight();
                else
                    clrSecond = curShape.ensureFill().getColor();
                break;
            }
            case 242: {
                if (curShape.getGroup() != null && curShape.getGroup().getInsetRight() != null)
                    clrSecond = curShape.getGroup().getInsetRight();
                else
                    clrSecond = curShape.ensureFill().getColor();
                break;
            }
            case 243: {
                clrSecond = curShape.getShadowColor();
                break;
            }
            default: {
                clrSecond = color;
                break;
            }
        }
        // The source colour is now fixed, and the flagged colour's green byte picks the change
        // applied to it.
        double amount = 0.0;
        Color2 clrResult = null;
        // Green 1 darkens by (255 - red) / 255 of the HSV value; for example, red 191 gives about
        // 0.25, so a value of 200 drops to about 150. Green 2 moves HSL lightness toward 1 by that
        // fraction, so lightness 0.4 with red 128 becomes about 0.7. Green 3 adds red to each
        // channel. Any other green returns the source colour unchanged.
        switch (color.getGreen()) {
            case 1: {
                amount = (255.0 - color.getRed()) / 255.0;
                HsvColor hsv = new HsvColor(clrSecond);
                hsv.value = MathUtil.toIntSafe(MathUtil.clamp(hsv.value - amount * hsv.value, 255.0));
                clrResult = hsv.toColor();
                break;
            }
            case 2: {
                amount = (255.0 - color.getRed()) / 255.0;
                HslColor hsbColor = new HslColor(clrSecond);
                hsbColor.setLightness(hsbColor.lightness + (1.0 - hsbColor.lightness) * amount);
                clrResult = hsbColor.toColor();
                break;
            }
            case 3: {
                // The same red byte is added to each channel of the source and clamped to 0 to
                // 255, so red 40 on a channel of 230 gives 255.
                int blue = (int)MathUtil.clampFloat(color.getRed() + clrSecond.getBlue(), 0.0F, 255.0F);
                int green = (int)MathUtil.clampFloat(color.getRed() + clrSecond.getGreen(), 0.0F, 255.0F);
                int red = (int)MathUtil.clampFloat(color.getRed() + clrSecond.getRed(), 0.0F, 255.0F);
                // The result is built with 255 as its first argument and the clamped channels
                // passed in blue, green, red order.
                clrResult = new Color2(255, blue, green, red);
                break;
            }
            default: {
                clrResult = clrSecond;
                break;
            }
        }
        return clrResult;
    }



    /**
     * True when PointCodec.matches accepts the code for any of the three categories 1, 41 or 32,
     * tested in that order.
     */
    public static boolean isSpecialCharacter(int c) {
        return app.text.PointCodec.matches(c, 1) 
                || app.text.PointCodec.matches(c, 41) 
                || app.text.PointCodec.matches(c, 32);
    }

    /**
     * Accepts exactly two codes, 13 and 1037; every other value gives false.
     */
    public static boolean isParagraphMark(int c) {
        return c == 13 || c == 1037;
    }

    public static boolean isSectionBreak(int c) {
        return c == 18 || c == 1042;
    }

    /**
     * Accepts seven codes. The codes accepted by isRightToLeftCode and isTextFlagged are all part
     * of this set; 17 and 1041 make up the rest.
     */
    public static boolean isListCode(int c) {
        return c == 17
            || c == 1028
            || c == 1041
            || c == 2052
            || c == 3076
            || c == 4100
            || c == 5124;
    }

    /**
     * Three of the list codes, 1028, 3076 and 5124, are treated as right-to-left.
     */
    public static boolean isRightToLeftCode(int c) {
        return c == 1028 || c == 3076 || c == 5124;
    }

    /**
     * Two of the list codes, 2052 and 4100, are flagged here; none of them overlaps the
     * right-to-left set.
     */
    public static boolean isTextFlagged(int c) {
        return c == 2052 || c == 4100;
    }


    
}
