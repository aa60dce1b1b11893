/*
 * Loads a zip-packaged word-processing document into the shared DocumentContext: the font table,
 * settings and web settings parts first, then the theme, styles, numbering, comments, glossary and
 * the main body, and finally a fixed series of finishing passes. onDocumentStart drives this whole
 * sequence in one call, and subclasses supply only readMainPart. Parts are read through a stack of
 * XmlReader objects. Opening a related part pushes the current reader and makes the new one
 * current, and popReader restores the previous one, so every successful open must be matched by
 * one pop. Relationship ids, external-link checks and image lookups all resolve against whichever
 * reader is current, and prepared image bytes are cached by part name.
 */
package app.layout;

import core.ByteArrays;
import app.codec.ByteBuf;
import app.codec.ByteSink;
import core.Convert;
import core.CoreUtils;
import core.FileFormats;
import core.FlagSet;
import core.HexParser;
import core.ImageCodec;
import app.codec.ImageFormats;
import app.codec.ImageInfo;
import core.IntMap;
import core.MessageText;
import core.NameIndex;
import core.ObjectStack;
import core.PackageParts;
import core.Part;
import core.Rasterizer;
import core.Streams;
import app.codec.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import model.Nodes;
import util.MapUtils;

public abstract class DocxBodyReader extends ReaderBase implements ContentSource {

    /**
     * Name table for textbox children. readTextbox reads a child only when its name has index 0
     * here, which is the single name txbxContent, and skips every other child whole.
     */
    public static final NameIndex textboxNames = new NameIndex("txbxContent");

    /**
     * Created on first use by getPartCache from the namespace context's part names. It stays null
     * until that first call, so code should read it through getPartCache rather than through this
     * field.
     */
    public PartCache partCache;

    /**
     * Set by the constructor and run once by onDocumentStart, after the three settings-type parts
     * are read and before the hyperlink processor, theme and styles.
     */
    public FieldProcessor fieldProcessor;

    /**
     * Starting part of the load. readerFor always resolves relationship ids relative to this part,
     * whichever reader is current, so the font table, settings and web settings are found as parts
     * related to the main part.
     */
    public Part mainPart;

    /**
     * Package that every part lookup goes through: by name in getPartByName, by resolved target in
     * findPart, and by relationship from a source part in openRelatedPart and getPart.
     */
    public PackageParts packageParts;
    public HyperlinkProcessor hyperlinkProcessor;
    /**
     * Created in onDocumentStart right after the glossary is read and before readMainPart.
     * getFootnoteReference requires it to be non-null, so footnote references can be answered only
     * from the main-part reading onward.
     */
    public FootnoteStore footnotes;

    /**
     * Readers saved by openRelatedPart and openPartReader. popReader takes the top one back as the
     * current reader, or sets the current reader to null when the stack is empty.
     */
    public ObjectStack<XmlReader> readerStack = new ObjectStack<>();

    /**
     * Reader that the parsing code works on. getReader, resolveRelationship and isExternal all go
     * through it, so their answers depend on which part is open at the moment of the call.
     */
    public XmlReader currentReader;

    /**
     * Collects parent links, extended data and the nodes they refer to, keyed by id, while the
     * parts are read. applyDeferredProps copies these values onto style definitions once
     * readMainPart and StyleFixer have run.
     */
    public DeferredProps deferredProps;
    /**
     * Style definitions by integer id. getStyle answers lookups from this map, and the map starts
     * empty with the capacity argument 0.
     */
    public IntMap<StyleDef> styles = new IntMap<>(0);
    /**
     * Filled while the body is read and consumed by processAltChunks, which handles the entries in
     * list order and then clears the list, so a second call finds nothing to do.
     */
    public ArrayList<PendingAltChunk> pendingAltChunks = new ArrayList<>();

    public ArrayList<Integer> numberingIds = new ArrayList<>();
    /**
     * Prepared image bytes keyed by part name, filled by getImageBytes so each part is decoded and
     * prepared once. Every relationship that resolves to no part shares one key, so all such
     * images share one cached placeholder.
     */
    public HashMap<String, byte[]> imageCache = new HashMap<>();

    /**
     * Passes 9 to the base constructor and to the first XmlReader, the same number every XmlReader
     * in this class is built with. The first reader sits on the main part directly, with nothing
     * pushed beneath it, so a pop with an empty stack leaves no reader at all.
     */
    public DocxBodyReader(PackageParts parts, Part part, DocumentContext context, LoadOptions options,
                          NamespaceContext xr, FieldProcessor fields,
                          ContentProcessor lp,
                          HyperlinkProcessor hyperlinks, Handler h) {
        super(context, options, 9, xr, lp, h);

        this.packageParts = parts;
        this.mainPart = part;
        this.fieldProcessor = fields;
        this.hyperlinkProcessor = hyperlinks;

        currentReader = new XmlReader(mainPart, options.xmlSettings, 9, xr);
        // A new DeferredProps is created per reader, so ids collected during one load never mix
        // with those of another load.
        deferredProps = new DeferredProps();
    }

    /**
     * Reads the main part's content. onDocumentStart calls it once, after the theme, styles,
     * numbering, comments, glossary and footnote store are ready and before any finishing pass
     * runs.
     */
    public abstract void readMainPart();

    /**
     * Restores the reader that was current before the last successful openRelatedPart or
     * openPartReader and returns it. With an empty stack the current reader becomes null, so pops
     * must pair exactly with those opens or later reads will fail.
     */
    public final XmlReader popReader() {
        currentReader = readerStack.size() > 0 ? readerStack.pop() : null;
        return currentReader;
    }

    /**
     * Tells whether the part holds data other than XML.
     */
    public static boolean isEmbeddedBinary(Part part) {
        // A missing part is never binary, so getImageBytes falls through to the placeholder for an
        // unresolved relationship.
        if (part == null) {
            return false;
        }
        // A part typed as XML, by content type or by extension, counts as XML even when its stream
        // has bytes.
        if ("application/xml".equals(part.contentType) || "xml".equals(part.getExtension())) {
            return false;
        }
        // Otherwise the octet-stream type is enough on its own, even with an empty stream, and any
        // other type needs a non-empty stream. For example, a part with some other content type
        // and 0 bytes gives false, and getImageBytes then uses the placeholder image.
        return "application/octet-stream".equals(part.contentType) || part.stream.getLength() != 0L;
    }

    @Override
    public final boolean isZipPackage() {
        return true;
    }

    @Override
    public final boolean isFlatXml() {
        throw new IllegalStateException("Not expected to call this.");
    }

    @Override
    public final void flush() {
    }

    @Override
    public final XmlReaderBase getReader() {
        return currentReader;
    }

    @Override
    public final boolean isWordML() {
        throw new IllegalStateException("Not expected to call this.");
    }

