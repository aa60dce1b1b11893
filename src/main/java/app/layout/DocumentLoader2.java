/*
 * Reads the main document part into a Document2 and then fills it from parts related to that part.
 * Custom XML parts are collected first and settings are loaded. The document element's children
 * are then dispatched to content, body or section handling until the body is popped and loading is
 * finished. Related parts found through part cache keys then supply an identifier, a
 * length-prefixed byte payload, event flags and records, macro entries, toolbar actions and
 * styles. The CustomizationReader keeps the names and definitions its sections collect, so actions
 * and macro indexes are resolved only after the whole part is read; page sizes are clamped last.
 */
package app.layout;

import common.ByteUtils;
import app.codec.FloatBits;
import common.Identifier;
import common.IntUtils;
import common.NameSet;
import common.PackageParts;
import common.Part;
import common.PartRelationship;
import app.codec.ShortUtils;
import common.StringChecks;
import app.codec.StringUtils;
import util.MapUtils;
import app.render.DocumentUtils;
import java.util.ArrayList;
import java.util.Map;

public class DocumentLoader2 extends DocxBodyReader {
  public Document2 document;
  public EventHandler eventHandler;

  public DocumentLoader2(
    PackageParts parts, Part mainPart, Document2 document, ReaderContext context,
    FontTable fonts, XmlReader currentReader, EventHandler eventHandler,
    StyleResolver styles, ParseOptions options
  ) {
    super(parts, mainPart, document, context, fonts, currentReader, eventHandler, styles, options);
    this.document = document;
    this.eventHandler = eventHandler;
  }