    /**
     * Runs the full load in a fixed order. Each of the three side parts is optional: readerFor
     * returns null when the main part has no relationship with that id, and the block is skipped
     * without a pop. The order of the calls after web settings matters, because readMainPart needs
     * the styles, numbering and footnote store built before it, and the finishing passes work on
     * the nodes that it creates.
     */
    public final void onDocumentStart() {
        XmlReader reader;

        // Font table
        if (!loadOptions.isFontTableIgnored()) {
            // getPartName(5) supplies the id that readerFor resolves from the main part. On
            // success the new reader is pushed and stays current until the popReader at the end of
            // this block.
            reader = readerFor(getPartCache().getPartName(5));
            if (reader != null) {
                FontInfoCollection props = getDocument().fonts;
                // Loops over the children of the fonts element. Only children whose name has index
                // 0 in FontTableSupport.NAMES become FontInfo entries, and any other child is
                // skipped whole with its subtree.
                while (reader.readChild("fonts", 0)) {
                    if (FontTableSupport.NAMES.indexOf(reader.getName()) != 0) {
                        reader.skip();
                        continue;
                    }
                    // This is the same object as reader, since readerFor has just made it the
                    // current reader.
                    XmlReader xmlreader = this.currentReader;
                    // A missing name attribute gives an empty font name rather than null, so every
                    // FontInfo has a usable name string.
                    FontInfo fontInfo = new FontInfo(xmlreader.getAttribute("name", ""));
                    // Reads the children of this font entry. Cases 1 to 11 each take one property,
                    // and unknown children are skipped whole.
                    while (xmlreader.readChild("font", 0)) {
                        int embedKind;
                        switch (FontTableSupport.NAMES.indexOf(xmlreader.getName())) {
                            case 1: {
                                fontInfo.setAltName(xmlreader.getAttribute("val", null));
                                continue;
                            }
                            case 2: {
                                String string = xmlreader.getAttribute("val", null);
                                // The panose value is parsed only when the attribute is present
                                // and non-empty, so an empty val leaves the field unset.
                                if (StringUtils.isNotEmpty(string)) {
                                    fontInfo.setPanose(TextEncoding.parsePanose(string));
                                }
                                continue;
                            }
                            case 3: {
                                String string2 = xmlreader.getAttribute("val", null);
                                if (StringUtils.isNotEmpty(string2)) {
                                    // The val is parsed as hex after every x is removed, so 0x80
                                    // becomes 080 and plain 80 stays 80, and both give 128. Only
                                    // when val is absent or empty does the characterSet attribute
                                    // apply: it records the name, sets charsetCode to -1 and marks
                                    // the namespace context as legacy.
                                    String hex = string2.replace("x", "");
                                    fontInfo.setCharset(Convert.parseHex(hex));
                                    continue;
                                }
                                String string3 = xmlreader.getAttribute("characterSet", "");
                                if (StringUtils.isNotEmpty(string3)) {
                                    fontInfo.characterSetName = string3;
                                    if (StringUtils.isNotEmpty(string3)) {
                                        fontInfo.charsetCode = -1;
                                    }
                                    namespaces.markLegacy();
                                }
                                continue;
                            }
                            case 4: {
                                String string7 = xmlreader.getAttribute("val", null);
                                // The family name is looked up in the fontFamilies table, with 0
                                // passed to valueOf as the fallback value.
                                fontInfo.family = ValueNames.fontFamilies.valueOf(string7, 0);
                                continue;
                            }
                            case 5: {
                                // The flag is stored inverted: a true value read here sets
                                // trueType to false, and a false value sets it to true.
                                fontInfo.trueType = !xmlreader.readBoolVal();
                                continue;
                            }
                            case 6: {
                                String string5 = xmlreader.getAttribute("val", null);
                                fontInfo.pitch = EnumValues.pitchNames.valueOf(string5, 0);
                                continue;
                            }
                            case 7: {
                                // A fresh 24-byte signature is allocated for each such element.
                                // Six attributes write hex starting at offsets 0, 4, 8, 12, 16 and
                                // 20, which tile the array in steps of 4, so any attribute that is
                                // absent leaves its slot at zero.
                                fontInfo.signature = new byte[24];
                                while (xmlreader.nextAttribute()) {
                                    switch (FontTableSupport.NAMES.indexOf(xmlreader.getName())) {
                                        case 12:
                                            TextEncoding.writeHex(xmlreader.getValue(), fontInfo.signature, 0);
                                            continue;
                                        case 13:
                                            TextEncoding.writeHex(xmlreader.getValue(), fontInfo.signature, 4);
                                            continue;
                                        case 14:
                                            TextEncoding.writeHex(xmlreader.getValue(), fontInfo.signature, 8);
                                            continue;
                                        case 15:
                                            TextEncoding.writeHex(xmlreader.getValue(), fontInfo.signature, 12);
                                            continue;
                                        case 16:
                                            TextEncoding.writeHex(xmlreader.getValue(), fontInfo.signature, 16);
                                            continue;
                                        case 17:
                                            TextEncoding.writeHex(xmlreader.getValue(), fontInfo.signature, 20);
                                            continue;
                                        default: {
                                            // Unknown attributes are passed over: the name is
                                            // fetched but nothing is stored and nothing is
                                            // reported.
                                            xmlreader.getName();
                                            continue;
                                        }
                                    }
                                }
                                continue;
                            }
                            case 8: {
                                // Four embedded-font children map to kinds 0 to 3. Kinds 0 and 1
                                // call the reader inside their case, while kinds 2 and 3 break out
                                // of the switch to share the call after it, and every other case
                                // continues before reaching that call.
                                FontTableSupport.readEmbeddedFont(this, xmlreader, fontInfo, 0);
                                continue;
                            }
                            case 9: {
                                FontTableSupport.readEmbeddedFont(this, xmlreader, fontInfo, 1);
                                continue;
                            }
                            case 10:
                                embedKind = 2;
                                break;
                            case 11:
                                embedKind = 3;
                                break;
                            default: {
                                xmlreader.skip();
                                continue;
                            }
                        }
                        FontTableSupport.readEmbeddedFont(this, xmlreader, fontInfo, embedKind);
                    }
                    // The font is added only after all of its children are read. Each accepted
                    // entry adds exactly one FontInfo, even an entry with nothing but a name.
                    props.add(fontInfo);
                }
                // Restores the main part's reader. This line is reached only when the font table
                // part opened.
                popReader();
            }
        }

        // Settings
        reader = readerFor(getPartCache().getPartName(8));
        // The settings part id is getPartName(8), resolved from the main part the same way as the
        // font table.
        if (reader != null) {
            DocumentContext context2 = getDocument();
            DocumentProperties properties = context2.properties;
            MathSettings mathSettings = properties.mathSettings;
            CompatibilityOptions compatibilityOptions = properties.compatibility;
            HyphenationOptions hyphenationOptions = properties.hyphenation;
            NamespaceContext context3 = namespaces;

            // These defaults are set before reading, so a settings part that omits those elements
            // still leaves punctuation kerning on and the math view at 1.
            properties.punctuationKerning = true;
            mathSettings.view = 1;
            while (reader.readChild("settings", 0)) {
                switch (SettingsSupport.NAMES.indexOf(reader.getName())) {
                    case 0: {
                        properties.removePersonalInformation = reader.readBoolVal();
                        continue;
                    }
                    case 1: {
                        NamespaceContext ns = namespaces;
                        // Every attribute except the one at index 139 is handed to
                        // readPasswordAttribute with the namespace context. Index 139 sets only
                        // the recommended flag of the write protection.
                        while (reader.nextAttribute()) {
                            if (SettingsSupport.NAMES.indexOf(reader.getName()) != 139) {
                                SettingsSupport.readPasswordAttribute(reader, properties.writeProtection.passwordInfo, ns);
                                continue;
                            }
                            properties.writeProtection.recommended = reader.getBoolValue();
                        }
                        continue;
                    }
                    case 2: {
                        properties.removeDateAndTime = reader.readBoolVal();
                        continue;
                    }
                    case 3: {
                        properties.doNotDisplayPageBoundaries = reader.readBoolVal();
                        continue;
                    }
                    case 4: {
                        properties.protection.recommended = reader.readBoolVal();
                        continue;
                    }
                    case 5:
                    case 6:
                    case 7:
                    case 8: {
                        // Four display-related elements share one helper, which is given this
                        // reader object and the document properties.
                        SettingsExtras.readDisplaySetting(this, properties);
                        continue;
                    }
                    case 9: {
                        properties.summaryLength = reader.readIntVal();
                        continue;
                    }
                    case 10: {
                        properties.displayBackgroundShape = reader.readBoolVal();
                        continue;
                    }
                    case 11: {
                        properties.printPostScriptOverText = reader.readBoolVal();
                        continue;
                    }
                    case 12: {
                        properties.printFractionalCharacterWidth = reader.readBoolVal();
                        continue;
                    }
                    case 13: {
                        properties.printFormsData = reader.readBoolVal();
                        continue;
                    }
                    case 14: {
                        properties.embedTrueTypeFonts = reader.readBoolVal();
                        continue;
                    }
                    case 15: {
                        properties.embedSystemFonts = reader.readBoolVal();
                        continue;
                    }
                    case 16: {
                        // The flag is stored inverted: true in the file means saveAllFontGlyphs is
                        // false.
                        properties.saveAllFontGlyphs = !reader.readBoolVal();
                        continue;
                    }
                    case 17: {
                        properties.saveFormsData = reader.readBoolVal();
                        continue;
                    }
                    case 18: {
                        properties.mirrorMargins = reader.readBoolVal();
                        continue;
                    }
                    case 19: {
                        properties.alignBordersAndEdges = reader.readBoolVal();
                        continue;
                    }
                    case 20: {
                        properties.bordersDoNotSurroundHeader = reader.readBoolVal();
                        continue;
                    }
                    case 21: {
                        properties.bordersDoNotSurroundFooter = reader.readBoolVal();
                        continue;
                    }
                    case 22: {
                        // The id attribute is resolved through resolveRelationship, which uses the
                        // current reader. That is the settings part here, so the id is looked up
                        // in the settings part's relationships, not the main part's.
                        properties.attachedTemplate = resolveRelationship(reader.getAttribute("id", null));
                        continue;
                    }
                    case 23: {
                        String string = reader.getAttribute("val", null);
                        int view = SettingValues.stateNames.indexOf(string);
                        // Maps the state index to a view value: 1 gives 4, 3 or 4 give 3, 5 gives
                        // 5, and anything else gives 1, including a name that is not in the table.
                        // For example, index 3 yields 3, while index 2 yields 1, the same as the
                        // default set above.
                        mathSettings.view = view != 1 ? view != 3 && view != 4 ? view != 5 ? 1 : 5 : 3 : 4;
                        continue;
                    }
                    case 24: {
                        // Attribute index 113 sets the zoom type by name, with 0 as the fallback
                        // value. Index 136 parses a percentage through the reader's namespaces,
                        // and any other attribute is reported by name and ignored.
                        while (reader.nextAttribute()) {
                            int n = SettingsSupport.NAMES.indexOf(reader.getName());
                            if (n != 113) {
                                if (n != 136) {
                                    reader.reportUnexpected(65536, 9, reader.getName());
                                    continue;
                                }
                                mathSettings.setZoomPercent(XmlReaderBase.parsePercent(reader.getValue(), reader.namespaces));
                                continue;
                            }
                            String string = reader.getValue();
                            mathSettings.zoomType = SettingValues.zoomTypes.valueOf(string, 0);
                        }
                        continue;
                    }
                    case 25: {
                        mathSettings.hideSpellingErrors = reader.readBoolVal();
                        continue;
                    }
                    case 26: {
                        mathSettings.hideGrammaticalErrors = reader.readBoolVal();
                        continue;
                    }
                    case 27: {
                        properties.gutterAtTop = reader.readBoolVal();
                        continue;
                    }
                    case 28: {
                        properties.linkStyles = reader.readBoolVal();
                        continue;
                    }
                    case 29: {
                        properties.trackRevisions = reader.readBoolVal();
                        continue;
                    }
                    case 30: {
                        properties.doNotTrackMoves = reader.readBoolVal();
                        continue;
                    }
                    case 31: {
                        properties.doNotTrackFormatting = reader.readBoolVal();
                        continue;
                    }
                    case 32: {
                        properties.autoFormatOverride = reader.readBoolVal();
                        continue;
                    }
                    case 33: {
                        properties.styleLockTheme = reader.readBoolVal();
                        continue;
                    }
                    case 34: {
                        properties.styleLockQuickStyles = reader.readBoolVal();
                        continue;
                    }
                    case 35: {
                        properties.showEnvelope = reader.readBoolVal();
                        continue;
                    }
                    case 36: {
                        properties.evenAndOddHeaders = reader.readBoolVal();
                        continue;
                    }
                    case 37: {
                        while (reader.nextAttribute()) {
                            // Index 137 sets the spelling state and index 138 sets the grammar
                            // state. Any other attribute is reported by name.
                            int n = SettingsSupport.NAMES.indexOf(reader.getName());
                            if (n != 137) {
                                if (n != 138) {
                                    reader.reportUnexpected(65536, 9, reader.getName());
                                    continue;
                                }
                                String string = reader.getValue();
                                // Each state becomes 1 only when the value has index 0 in
                                // stateNames, and any other value, including an unknown one, gives
                                // 0.
                                properties.grammarState = SettingValues.stateNames.indexOf(string) != 0 ? 0 : 1;
                                continue;
                            }
                            String string = reader.getValue();
                            properties.spellingState = SettingValues.stateNames.indexOf(string) != 0 ? 0 : 1;
                        }
                        continue;
                    }
                    case 38: {
                        mathSettings.formsDesign = reader.readBoolVal();
                        continue;
                    }
                    case 39: {
                        properties.saveThroughXslt = resolveRelationship(reader.getAttribute("id", null));
                        continue;
                    }
                    case 40: {
                        properties.bookFoldRevPrinting = reader.readBoolVal();
                        continue;
                    }
                    case 41: {
                        String string = reader.getAttribute("val", null);
                        properties.documentType = SettingValues.documentTypes.valueOf(string, 0);
                        continue;
                    }
                    case 42: {
                        // Caption definitions are read by a shared element reader straight into
                        // the properties' caption collection.
                        ElementReaders.captionsReader.read(this, properties.captions);
                        continue;
                    }
                    case 43: {
                        MathProperties mathProperties = properties.mathProperties;
                        // Reads the children of mathPr. The measures go through readMeasure with
                        // the namespace context captured as context3 when the settings block
                        // began, and unknown children are skipped whole.
                        while (reader.readChild("mathPr", 0)) {
                            switch (SettingsSupport.NAMES.indexOf(reader.getName())) {
                                case 120: {
                                    String string = reader.getAttribute("val", null);
                                    mathProperties.breakBinary = SettingValues.breakBinaryValues.valueOf(string, 0);
                                    continue;
                                }
                                case 121: {
                                    String string = reader.getAttribute("val", null);
                                    mathProperties.breakBinarySub = SettingValues.breakBinarySubValues.valueOf(string, 0);
                                    continue;
                                }
                                case 122: {
                                    String string = reader.getAttribute("val", null);
                                    // Unlike the two break settings above, justification passes 1
                                    // as the fallback value to valueOf, not 0.
                                    mathProperties.defaultJustification = ValueNames.mathJustifications.valueOf(string, 1);
                                    continue;
                                }
                                case 123: {
                                    mathProperties.smallFraction = reader.readBoolVal();
                                    continue;
                                }
                                case 124: {
                                    mathProperties.leftMargin = reader.readMeasure(context3);
                                    continue;
                                }
                                case 125: {
                                    mathProperties.setIntegralLimits(ValueNames.parseLimitLocation(reader.getAttribute("val", null)));
                                    continue;
                                }
                                case 126: {
                                    mathProperties.rightMargin = reader.readMeasure(context3);
                                    continue;
                                }
                                case 127: {
                                    mathProperties.preSpacing = reader.readMeasure(context3);
                                    continue;
                                }
                                case 128: {
                                    mathProperties.setFont(reader.getAttribute("val", null));
                                    continue;
                                }
                                case 129: {
                                    mathProperties.setNaryLimits(ValueNames.parseLimitLocation(reader.getAttribute("val", null)));
                                    continue;
                                }
                                case 130: {
                                    mathProperties.interSpacing = reader.readMeasure(context3);
                                    continue;
                                }
                                case 131: {
                                    mathProperties.intraSpacing = reader.readMeasure(context3);
                                    continue;
                                }
                                case 132: {
                                    mathProperties.postSpacing = reader.readMeasure(context3);
                                    continue;
                                }
                                case 133: {
                                    mathProperties.displayDefault = reader.readBoolVal();
                                    continue;
                                }
                                case 134: {
                                    mathProperties.wrapIndent = reader.readMeasure(context3);
                                    continue;
                                }
                                case 135: {
                                    mathProperties.wrapRight = reader.readBoolVal();
                                    continue;
                                }
                                default: {
                                    reader.skip();
                                    continue;
                                }
                            }
                        }
                        continue;
                    }
                    case 44: {
                        properties.bookFoldPrinting = reader.readBoolVal();
                        continue;
                    }
                    case 45: {
                        properties.strictFirstAndLastChars = reader.readBoolVal();
                        continue;
                    }
                    case 46: {
                        String string = reader.getAttribute("val", null);
                        // A non-empty hex val replaces the filter's value. A new FlagSet is then
                        // built from that value, with the extra argument 4, and replaces the old
                        // filter, so attribute updates below go to the new object. Each recognized
                        // attribute passes its boolean with a single mask to flags.set; for
                        // example, index 98 uses mask 1 and index 111 uses mask 8192.
                        if (StringUtils.isNotEmpty(string)) {
                            FlagSet filter = properties.styleFilter;
                            filter.value = Convert.parseHex(string);
                        }
                        FlagSet flags = new FlagSet(properties.styleFilter.value, 4);
                        properties.styleFilter = flags;
                        NamespaceContext readerNamespaces = reader.namespaces;
                        while (reader.nextAttribute()) {
                            boolean recognized;
                            switch (SettingsSupport.NAMES.indexOf(reader.getName())) {
                                case 98:
                                    flags.set(1, reader.getBoolValue());
                                    recognized = true;
                                    break;
                                case 99:
                                    flags.set(32768, reader.getBoolValue());
                                    recognized = true;
                                    break;
                                case 100:
                                    flags.set(4096, reader.getBoolValue());
                                    recognized = true;
                                    break;
                                case 101:
                                    flags.set(2, reader.getBoolValue());
                                    recognized = true;
                                    break;
                                case 102:
                                    flags.set(1024, reader.getBoolValue());
                                    recognized = true;
                                    break;
                                case 103:
                                    flags.set(512, reader.getBoolValue());
                                    recognized = true;
                                    break;
                                case 104:
                                    flags.set(256, reader.getBoolValue());
                                    recognized = true;
                                    break;
                                case 105:
                                    flags.set(2048, reader.getBoolValue());
                                    recognized = true;
                                    break;
                                case 106:
                                    flags.set(32, reader.getBoolValue());
                                    recognized = true;
                                    break;
                                case 107:
                                    flags.set(4, reader.getBoolValue());
                                    recognized = true;
                                    break;
                                case 108:
                                    flags.set(64, reader.getBoolValue());
                                    recognized = true;
                                    break;
                                case 109:
                                    flags.set(8, reader.getBoolValue());
                                    recognized = true;
                                    break;
                                case 110:
                                    flags.set(128, reader.getBoolValue());
                                    recognized = true;
                                    break;
                                case 111:
                                    flags.set(8192, reader.getBoolValue());
                                    recognized = true;
                                    break;
                                case 112:
                                    flags.set(16384, reader.getBoolValue());
                                    recognized = true;
                                    break;
                                default:
                                    // Unknown attributes here are reported by their value rather
                                    // than by their name, unlike the other attribute loops in this
                                    // method.
                                    reader.reportUnexpected(16777216, 9, reader.getValue());
                                    recognized = false;
                                    break;
                            }
                            // Any recognized filter attribute marks the namespace context as
                            // legacy, whatever its boolean value is.
                            if (recognized) {
                                readerNamespaces.markLegacy();
                            }
                        }
                        continue;
                    }
                    case 47: {
                        String string = reader.getAttribute("val", null);
                        NamespaceContext ns = namespaces;
                        int sortMethod;
                        // The first character of val decides the format, so the code relies on the
                        // attribute being present and non-empty. A value starting with a digit is
                        // parsed as a number and converted by sortMethodFromCode. Any other value
                        // is looked up by name with fallback 2 and marks the context as legacy.
                        if (Character.isDigit(string.charAt(0))) {
                            sortMethod = EnumValues.sortMethodFromCode(Convert.parseInt(string));
                        } else {
                            ns.markLegacy();
                            sortMethod = SettingValues.sortMethods.valueOf(string, 2);
                        }
                        properties.styleSortMethod = sortMethod;
                        continue;
                    }
                    case 48: {
                        properties.savePreviewPicture = reader.readBoolVal();
                        continue;
                    }
                    case 49: {
                        properties.doNotValidateAgainstSchema = reader.readBoolVal();
                        continue;
                    }
                    case 50: {
                        properties.saveInvalidXml = reader.readBoolVal();
                        continue;
                    }
                    case 51: {
                        ProtectionSettings protection = properties.protection;
                        NamespaceContext stream = namespaces;
                        // Indexes 140 to 142 set the edit type, with -1 as the fallback value,
                        // then the enforcement flag and the formatting flag. Every other attribute
                        // is treated as password data and handed to readPasswordAttribute.
                        while (reader.nextAttribute()) {
                            switch (SettingsSupport.NAMES.indexOf(reader.getName())) {
                                case 140: {
                                    String string = reader.getValue();
                                    protection.editType = SettingValues.editTypes.valueOf(string, -1);
                                    continue;
                                }
                                case 141: {
                                    protection.enforcement = reader.getBoolValue();
                                    continue;
                                }
                                case 142: {
                                    protection.formatting = reader.getBoolValue();
                                    continue;
                                }
                                default: {
                                    SettingsSupport.readPasswordAttribute(reader, protection.passwordInfo, stream);
                                    continue;
                                }
                            }
                        }
                        continue;
                    }
                    case 52: {
                        properties.defaultTabStop = reader.readMeasure(context3);
                        continue;
                    }
                    case 53: {
                        hyphenationOptions.autoHyphenation = reader.readBoolVal();
                        continue;
                    }
                    case 54: {
                        hyphenationOptions.consecutiveLimit = reader.readIntVal();
                        continue;
                    }
                    case 55: {
                        hyphenationOptions.zone = reader.readMeasure(context3);
                        continue;
                    }
                    case 56: {
                        // The flag is stored inverted: true in the file turns hyphenateCaps off.
                        hyphenationOptions.hyphenateCaps = !reader.readBoolVal();
                        continue;
                    }
                    case 57: {
                        properties.ignoreMixedContent = reader.readBoolVal();
                        continue;
                    }
                    case 58: {
                        properties.gridHorizontalSpacing = reader.readMeasure(context3);
                        continue;
                    }
                    case 59: {
                        properties.gridVerticalSpacing = reader.readMeasure(context3);
                        continue;
                    }
                    case 60: {
                        properties.gridHorizontalEvery = reader.readIntVal();
                        continue;
                    }
                    case 61: {
                        properties.gridVerticalEvery = reader.readIntVal();
                        continue;
                    }
                    case 62: {
                        // The flag is stored inverted: true in the file sets
                        // useMarginsForGridOrigin to false.
                        properties.useMarginsForGridOrigin = !reader.readBoolVal();
                        continue;
                    }
                    case 63: {
                        properties.gridHorizontalOrigin = reader.readMeasure(context3);
                        continue;
                    }
                    case 64: {
                        properties.gridVerticalOrigin = reader.readMeasure(context3);
                        continue;
                    }
                    case 65: {
                        properties.doNotShadeFormData = reader.readBoolVal();
                        continue;
                    }
                    case 66: {
                        // The flag is stored inverted, overriding the true default set before the
                        // loop: true in the file turns kerning off.
                        properties.punctuationKerning = !reader.readBoolVal();
                        continue;
                    }
                    case 67: {
                        String string = reader.getAttribute("val", null);
                        properties.characterSpacingControl = SettingValues.spacingControls.valueOf(string, 0);
                        continue;
                    }
                    case 68: {
                        properties.printTwoOnOne = reader.readBoolVal();
                        continue;
                    }
                    case 69: {
                        // The same helper reads both character lists, and its result is stored as
                        // the after list here and as the before list in the next case.
                        properties.noLineBreaksAfter = SettingsSupport.readLineBreakChars(reader, properties);
                        continue;
                    }
                    case 70: {
                        properties.noLineBreaksBefore = SettingsSupport.readLineBreakChars(reader, properties);
                        continue;
                    }
                    case 71:
                    case 72: {
                        // Both note-property elements share one helper. The element name is passed
                        // along so that the helper can tell the two apart.
                        SettingsSupport.readNoteProperties(this, reader.getName(), properties.noteSettings);
                        continue;
                    }
                    case 73: {
                        NamespaceContext ns = namespaces;
                        // Each known compat child sets one numbered option in
                        // CompatibilityOptions. The mapping from name index to option number is
                        // not in order: for example, 154 sets option 35, 188 sets option 1 and 189
                        // sets option 0, so a new entry must be checked against both numbering
                        // schemes.
                        while (reader.readChild("compat", 0)) {
                            switch (SettingsSupport.NAMES.indexOf(reader.getName())) {
                                case 154:
                                    compatibilityOptions.setOption(35, reader.readBoolVal());
                                    continue;
                                case 155:
                                    compatibilityOptions.setOption(38, reader.readBoolVal());
                                    continue;
                                case 156:
                                    compatibilityOptions.setOption(53, reader.readBoolVal());
                                    continue;
                                case 157:
                                    compatibilityOptions.setOption(45, reader.readBoolVal());
                                    continue;
                                case 158:
                                    compatibilityOptions.setOption(56, reader.readBoolVal());
                                    continue;
                                case 159:
                                    compatibilityOptions.setOption(37, reader.readBoolVal());
                                    continue;
                                case 160:
                                    compatibilityOptions.setOption(15, reader.readBoolVal());
                                    continue;
                                case 161:
                                    compatibilityOptions.setOption(64, reader.readBoolVal());
                                    continue;
                                case 162:
                                    compatibilityOptions.setOption(6, reader.readBoolVal());
                                    continue;
                                case 163:
                                    compatibilityOptions.setOption(58, reader.readBoolVal());
                                    continue;
                                case 164:
                                    compatibilityOptions.setOption(55, reader.readBoolVal());
                                    continue;
                                case 165:
                                    compatibilityOptions.setOption(61, reader.readBoolVal());
                                    continue;
                                case 166:
                                    compatibilityOptions.setOption(42, reader.readBoolVal());
                                    continue;
                                case 167:
                                    compatibilityOptions.setOption(13, reader.readBoolVal());
                                    continue;
                                case 168:
                                    compatibilityOptions.setOption(12, reader.readBoolVal());
                                    continue;
                                case 169:
                                    compatibilityOptions.setOption(43, reader.readBoolVal());
                                    continue;
                                case 170:
                                    compatibilityOptions.setOption(54, reader.readBoolVal());
                                    continue;
                                case 171:
                                    compatibilityOptions.setOption(26, reader.readBoolVal());
                                    continue;
                                case 172:
                                    compatibilityOptions.setOption(47, reader.readBoolVal());
                                    continue;
                                case 173:
                                    compatibilityOptions.setOption(34, reader.readBoolVal());
                                    continue;
                                case 174:
                                    compatibilityOptions.setOption(51, reader.readBoolVal());
                                    continue;
                                case 175:
                                    compatibilityOptions.setOption(60, reader.readBoolVal());
                                    continue;
                                case 176:
                                    compatibilityOptions.setOption(62, reader.readBoolVal());
                                    continue;
                                case 177:
                                    compatibilityOptions.setOption(46, reader.readBoolVal());
                                    continue;
                                case 178:
                                    compatibilityOptions.setOption(33, reader.readBoolVal());
                                    continue;
                                case 179:
                                    compatibilityOptions.setOption(36, reader.readBoolVal());
                                    continue;
                                case 180:
                                    compatibilityOptions.setOption(49, reader.readBoolVal());
                                    continue;
                                case 181:
                                    compatibilityOptions.setOption(39, reader.readBoolVal());
                                    continue;
                                case 182:
                                    compatibilityOptions.setOption(40, reader.readBoolVal());
                                    continue;
                                case 183:
                                    compatibilityOptions.setOption(25, reader.readBoolVal());
                                    continue;
                                case 184:
                                    compatibilityOptions.setOption(21, reader.readBoolVal());
                                    continue;
                                case 185:
                                    compatibilityOptions.setOption(5, reader.readBoolVal());
                                    continue;
                                case 186:
                                    compatibilityOptions.setOption(27, reader.readBoolVal());
                                    continue;
                                case 187:
                                    compatibilityOptions.setOption(19, reader.readBoolVal());
                                    continue;
                                case 188:
                                    compatibilityOptions.setOption(1, reader.readBoolVal());
                                    continue;
                                case 189:
                                    compatibilityOptions.setOption(0, reader.readBoolVal());
                                    continue;
                                case 190:
                                    compatibilityOptions.setOption(18, reader.readBoolVal());
                                    continue;
                                case 191:
                                    compatibilityOptions.setOption(4, reader.readBoolVal());
                                    continue;
                                case 192:
                                    compatibilityOptions.setOption(44, reader.readBoolVal());
                                    continue;
                                case 193:
                                    compatibilityOptions.setOption(32, reader.readBoolVal());
                                    continue;
                                case 194:
                                    compatibilityOptions.setOption(10, reader.readBoolVal());
                                    continue;
                                case 195:
                                    compatibilityOptions.setOption(20, reader.readBoolVal());
                                    continue;
                                case 196:
                                    compatibilityOptions.setOption(17, reader.readBoolVal());
                                    continue;
                                case 197:
                                    compatibilityOptions.setOption(59, reader.readBoolVal());
                                    continue;
                                case 198:
                                    compatibilityOptions.setOption(24, reader.readBoolVal());
                                    continue;
                                case 199:
                                    compatibilityOptions.setOption(28, reader.readBoolVal());
                                    continue;
                                case 200:
                                    compatibilityOptions.setOption(16, reader.readBoolVal());
                                    continue;
                                case 201:
                                    compatibilityOptions.setOption(2, reader.readBoolVal());
                                    continue;
                                case 202:
                                    compatibilityOptions.setOption(7, reader.readBoolVal());
                                    continue;
                                case 203:
                                    compatibilityOptions.setOption(22, reader.readBoolVal());
                                    continue;
                                case 204:
                                    compatibilityOptions.setOption(11, reader.readBoolVal());
                                    continue;
                                case 205:
                                    compatibilityOptions.setOption(23, reader.readBoolVal());
                                    continue;
                                case 206:
                                    compatibilityOptions.setOption(14, reader.readBoolVal());
                                    continue;
                                case 207:
                                    compatibilityOptions.setOption(57, reader.readBoolVal());
                                    continue;
                                case 208:
                                    compatibilityOptions.setOption(52, reader.readBoolVal());
                                    continue;
                                case 209:
                                    compatibilityOptions.setOption(63, reader.readBoolVal());
                                    continue;
                                case 210:
                                    compatibilityOptions.setOption(65, reader.readBoolVal());
                                    continue;
                                case 211:
                                    compatibilityOptions.setOption(50, reader.readBoolVal());
                                    continue;
                                case 212:
                                    compatibilityOptions.setOption(31, reader.readBoolVal());
                                    continue;
                                case 213:
                                    compatibilityOptions.setOption(8, reader.readBoolVal());
                                    continue;
                                case 214:
                                    compatibilityOptions.setOption(48, reader.readBoolVal());
                                    continue;
                                case 215:
                                    compatibilityOptions.setOption(41, reader.readBoolVal());
                                    continue;
                                case 216:
                                    compatibilityOptions.setOption(30, reader.readBoolVal());
                                    continue;
                                case 217:
                                    compatibilityOptions.setOption(29, reader.readBoolVal());
                                    continue;
                                case 218:
                                    compatibilityOptions.setOption(3, reader.readBoolVal());
                                    continue;
                                // Index 220 fills string, 113 fills string6 and 116 fills string5,
                                // and any other attribute is reported by name. Every such element
                                // marks the context as legacy and is stored as a CompatSetting,
                                // with empty strings for any attributes that are missing.
                                case 219: {
                                    String string = "";
                                    String string6 = "";
                                    String string5 = "";
                                    while (reader.nextAttribute()) {
                                        int n4 = SettingsSupport.NAMES.indexOf(reader.getName());
                                        if (n4 != 113) {
                                            if (n4 != 116) {
                                                if (n4 != 220) {
                                                    reader.reportUnexpected(65536, 9, reader.getName());
                                                    continue;
                                                }
                                                string = reader.getValue();
                                                continue;
                                            }
                                            string5 = reader.getValue();
                                            continue;
                                        }
                                        string6 = reader.getValue();
                                    }
                                    ns.markLegacy();
                                    // Only a setting named compatibilityMode changes the mode, and
                                    // only 11, 12, 14 and 15 are kept. Any other number, such as
                                    // 13, is stored as 0.
                                    if ("compatibilityMode".equals(string)) {
                                        int mode = Convert.parseInt(string6);
                                        switch (mode) {
                                            case 11:
                                            case 12:
                                            case 14:
                                            case 15:
                                                break;
                                            default:
                                                mode = 0;
                                                break;
                                        }
                                        compatibilityOptions.compatibilityMode = mode;
                                    }
                                    compatibilityOptions.settings.add(new CompatSetting(string, string5, string6));
                                    continue;
                                }
                                default:
                                    reader.skip();
                                    continue;
                            }
                        }
                        continue;
                    }
                    case 74: {
                        // Document variables go into the context's variable collection rather than
                        // into the properties object.
                        SettingsSupport.readDocumentVariables(reader, context2.getVariables());
                        continue;
                    }
                    case 75: {
                        // This element sets compat option 66 directly, outside the compat block.
                        compatibilityOptions.setOption(66, reader.readBoolVal());
                        continue;
                    }
                    case 76: {
                        // Index 141 sets the enforced flag, and 221 to 224 set the width, height,
                        // font size and actual-page locks. Any other attribute is reported by
                        // name.
                        while (reader.nextAttribute()) {
                            int n = SettingsSupport.NAMES.indexOf(reader.getName());
                            if (n != 141) {
                                switch (n) {
                                    case 221:
                                        properties.lockWidth = reader.getBoolValue();
                                        continue;
                                    case 222:
                                        properties.lockHeight = reader.getBoolValue();
                                        continue;
                                    case 223:
                                        properties.lockFontSize = reader.getBoolValue();
                                        continue;
                                    case 224:
                                        properties.lockActualPage = reader.getBoolValue();
                                        continue;
                                    default:
                                        reader.reportUnexpected(65536, 9, reader.getName());
                                        continue;
                                }
                            }
                            properties.lockEnforced = reader.getBoolValue();
                        }
                        continue;
                    }
                    case 77: {
                        RsidSettings rsidSettings = properties.rsids;
                        // All three values are parsed as hex through HexParser: index 113 gives
                        // the root value, 231 the previous one and 232 the current one. Any other
                        // attribute is reported.
                        while (reader.nextAttribute()) {
                            int n = SettingsSupport.NAMES.indexOf(reader.getName());
                            if (n != 113) {
                                if (n != 231) {
                                    if (n != 232) {
                                        reader.reportUnexpected(65536, 9, reader.getName());
                                        continue;
                                    }
                                    rsidSettings.current = HexParser.parseInt(reader.getValue(), true);
                                    continue;
                                }
                                rsidSettings.previous = HexParser.parseInt(reader.getValue(), true);
                                continue;
                            }
                            rsidSettings.root = HexParser.parseInt(reader.getValue(), true);
                        }
                        continue;
                    }
                    case 78:
                    case 85:
                    case 86:
                    case 87: {
                        reader.skipSilently();
                        continue;
                    }
                    case 79: {
                        // Only the val attribute is recorded, and null is passed as the second
                        // argument of set.
                        properties.themeFontLanguages.set(reader.getAttribute("val", null), null);
                        continue;
                    }
                    case 80: {
                        String string = null;
                        String string2 = null;
                        String string3 = null;
                        String string4 = null;
                        // Each child whose name has index 115 adds one SchemaReference built from
                        // its four attributes. Other children are skipped whole, and unknown
                        // attributes are reported by value.
                        while (reader.readChild("schemaLibrary", 0)) {
                            if (SettingsSupport.NAMES.indexOf(reader.getName()) != 115) {
                                reader.skip();
                                continue;
                            }
                            while (reader.nextAttribute()) {
                                switch (SettingsSupport.NAMES.indexOf(reader.getName())) {
                                    case 116:
                                        string = reader.getValue();
                                        continue;
                                    case 117:
                                        string2 = reader.getValue();
                                        continue;
                                    case 118:
                                        string3 = reader.getValue();
                                        continue;
                                    case 119:
                                        string4 = reader.getValue();
                                        continue;
                                    default:
                                        reader.reportUnexpected(16777216, 9, reader.getValue());
                                        continue;
                                }
                            }
                            SchemaReference schemaReference = new SchemaReference(string, string2, string3, string4);
                            CoreUtils.add((ArrayList) properties.schemaLibrary.items, schemaReference);
                        }
                        continue;
                    }
                    case 81: {
                        properties.doNotIncludeSubdocsInStats = reader.readBoolVal();
                        continue;
                    }
                    case 82: {
                        properties.doNotAutoCompressPictures = reader.readBoolVal();
                        continue;
                    }
                    case 83:
                    case 84: {
                        // Both attached-data elements are handed to AttachedDataReader together
                        // with the content processor.
                        AttachedDataReader.read(reader, contentProcessor);
                        continue;
                    }
                    case 88: {
                        // Both style names are kept on this reader object, not on the document
                        // properties.
                        this.clickAndTypeStyle = reader.getAttribute("val", null);
                        continue;
                    }
                    case 89: {
                        defaultTableStyle = reader.getAttribute("val", null);
                        continue;
                    }
                    case 90: {
                        properties.forceUpgrade = reader.readBoolVal();
                        continue;
                    }
                    case 91: {
                        properties.doNotEmbedSmartTags = reader.readBoolVal();
                        continue;
                    }
                    case 92: {
                        properties.alwaysMergeEmptyNamespace = reader.readBoolVal();
                        continue;
                    }
                    case 93: {
                        // These extension elements mark the namespace context before their values
                        // are read.
                        context3.markExtension();
                        properties.conflictMode = reader.readBoolVal();
                        continue;
                    }
                    case 94: {
                        // The namespace of the element decides which id is set. URI 21 gives
                        // documentId and URI 20 gives alternateDocumentId, both chosen with the
                        // conformance flag; any other namespace is skipped without marking.
                        if (MessageText.equals(reader.getNamespaceUri(), Namespaces.uri(21, context3.conformance == 2))) {
                            context3.markExtension();
                            properties.documentId = reader.getAttribute("val", null);
                            continue;
                        }
                        if (MessageText.equals(reader.getNamespaceUri(), Namespaces.uri(20, context3.conformance == 2))) {
                            context3.markExtension();
                            properties.alternateDocumentId = reader.getAttribute("val", null);
                            continue;
                        }
                        reader.skip();
                        continue;
                    }
                    case 95: {
                        context3.markExtension();
                        properties.discardImageEditingData = reader.readBoolVal();
                        continue;
                    }
                    case 96: {
                        context3.markExtension();
                        properties.defaultImageDpi = reader.readIntVal();
                        continue;
                    }
                    case 97: {
                        // Custom settings are left to a helper that reads from the reader into the
                        // properties.
                        SettingsExtras.readCustomSetting(reader, properties);
                        continue;
                    }
                    default: {
                        reader.skip();
                        continue;
                    }
                }
            }
            // Restores the main part's reader after the settings loop.
            popReader();
        }

        // Web settings
        reader = readerFor(getPartCache().getPartName(9));
        // Web settings come from getPartName(9) and are read the same way as settings, with
        // unknown children skipped.
        if (reader != null) {
            DocumentContext context4 = getDocument();
            DocumentProperties properties = context4.properties;
            while (reader.readChild("webSettings", 0)) {
                switch (WebSettingsNames.NAMES.indexOf(reader.getName())) {
                    case 0: {
                        // A new frameset of kind 2 is attached to the document before
                        // FramesetReader fills it. The cast requires the context to be a
                        // DocumentContextImpl.
                        Frameset frameset = new Frameset();
                        frameset.kind = 2;
                        ((DocumentContextImpl) context4).frameset = frameset;
                        FramesetReader.read(this, frameset, true);
                        continue;
                    }
                    case 1: {
                        SettingsExtras.readWebDivs(this, 0);
                        continue;
                    }
                    case 2: {
                        properties.htmlEncoding = reader.getAttribute("val", null);
                        continue;
                    }
                    case 3: {
                        // After the boolean is read, any attribute named exactly target sets the
                        // browser target, with 0 as the fallback value, and marks the context as
                        // legacy.
                        properties.optimizeForBrowser = reader.readBoolVal();
                        while (reader.nextAttribute()) {
                            if ("target".equals(reader.getName())) {
                                namespaces.markLegacy();
                                String string = reader.getValue();
                                properties.browserTarget = SettingValues.frameTargets.valueOf(string, 0);
                            }
                        }
                        continue;
                    }
                    case 4: {
                        properties.relyOnVml = reader.readBoolVal();
                        continue;
                    }
                    case 5: {
                        properties.allowPng = reader.readBoolVal();
                        continue;
                    }
                    case 6: {
                        properties.doNotRelyOnCss = reader.readBoolVal();
                        continue;
                    }
                    case 7: {
                        properties.doNotSaveAsSingleFile = reader.readBoolVal();
                        continue;
                    }
                    case 8: {
                        properties.doNotOrganizeInFolder = reader.readBoolVal();
                        continue;
                    }
                    case 9: {
                        properties.doNotUseLongFileNames = reader.readBoolVal();
                        continue;
                    }
                    case 10: {
                        properties.pixelsPerInch = reader.readIntVal();
                        continue;
                    }
                    case 11: {
                        String string = reader.getAttribute("val", null);
                        // Screen size passes 3 as the fallback value to valueOf.
                        properties.targetScreenSize = EnumValues.screenSizes.valueOf(string, 3);
                        continue;
                    }
                    default: {
                        reader.skip();
                        continue;
                    }
                }
            }
            // Restores the main part's reader after the web settings loop.
            popReader();
        }
        // Fields and hyperlinks are processed first, and then the theme, styles, numbering,
        // comments and glossary are read, all before the footnote store and the main body.
        fieldProcessor.process(this);
        hyperlinkProcessor.process(this);
        ThemeReader.read(this);
        StyleReader.read(this);
        NumberingReader.read(this);
        CommentReader.read(this);
        GlossaryReader.read(this);
        footnotes = new FootnoteStore(this);
        readMainPart();
        // Every element gets StyleFixer.fix before the deferred properties are applied, so
        // applyDeferredProps works on the fixed definitions.
        for (ElementRef elementRef : getDocument().getElements()) {
            StyleFixer.fix(elementRef);
        }
        applyDeferredProps();
        finishStyles();
        finishLists();
        finishFields();
        finishBookmarks();
        processAltChunks();
        // The field updater's begin and end bracket the style-link resolution, comments, pending
        // nodes and revisions. Alt chunks are inserted before begin, and finishDocument runs after
        // end.
        getDocument().getFieldUpdater().begin();
        resolveStyleLinks();
        finishComments();
        finishPendingNodes();
        finishRevisions();
        getDocument().getFieldUpdater().end();
        finishDocument();
    }

    public final PartCache getPartCache() {
        // Built once from the namespace context's part names and reused for every later call on
        // this reader.
        if (partCache == null) {
            partCache = new PartCache(namespaces.getPartNames());
        }
        return partCache;
    }

    /**
     * Replaces each pending altChunk node with the body content of its chunk document, handling
     * headers and footers first, and then removes the node and logs a warning. The element
     * collection is frozen before any insertion takes place.
     */
    public final void processAltChunks() {
        if (pendingAltChunks.size() > 0) {
            getDocument().elements.freeze();
            for (int i = 0; i < pendingAltChunks.size(); ++i) {
                PendingAltChunk pendingAltChunk = pendingAltChunks.get(i);
                DocumentContextImpl chunkDocument = pendingAltChunk.chunkDocument;
                ParentNode altChunk = pendingAltChunk.node;
                ContentNode insertionPoint = pendingAltChunk.insertionPoint;
                int formatMode = pendingAltChunk.formatMode;
                boolean mergeEdges = pendingAltChunk.mergeEdges;
                ContentNode parent = altChunk.getParentNode();
                boolean atBodyStart;
                // Node type 3 is a Body, as the cast shows. atBodyStart is true only when the
                // altChunk node is the first child of its body.
                if (parent != null && parent.getNodeType() == 3) {
                    atBodyStart = Nodes.matches(((Body) parent).firstChild, altChunk);
                } else {
                    atBodyStart = false;
                }
                // Header and footer work happens only at the start of a body or for a chunk with
                // more than one section. The chunk's first-section headers and footers are copied
                // into the host section with replace on, using a copier from the chunk to the
                // host.
                if (atBodyStart || chunkDocument.getSections().getCount() > 1) {
                    ChildCopier childCopier = new ChildCopier(chunkDocument, altChunk.getOwnerDocument(), formatMode);
                    Section section = (Section) altChunk.getAncestor(2);
                    if (chunkDocument.getFirstSection().getHeadersFooters().getCount() > 0) {
                        copyChildren(chunkDocument.getFirstSection().getHeadersFooters(), section, childCopier, true);
                    }
                    // When the chunk has several sections and a host section follows, that next
                    // host section's headers and footers are copied back into every chunk section
                    // that is neither linked to the previous one nor empty. This uses a copier
                    // from the host to the chunk, without replace.
                    if (chunkDocument.getSections().getCount() > 1 && section.next != null) {
                        ChildCopier backCopier = new ChildCopier(altChunk.getOwnerDocument(), chunkDocument, formatMode);
                        Section nextSection = (Section) section.next;
                        SectionCollection sections = chunkDocument.getSections();
                        Objects.requireNonNull(sections);
                        ShapeIterator iterator = new ShapeIterator<>(sections);
                        while (iterator.hasNext()) {
                            Section chunkSection = (Section) iterator.next();
                            if (!chunkSection.isLinkedToPrevious() && !chunkSection.isEmpty()) {
                                copyChildren(nextSection.getHeadersFooters(), chunkSection, backCopier, false);
                            }
                        }
                    }
                }
                // In merge mode the previous sibling is captured both as a Paragraph and as an
                // AliasShape, whichever type it is, before the chunk is inserted with format mode
                // 0.
                if (mergeEdges) {
                    Class<Paragraph> clazz = Paragraph.class;
                    ContentNode previous = altChunk.getPreviousSibling();
                    if (!clazz.isInstance(previous)) {
                        previous = null;
                    }
                    Paragraph previousParagraph = (Paragraph) previous;
                    Class<AliasShape> clazz2 = AliasShape.class;
                    ContentNode previous2 = altChunk.getPreviousSibling();
                    if (!clazz2.isInstance(previous2)) {
                        previous2 = null;
                    }
                    AliasShape aliasShape = (AliasShape) previous2;
                    insertAltChunk(chunkDocument, altChunk, 0);
                    if (previousParagraph != null) {
                        Class<Paragraph> clazz3 = Paragraph.class;
                        ContentNode following = previousParagraph.getNextSibling();
                        if (!clazz3.isInstance(following)) {
                            following = null;
                        }
                        Paragraph firstInserted = (Paragraph) following;
                        if (firstInserted != null) {
                            FormatBase format = previousParagraph.paragraphFormat;
                            ParaFormat sourceFormat = firstInserted.paragraphFormat;
                            int[] keys = ParaFormat.NUMBERING_KEYS;
                            format.copyFrom(sourceFormat, keys);
                            if (previousParagraph.paragraphFormat.hasAny(keys)) {
                                previousParagraph.paragraphFormat.copyFrom(firstInserted.paragraphFormat, ParaFormat.STYLE_KEYS);
                            }
                        }
                        // The previous paragraph takes deep clones of the first inserted
                        // paragraph's formats and all of its children. Children are moved from the
                        // end, and each one goes right after insertionPoint, so the order
                        // survives: A, B, C move as C, then B, then A, and end as A, B, C. The
                        // emptied paragraph is then removed.
                        previousParagraph.getItems().clear();
                        if (firstInserted != null) {
                            previousParagraph.paragraphFormat = (ParaFormat) firstInserted.paragraphFormat.deepClone();
                            previousParagraph.runFormat = (RunFormat) firstInserted.runFormat.deepClone();
                            while (firstInserted.hasChildNodes()) {
                                previousParagraph.insertAfter(firstInserted.lastChild, insertionPoint);
                            }
                            previousParagraph.moveSiblings(previousParagraph.next, firstInserted, insertionPoint);
                            firstInserted.remove();
                        }
                    }
                    // The AliasShape case works the same way, but it merges the paragraph that
                    // follows the shape's parent, and it leaves the shape's paragraph formats
                    // unchanged.
                    if (aliasShape != null) {
                        Class<Paragraph> clazz3 = Paragraph.class;
                        ContentNode following = aliasShape.getParentNode().getNextSibling();
                        if (!clazz3.isInstance(following)) {
                            following = null;
                        }
                        Paragraph firstInserted = (Paragraph) following;
                        if (firstInserted != null) {
                            while (firstInserted.hasChildNodes()) {
                                aliasShape.insertAfter(firstInserted.lastChild, insertionPoint);
                            }
                            aliasShape.moveSiblings(aliasShape.getParentNode().next, firstInserted, insertionPoint);
                            Class<Paragraph> clazz4 = Paragraph.class;
                            ParentNode aliasParent = aliasShape.getParentNode();
                            Paragraph target = (Paragraph) (clazz4.isInstance(aliasParent) ? aliasParent : null);
                            if (target != null) {
                                target.getItems().remove(firstInserted.getChild(0));
                            }
                            firstInserted.remove();
                        }
                    }
                } else {
                    // Without merging, the chunk is inserted with the format mode recorded for
                    // this entry.
                    insertAltChunk(chunkDocument, altChunk, formatMode);
                }
                // At the start of a body, a chunk with several sections also has its last
                // section's headers and footers copied with replace into the section that now
                // holds the node.
                if (atBodyStart && chunkDocument.getSections().getCount() > 1) {
                    Section section = (Section) altChunk.getAncestor(2);
                    ChildCopier childCopier = new ChildCopier(chunkDocument, altChunk.getOwnerDocument(), formatMode);
                    copyChildren(chunkDocument.getLastSection().getHeadersFooters(), section, childCopier, true);
                }
                // The altChunk node is removed only after its content has been inserted, and one
                // warning is logged for each chunk.
                altChunk.remove();
                warn(1, 9, "The altChunk is replaced with its content.");
            }
            pendingAltChunks.clear();
        }
    }