  @Override
  public void initDocument() {
    // The reporter may be null; a missing properties part is then passed over without any issue
    // being raised.
    Reporter reporter = context.reporter;
    // Open custom xml parts
    Part mainPart = this.mainPart;
    // A relationship is treated as a custom XML part when its type equals the string at index 21
    // of the part cache.
    for (PartRelationship rel : mainPart.relationships) {
      if (StringUtils.equals(rel.type, getPartCache().get(21))) {
        String target = mainPart.resolveTarget(rel);
        Part customPart = packageParts.find(target);
        // Only parts whose content type is exactly application/xml go on; every other type is
        // skipped without a report.
        if ("application/inkml+xml".equals(customPart.contentType) || !"application/xml".equals(customPart.contentType)) continue;
        Settings settings = new Settings();
        byte[] content = DocumentUtils.readAllBytes(customPart.stream);
        settings.setContent(content);
        String name = getPartCache().get(41);
        Part namePart = packageParts.findRelated(customPart, name);
        // A missing properties part only raises issue (1, 9); the settings are still added,
        // holding just the raw content.
        if (namePart == null) {
          if (reporter != null) {
            Issue issue = new Issue(1, 9, StringUtils.format("Custom XML part properties are missed for {0}.", target));
            reporter.report(issue);
          }
        } else {
          CustomXmlReader.read(namePart.stream, settings, reporter);
        }
        // Parts are added in the order of the main part's relationships.
        FloatBits.add(document.customXmlParts.items, settings);
      }
    }

    DocumentSettingsLoader.load(this);
    // Detect 'xml:space' value
    preserveSpace = "preserve".equals(currentReader.getAttribute("space", ""));
    // BACKGROUND_BODY gives index 0 for background and 1 for body; any other child name starts a
    // new section and is handed to the event handler.
    while (currentReader.isElement("document", 0)) {
      switch (BACKGROUND_BODY.indexOf(currentReader.getName())) {
        case 0:
          ContentLoader.load(this);
          break;
        case 1:
          readBody(this.document);
          break;
        default:
          beginSection(document);
          eventHandler.handle(this);
      }
    }
    // These two calls run once, after every child of the document element has been consumed and
    // before any related part is read.
    popBodyContent();
    finishLoading();

    NameSet names = VbaTags.names;

    // The part related by the type at cache index 37 is needed by the next three blocks; when it
    // is absent, all three are skipped.
    Part vbaPartMain = getRelatedPart(this.mainPart, getPartCache().get(37));
    if (vbaPartMain != null) {
      Identifier identifier = new Identifier(vbaPartMain.stream);
      document.setIdentifier(identifier.value(), null);
    }

    // The payload is read only when the document already has a vbaProject; if the related part is
    // absent, data is set to null.
    if (vbaPartMain != null && document.vbaProject != null) {
      String t = getPartCache().get(43);
      Part part = packageParts.findRelated(vbaPartMain, t);
      byte[] data = null;
      if (part != null) {
        // The buffer is the part size plus an 8-byte header: the size at offset 0, the header
        // length 8 at offset 4, then the content. A 100-byte part gives a 108-byte array with its
        // content starting at offset 8.
        int len = (int)part.stream.size();
        int i = 8;
        data = new byte[len + i];
        ByteUtils.writeInt(len, data, 0);
        ByteUtils.writeInt(i, data, 4);
        part.stream.readFully(data, i, len);
      }
      document.vbaProject.data = data;
    }

    if (vbaPartMain != null) {
      String t = getPartCache().get(42);
      Part part = packageParts.findRelated(vbaPartMain, t);
      if (part != null) {
        VbaReader reader = new VbaReader(part.stream);
        // At this level, name index 0 holds the event flags and index 1 holds the record list;
        // other children are skipped.
        while (reader.isElement("vbaSuppData", 0)) {
          switch (names.indexOf(reader.getName())) {
            case 0: {
              Document2 doc = document;
              // Each known event child sets one bit: indexes 2 to 7 give 0x1 to 0x20 and 8 to 14
              // give 0x100 to 0x4000, so 0x40 and 0x80 are never set. Children at indexes 2 and 8
              // give 0x101.
              int flags = 0;
              while (reader.isElement("docEvents", 0)) {
                switch (names.indexOf(reader.getName())) {
                  case 2:
                    flags |= 0x1;
                    break;
                  case 3:
                    flags |= 0x2;
                    break;
                  case 4:
                    flags |= 0x4;
                    break;
                  case 5:
                    flags |= 0x8;
                    break;
                  case 6:
                    flags |= 0x10;
                    break;
                  case 7:
                    flags |= 0x20;
                    break;
                  case 8:
                    flags |= 0x100;
                    break;
                  case 9:
                    flags |= 0x200;
                    break;
                  case 10:
                    flags |= 0x400;
                    break;
                  case 11:
                    flags |= 0x800;
                    break;
                  case 12:
                    flags |= 0x1000;
                    break;
                  case 13:
                    flags |= 0x2000;
                    break;
                  case 14:
                    flags |= 0x4000;
                    break;
                  default:
                    reader.skipElement();
                }
              }
              // The collected flags replace any earlier value rather than being merged into it.
              doc.docEventFlags = flags;
              break;
            }
            case 1: {
              Document2 doc = document;
              while (reader.isElement("mcds", 0)) {
                switch (names.indexOf(reader.getName())) {
                  // Only children at index 17 become records, in document order, and only when a
                  // vbaProject exists.
                  case 15: {
                    while (reader.hasNextChild())
                      switch (names.indexOf(reader.getName())) {
                        case 17:
                          if (doc.vbaProject != null)
                            doc.vbaProject.addRecord(reader.getText());
                          break;
                      }
                    break;
                  }
                  default:
                    reader.skipElement();
                }
              }
              break;
            }
            default:
              reader.skipElement();
          }
        }
      }
    }

    // macro and toolbar targets
    CustomizationReader r = new CustomizationReader();
    Part customizationPart = getRelatedPart(this.mainPart, getPartCache().get(38));

    if (customizationPart != null) {
      r.loader = this;
      r.reader = new TagReader(customizationPart, null, 9, r.loader.options);
      while (r.reader.isElement("tcg", 0)) {
        // Tags 0 and 1 both hold macro entry lists, tag 2 holds toolbars and tag 3 holds action
        // definitions.
        switch (CustomizationReader.tagIds.indexOf(r.reader.getName())) {
          case 0:
          case 1: {
            Document2 doc = r.loader.document;
            // The list is created once and shared by both list tags, so entries from each are
            // appended together.
            if (doc.macroEntries == null)
              doc.macroEntries = new ArrayList<>();
            String nodeName = r.reader.getName();
            // Siblings named like the first list element are walked, and only those at tag index 4
            // become entries.
            while (r.reader.isSibling(nodeName)) {
              if (CustomizationReader.tagIds.indexOf(r.reader.getName()) != 4) {
                r.reader.skipElement();
                continue;
              }
              MacroEntry me = new MacroEntry();
              r.loader.document.macroEntries.add(me);
              // The first child group sets the numeric fields; a switched-on tag 9 marks the entry
              // as kind 1.
              while (r.reader.hasNextChild()) switch (CustomizationReader.tagIds.indexOf(r.reader.getName())) {
                case 5:
                  me.id = IntUtils.parseInt(r.reader.getText());
                  break;
                case 6:
                  me.label = IntUtils.parseInt(r.reader.getText());
                  break;
                case 7:
                  me.tooltip = IntUtils.parseInt(r.reader.getText());
                  break;
                case 8:
                  me.icon = IntUtils.parseInt(r.reader.getText());
                  break;
                case 9:
                  if (r.reader.isOn()) me.kind = 1;
                  break;
              }
              // A later keymap child overwrites the kind set here. Tag 10 registers the entry
              // under its acdName, replacing an earlier entry with the same name. Tag 11 sets kind
              // 3 with a code parsed as an int or through ValueParser. Tags 12 and 14 store a
              // macro name, and tag 13 parses its val attribute.
              while (r.reader.isElement("keymap", 0)) switch (CustomizationReader.tagIds.indexOf(r.reader.getName())) {
                case 10: {
                  me.kind = 2;
                  String n = r.reader.getAttribute("acdName", "");
                  r.macros.put(n, me);
                  break;
                }
                case 11:
                  while (r.reader.hasNextChild()) switch (CustomizationReader.tagIds.indexOf(r.reader.getName())) {
                    case 15: {
                      me.kind = 3;
                      int val = IntUtils.parseInt(r.reader.getText());
                      me.code = val;
                      break;
                    }
                    case 16: {
                      me.kind = 3;
                      int val = ValueParser.parse(r.reader.getText());
                      me.code = val;
                      break;
                    }
                    case 17:
                      me.parameter = IntUtils.parseInt(r.reader.getText());
                      break;
                  }
                  break;
                case 12:
                  me.kind = 4;
                  me.macroName = r.reader.getAttribute("macroName", "");
                  break;
                case 13:
                  me.kind = 5;
                  String expand = r.reader.getAttribute("val", null);
                  me.value = IntUtils.parseInt(expand);
                  break;
                case 14:
                  me.kind = 6;
                  me.macroName = r.reader.getAttribute("macroName", "");
                  break;
                default:
                  r.reader.skipElement();
              }
            }
            break;
          }
          // Toolbar targets and label bundles
          case 2:
            while (r.reader.isElement("toolbars", 0)) {
              switch (CustomizationReader.tagIds.indexOf(r.reader.getName())) {
                case 18:
                  // Names from tag 21 are appended in document order, and their positions become
                  // the action and macro indexes below.
                  while (r.reader.isElement("acdManifest", 0)) switch (CustomizationReader.tagIds.indexOf(r.reader.getName())) {
                    case 20:
                      while (r.reader.hasNextChild()) switch (CustomizationReader.tagIds.indexOf(r.reader.getName())) {
                        case 21:
                          FloatBits.add(r.toolbarNames, r.reader.getText());
                          break;
                      }
                      break;
                    default:
                      r.reader.skipElement();
                  }
                  break;
                case 19:
                  // The id attribute's value is mapped through the reader's attributes before
                  // being used to find the part; a later tag 19 replaces earlier toolbar data.
                  String relId = r.reader.getAttribute("id", null);
                  relId = r.reader.attributes.get(relId);
                  Part toolbar = r.loader.getPart(relId);
                  byte[] data = DocumentUtils.readAllBytes(toolbar.stream);
                  r.loader.document.toolbarData = data;
                  break;
                default:
                  r.reader.skipElement();
              }
            }
            break;
          // Action definitions and attributes
          case 3:
            // Only tag 10 children form definitions; tags 23 and 24 both write mode, so the later
            // one wins.
            while (r.reader.isElement("acds", 0)) {
              if (CustomizationReader.tagIds.indexOf(r.reader.getName()) != 10) {
                r.reader.skipElement();
                continue;
              }
              ActionDef def = new ActionDef();
              String name = null;
              while (r.reader.hasNextChild()) {
                switch (CustomizationReader.tagIds.indexOf(r.reader.getName())) {
                  case 21:
                    name = r.reader.getText();
                    break;
                  case 22:
                    String keys = r.reader.getText();
                    def.shortcut = ShortUtils.parse(keys);
                    break;
                  case 23:
                    String onoff = r.reader.getText();
                    def.mode = ValueParser.parse(onoff);
                    break;
                  case 24:
                    String attr = r.reader.getText();
                    def.mode = IntUtils.parseInt(attr);
                    break;
                }
              }
              // Definitions with no name are dropped, and a repeated name replaces the earlier
              // definition.
              if (StringChecks.isNonEmpty(name))
                r.actionDefs.put(name, def);
            }
            break;
          default:
            r.reader.skipElement();
        }
      }
      // One action is built per toolbar name, in order, with an empty ActionDef where none
      // matches. Names [a, b] with only b defined give [new, def of b].
      if (r.toolbarNames.size() != 0 && r.actionDefs.size() != 0) {
        Document2 manifest = r.loader.document;
        manifest.actions = new ArrayList<>();
        for (String name : r.toolbarNames) {
          ActionDef def =  MapUtils.getOrNull(r.actionDefs, name);
          if (def == null) def = new ActionDef();
          manifest.actions.add(def);
        }
      }
      // Calculate macro entries indexes
      for (Map.Entry<String, MacroEntry> scan : r.macros.entrySet()) {
        String name = scan.getKey();
        MacroEntry entry = scan.getValue();
        int p = -1;
        for (int i = 0; i < r.toolbarNames.size(); i++)
          if (StringUtils.equals(r.toolbarNames.get(i), name)) {
            p = i;
            break;
          }
        entry.index = p;
      }
    }

    // The styles part gets a fresh StyleContext linked back to the document; styles are applied
    // only after they are fully loaded.
    Part toolbarPart = getRelatedPart(this.mainPart, getPartCache().get(20));
    if (toolbarPart != null) {
      Document2 doc = document;
      doc.styles = new StyleContext();
      doc.styles.document = doc;
      PackageParts parts = packageParts;
      StyleLoader loader = new StyleLoader(parts, toolbarPart, doc.styles, context, doc.fontTable, StyleDefaults.xmlReader, StyleDefaults.eventHandler, StyleDefaults.styleResolver, StyleDefaults.parseOptions);
      loader.load();
      loader.applyStyles();
    }

    // Truncate oversized page dimensions
    Pages pages = document.getPages();
    CollectionIterator iterator = new CollectionIterator<>(pages);
    while (iterator.hasNext()) {
      Page page = (Page) iterator.next();
      if (page.getPageSize().getWidth() > 3052.8)
      {
        page.getPageSize().setWidth(3052.8);
        warn(65536, 9, "PageWidth has been truncated.");
      }
      if (page.getPageSize().getHeight() > 3052.8)
      {
        page.getPageSize().setHeight(3052.8);
        warn(65536, 9, "PageHeight has been truncated.");
      }
    }
  }

  @Override
  public boolean supportsSaving() {
    return false;
  }

  /**
   * Element order fixes the indexes used by the switch over the document element's children.
   */
  public static final NameSet
    BACKGROUND_BODY = new NameSet("background", "body");

  @Override
  @Deprecated
  public final DocumentContext getDocument() {
    return document;
  }
}