    /**
     * Copies each header or footer in source into dest. When dest has none of that type, the
     * imported copy is added. With replace, the existing one is emptied and filled straight from
     * the source. Otherwise an empty paragraph is put at the front of the existing one, and the
     * imported children are prepended last-first, so they end up in order ahead of the new
     * paragraph and the old content.
     */
    public static void copyChildren(NodeCollection source, Section dest, ChildCopier copier, boolean replace) {
        Objects.requireNonNull(source);
        ShapeIterator iterator = new ShapeIterator<>(source);
        while (iterator.hasNext()) {
            PictureShape pictureShape = (PictureShape) iterator.next();
            boolean keepFormatting = true;
            // The import is made before the branch, although only the add and prepend paths use
            // the imported copy.
            ParentNode imported = (PictureShape) copier.importNode(pictureShape, true, null);
            PictureShape existing = dest.getHeadersFooters().getByType(pictureShape.getType());
            if (existing != null) {
                if (replace) {
                    existing.setText("");
                    ImportState state = (ImportState) copier.state;
                    state.source = pictureShape;
                    // Formatting is kept only when the import state's mode is 1 and the copier
                    // does not skip this source. Any other mode drops it.
                    if (state.mode == 1) {
                        Objects.requireNonNull(state.formatter);
                        if (copier.isSkipped(pictureShape)) {
                            keepFormatting = false;
                        }
                    } else {
                        keepFormatting = false;
                    }
                    copier.keepFormatting = keepFormatting;
                    // copyContent, completeImport and releaseState run in that order for each
                    // replaced item, so the copier's state is released before the next one is
                    // imported.
                    copier.copyContent(pictureShape, existing, null);
                    copier.completeImport();
                    copier.releaseState();
                    continue;
                }
                existing.insertBefore(new Paragraph(existing.getOwnerDocument()), existing.firstChild, false);
                while (imported.hasChildNodes()) {
                    existing.prependChild(imported.lastChild);
                }
                continue;
            }
            dest.getHeadersFooters().add(imported);
        }
    }

    /**
     * Copies the chunk document's whole body range, from the first child of the first section's
     * body to the last child of the last section's body, into the altChunk's position.
     * ensureContent runs first so that the last body has a last child. The third argument is the
     * format mode supplied by the callers.
     */
    public static void insertAltChunk(DocumentContextImpl containerSource, ParentNode altChunk, int top) {
        ParentNode lastBody = containerSource.getLastSection().getBody();
        Objects.requireNonNull(lastBody);
        NodeChecks.ensureContent(lastBody);
        AltChunkSource altChunkSource = new AltChunkSource(containerSource.getFirstSection().getBody().firstChild, true, lastBody.lastChild, true);
        AltChunkTarget altChunkTarget = new AltChunkTarget(containerSource, altChunk.getOwnerDocument(), top);
        NodeWriter.insertRange(altChunkSource, altChunk, altChunkTarget, null, 0);
    }

    /**
     * For each page state, looks up the element its definition's styleIndex refers to, and handles
     * only type 4 whose builtinId is not 12. It follows owner links from the linked state and
     * stops on a state that links to itself or has no owner. When the start is missing or a link
     * leads to a missing id, the element's link is pointed at this page state. A linked state with
     * styleIndex 12 gives this definition 12 too.
     */
    public final void resolveStyleLinks() {
        for (PageState pageState : getDocument().pageStates) {
            ElementRef elementRef = getDocument().elements.find(pageState.getDefinition().styleIndex, false);
            if (elementRef == null || elementRef.type != 4 || elementRef.builtinId == 12) continue;
            PageState pageState2 = getDocument().pageStates.getById(elementRef.link.getListId());
            PageState pageState3 = pageState2;
            while (pageState3 != null && pageState3.getOwner() != null) {
                PageState pageState4 = getDocument().pageStates.getById(pageState3.getOwner().link.getListId());
                if (pageState4 != null) {
                    if (pageState4.id == pageState3.id) break;
                    pageState3 = pageState4;
                    continue;
                }
                pageState3 = null;
            }
            if (pageState3 == null) {
                elementRef.link.setListId(pageState.id);
            }
            if (pageState2 == null) continue;
            if (pageState2.getDefinition().styleIndex != 12) continue;
            pageState.getDefinition().setStyleIndex(12);
        }
    }

    @Override
    public byte[] getImageBytes(String string) {
        // The cache key is the resolved part's name, so different relationship ids that point to
        // one part share a single prepared image.
        Part part = findPart(string);
        String string2 = part == null ? "" : part.name;
        byte[] bl = MapUtils.get(imageCache, string2);
        if (bl == null) {
            byte[] image;
            if (isEmbeddedBinary(part)) {
                // When the options ask for it, metafiles are rasterized at the size read from
                // their header. Width and height are packed into one long by packFloats, and the
                // stream is rewound before the copy for rendering is taken.
                if (loadOptions.rasterizeMetafiles && ImageFormats.isMetafile(FileFormats.fromExtension(part.getExtension()))) {
                    ImageInfo pixels = ImageFormats.readInfo(Streams.duplicate(part.stream));
                    long size = CoreUtils.packFloats((float) pixels.width, (float) pixels.height);
                    part.stream.seek(0L);
                    ByteSink copy = Streams.duplicate(part.stream);
                    try {
                        image = Rasterizer.render(copy, size, null);
                    } finally {
                        copy.close();
                    }
                } else {
                    String blob = part.contentType;
                    // Other binary parts are read whole from position 0 into an array of the
                    // stream's length.
                    int length = (int) part.stream.getLength();
                    image = new byte[length];
                    part.stream.seek(0L);
                    part.stream.read(image, 0, length);
                    // A compressed pcz part is inflated and its first 512 bytes are dropped: an
                    // inflated size of 2048 leaves 1536 bytes of image data.
                    if ("image/x-pcz".equals(blob)) {
                        byte[] unpacked = Compression.inflate(image);
                        int remaining = unpacked.length - 512;
                        image = new byte[remaining];
                        ByteArrays.copy(unpacked, 512, image, 0, remaining);
                    }
                    // Formats that need conversion are converted using the info read from the
                    // bytes themselves.
                    if (ImageFormats.needsConversion(image)) {
                        image = ImageFormats.convert(image, ImageFormats.readInfo(new ByteBuf(image, true)));
                    }
                }
            } else {
                image = ImageFormats.placeholder();
            }
            // Every path, including the placeholder, goes through prepareImage before caching, so
            // the cache holds prepared bytes only.
            bl = prepareImage(image);
            MapUtils.put(imageCache, string2, bl);
        }
        return bl;
    }

    public final Part findPart(String relid) {
        // Resolves the id through the current reader and returns null when the target is empty, so
        // findPart never asks the package for an empty name.
        String target = resolveRelationship(relid);
        if (StringUtils.isNotEmpty(target)) {
            return packageParts.findPart(target);
        }
        return null;
    }

    public XmlReader readerFor(String relId) {
        // Always relative to the main part, even while another part's reader is current.
        return openRelatedPart(mainPart, relId);
    }

    public final XmlReader openRelatedPart(Part sink, String relId) {
        // Pushes and switches readers only when the related part exists, so a null return needs no
        // matching pop.
        Part part = packageParts.getRelatedPart(sink, relId);
        if (part == null) {
            return null;
        }
        XmlReader xmlReader = new XmlReader(part, loadOptions.xmlSettings, 9, namespaces);
        this.readerStack.push(currentReader);
        currentReader = xmlReader;
        return xmlReader;
    }

    public final XmlReader openPartReader(String relId) {
        // The id is resolved through the current reader before the new one is pushed. The push
        // happens without checking the lookup result, so every call needs a matching popReader.
        // The XML settings come from the current reader rather than from the load options.
        Part part = getPartByName(resolveRelationship(relId));
        readerStack.push(currentReader);
        return currentReader = new XmlReader(part, currentReader.xmlSettings, 9, namespaces);
    }

    public final Part getPartByName(String name) {
        return packageParts.getPart(name);
    }

    public final Part getPart(Part sourcePart, String relId) {
        return this.packageParts.getRelatedPart(sourcePart, relId);
    }

    @Override
    public final MediaPart loadMedia(String relId) {
        // Returns null when the id does not resolve to a part.
        Part source = findPart(relId);
        if (source == null) {
            return null;
        }
        // Peeks at up to four bytes from position 0 and seeks back, so both decoders see the whole
        // stream. A part shorter than four bytes passes the smaller count to isSupported.
        source.stream.seek(0L);
        ByteSink byteSink = source.stream;
        long startIndex = byteSink.getPosition();
        byte[] dest = new byte[4];
        int bytesRead = byteSink.read(dest, 0, 4);
        byteSink.seek(startIndex);
        if (ImageCodec.isSupported(dest, bytesRead)) {
            ImageCodec imageReader = new ImageCodec(source.stream);
            // Recognized images are decoded here. Anything else is returned as a raw stream with
            // its content type.
            return new ImageMedia(0, imageReader.decode());
        }
        return new StreamMedia(source.stream, source.contentType);
    }

    @Override
    public final Footnote getFootnoteReference(int type, int id) {
        FootnoteStore store = this.footnotes;
        Objects.requireNonNull(store);
        HashMap refs;
        // Type 0 selects footnotes and type 1 endnotes, and any other type throws.
        if (type != 0) {
            if (type != 1) {
                throw new IllegalStateException("Unknown footnote type.");
            }
            refs = store.endnoteRefs;
        } else {
            refs = store.footnoteRefs;
        }
        // An id with no list gives null. Otherwise the first listed footnote that has no parent
        // yet is returned. When every listed footnote already has a parent, the method throws with
        // the several-references message.
        ArrayList list = (ArrayList) MapUtils.get(refs, id);
        Footnote footnote;
        if (list == null) {
            footnote = null;
        } else {
            Iterator iterator = list.iterator();
            do {
                if (!iterator.hasNext()) {
                    throw new IllegalStateException(MessageText.format("There are several references to the footnote with ID {0}.",
                            Integer.valueOf(id)));
                }
                footnote = (Footnote) iterator.next();
            } while (footnote.getParentNode() != null);
        }
        return footnote;
    }

    @Override
    public final StyleDef getStyle(int id) {
        return styles.get(id);
    }

    public final void popBodyContent() {
        // Acts only when the current node is a body. It closes the body, gives the section the
        // collected section-break properties when there are any and the final section properties
        // otherwise, then closes the section.
        if (this.currentNode.getNodeType() == 3) {
            this.closeNode(3);
            ((Section) this.currentNode).sectionProps = this.sectionBreakProps.getCount() > 0 ? this.sectionBreakProps : this.finalSectionProps;
            this.closeNode(2);
        }
    }

    /**
     * Appends an empty paragraph, applies a fresh RunFormat through RunFormatting, and closes the
     * paragraph with node type 8. readBody calls this when text is left over after the last child.
     */
    public final void beginBody(DocumentContext documentSource) {
        Paragraph paragraph = new Paragraph(documentSource);
        this.currentNode.appendChild(paragraph);
        this.currentNode = paragraph;
        RunFormatting.apply(this, new RunFormat());
        this.closeNode(8);
    }

    public final void beginSection(DocumentContext documentSource) {
        // Creates a section with its body only when the current node is not already a body. The
        // current node ends on the new body, so repeated calls add nothing.
        if (this.currentNode.getNodeType() != 3) {
            ParentNode<ContentNode> section = new Section(documentSource);
            this.currentNode.appendChild(section);
            this.currentNode = section;
            Body body = new Body(documentSource);
            section.appendChild(body);
            this.currentNode = body;
        }
    }

    /**
     * Reads every child of the element the reader is on and reports progress by reader position.
     * sectPr children go to readSectionProperties(true), and all others go to the shared body
     * element reader.
     */
    public final void readBody(DocumentContext documentSource) {
        ProgressReporter progress = new ProgressReporter(documentSource, loadOptions);
        beginSection(documentSource);
        String name = currentReader.getName();
        while (currentReader.nextChild(name)) {
            progress.report(currentReader.position, false);
            if ("sectPr".equals(currentReader.getName())) {
                readSectionProperties(true);
                continue;
            }
            ElementReaders.bodyReader.readElement(this);
        }
        if (currentReader.pendingText.length() > 0) {
            beginBody(getDocument());
        }
    }

    @Override
    public String resolveRelationship(String r) {
        // Resolves through the current reader's relationships, so the same id can name different
        // targets depending on which part is open.
        return this.currentReader.relationships.resolve(r);
    }

    /**
     * Walks parentLinks slot by slot, skipping slots with a negative hash, and throws when the
     * map's version changes during the walk. For each link whose key maps to a node, the StyleDef
     * ancestor (type 19) gets the link's done flag, and gets its parent key set when the parent id
     * maps to a node as well. After the last slot, extendedData is applied the same way and the
     * method returns.
     */
    public final void applyDeferredProps() {
        DeferredProps pendingRefs = this.deferredProps;
        IntMap links = pendingRefs.parentLinks;
        Objects.requireNonNull(links);
        int version = links.version;
        int index = -1;
        while (version == links.version) {
            boolean found;
            do {
                found = true;
                index++;
                if (index >= links.count) {
                    found = false;
                    index = -1;
                    break;
                }
            } while (links.hashes[index] < 0);
            if (found) {
                if (index == -1) {
                    throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                }
                int key = links.keys[index];
                if (index == -1) {
                    throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                }
                ParentLink link = (ParentLink) links.values.get(index);
                ContentNode shapeNode = (Paragraph) pendingRefs.nodesById.get(key);
                if (shapeNode != null) {
                    StyleDef styleDef = (StyleDef) shapeNode.getAncestor(19);
                    styleDef.done = link.done;
                    ContentNode parentNode = (Paragraph) pendingRefs.nodesById.get(link.parentId);
                    if (parentNode != null) {
                        styleDef.setParentKey(((StyleDef) parentNode.getAncestor(19)).key);
                    }
                }
                continue;
            }
            DeferredProps extendedRefs = this.deferredProps;
            for (Map.Entry<Integer, ExtendedInfo> entry : extendedRefs.extendedData.entrySet()) {
                int n = entry.getKey().intValue();
                ExtendedInfo info = entry.getValue();
                ContentNode shapeNode = (Paragraph) extendedRefs.nodesById.get(n);
                if (shapeNode != null) {
                    StyleDef styleDef = (StyleDef) shapeNode.getAncestor(19);
                    styleDef.durableId = info.durableId;
                    styleDef.placeholder = info.placeholder;
                    styleDef.utcDate = info.utcDate;
                }
            }
            return;
        }
        throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
    }

    public final void finishPendingNodes() {
        // Completes the pending nodes in list order.
        for (PendingNode pendingNode : this.pendingNodes) {
            pendingNode.complete();
        }
    }

    @Override
    public final boolean isExternal(String rId) {
        // Looks the id up in the current reader's relationship table, so the answer comes from
        // whichever part is open.
        return MapUtils.getRequired(this.currentReader.relationships.table.entries, rId).external;
    }

    @Override
    public final boolean readTextbox(ElementTarget target) {
        // Each txbxContent child gets a new story frame that is popped after its content is read.
        // The method returns false in every case.
        while (currentReader.readChild("textbox", 0)) {
            if (textboxNames.indexOf(currentReader.getName()) != 0) {
                currentReader.skip();
                continue;
            }
            this.storyState.enter();
            readTextboxContent(target);
            this.storyState.frames.pop();
        }
        return false;
    }

    @Override
    public final ElementTarget readDrawing() {
        DrawingReader drawingReader = new DrawingReader();
        drawingReader.owner = this;
        drawingReader.xml = currentReader;
        drawingReader.attributes = new ShapeAttributes();
        drawingReader.shape = null;
        // Name index 1 reads a shape with 0 and index 0 reads one with 3; other children are
        // skipped. Only the last shape read is kept.
        while (drawingReader.xml.readChild("drawing", 0)) {
            int n = DrawingReader.NAMES.indexOf(drawingReader.xml.getName());
            if (n != 0) {
                if (n != 1) {
                    drawingReader.xml.skip();
                    continue;
                }
                drawingReader.readShape(0);
                continue;
            }
            drawingReader.readShape(3);
        }
        ElementTarget shape = drawingReader.shape;
        // The collected attributes are merged into the shape with false. When attribute 4154 is
        // present, the shape is also added to the sub-story list or the main list, depending on
        // the owner's inSubStory flag.
        if (shape != null) {
            drawingReader.attributes.mergeInto(shape.attributes, false);
            if (drawingReader.attributes.has(4154)) {
                ReaderBase owner = drawingReader.owner;
                ElementTarget elementTarget = drawingReader.shape;
                CoreUtils.add(owner.inSubStory ? owner.subStoryShapes : owner.mainShapes, elementTarget);
            }
        }
        return drawingReader.shape;
    }
}
