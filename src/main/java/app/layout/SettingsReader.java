/*
 * Reads a document's settings from XML into its property objects. Each element or attribute name
 * is looked up in one fixed name table, and the resulting index selects a switch branch.
 * readDocumentSettings sets compatibility defaults and then walks the children of docPr, handing
 * footnote and endnote properties to readNotePr. readNotePr in turn calls readStyleRef for
 * reference-style children, and readTextValue collects a text value plus line-break characters.
 * Every case number in these switches must match a position in attributeNames, so reordering or
 * inserting entries changes which branch a name reaches.
 */
package app.layout;

import app.codec.ByteCodec;
import app.codec.FormatFilter;
import app.codec.NameIndex;
import app.codec.PropertyBag;
import app.codec.StringUtils;
import app.codec.TextCodec;

public final class SettingsReader {
    /**
     * Name table shared by every switch in this class; the trailing comment on each entry is the
     * index that selects its case. Some indexes serve several contexts, for example 80 (val) is
     * read inside zoom, docVar and text values. A name whose index matches no case reaches that
     * switch's default branch.
     */
    public static final NameIndex attributeNames =
    new NameIndex(new String[]{
    "alwaysMergeEmptyNamespace",       // 0
    "alwaysShowPlaceholderText",       // 1
    "autoFormatOverride",              // 2
    "bookFoldPrinting",                // 3
    "bookFoldRevPrinting",             // 4
    "mirrorMargins",                   // 5
    "printTwoOnOne",                   // 6
    "bookFoldPrintingSheets",          // 7
    "doNotEmbedSystemFonts",           // 8
    "printFractionalCharacterWidth",   // 9
    "printPostScriptOverText",         // 10
    "removePersonalInformation",       // 11
    "showEnvelope",                    // 12
    "validateAgainstSchema",           // 13
    "saveInvalidXML",                  // 14
    "ignoreMixedContent",              // 15
    "useXSLTWhenSaving",               // 16
    "saveThroughXSLT",                 // 17
    "view",                            // 18
    "zoom",                            // 19
    "dontDisplayPageBoundaries",       // 20
    "displayBackgroundShape",          // 21
    "printFormsData",                  // 22
    "embedTrueTypeFonts",              // 23
    "saveSubsetFonts",                 // 24
    "saveFormsData",                   // 25
    "alignBordersAndEdges",            // 26
    "bordersDontSurroundHeader",       // 27
    "bordersDontSurroundFooter",       // 28
    "doNotUnderlineInvalidXML",        // 29
    "gutterAtTop",                     // 30
    "proofState",                      // 31
    "formsDesign",                     // 32
    "attachedTemplate",                // 33
    "linkStyles",                      // 34
    "documentType",                    // 35
    "mailMerge",                       // 36
    "stylePaneFormatFilter",           // 37
    "trackRevisions",                  // 38
    "documentProtection",              // 39
    "defaultTabStop",                  // 40
    "autoHyphenation",                 // 41
    "consecutiveHyphenLimit",          // 42
    "hyphenationZone",                 // 43
    "doNotHyphenateCaps",              // 44
    "evenAndOddHeaders",               // 45
    "drawingGridHorizontalSpacing",    // 46
    "drawingGridVerticalSpacing",      // 47
    "displayHorizontalDrawingGridEvery", // 48
    "displayVerticalDrawingGridEvery", // 49
    "useMarginsForDrawingGridOrigin",  // 50
    "drawingGridHorizontalOrigin",     // 51
    "drawingGridVerticalOrigin",       // 52
    "doNotShadeFormData",              // 53
    "punctuationKerning",              // 54
    "characterSpacingControl",         // 55
    "strictFirstAndLastChars",         // 56
    "noLineBreaksAfter",               // 57
    "noLineBreaksBefore",              // 58
    "footnotePr",                      // 59
    "endnotePr",                       // 60
    "compat",                          // 61
    "docVars",                         // 62
    "optimizeForBrowser",              // 63
    "relyOnVML",                       // 64
    "allowPNG",                        // 65
    "doNotRelyOnCSS",                  // 66
    "doNotSaveWebPagesAsSingleFile",   // 67
    "doNotOrganizeInFolder",           // 68
    "doNotUseLongFileNames",           // 69
    "pixelsPerInch",                   // 70
    "targetScreenSz",                  // 71
    "hideSpellingErrors",              // 72
    "hideGrammaticalErrors",           // 73
    "hdrShapeDefaults",                // 74
    "clickAndTypeStyle",               // 75
    "defaultTableStyle",               // 76
    "rsids",                           // 77
    "p",                               // 78
    "tbl",                             // 79
    "val",                             // 80
    "percent",                         // 81
    "lang",                            // 82
    "spelling",                        // 83
    "grammar",                         // 84
    "edit",                            // 85
    "formatting",                      // 86
    "enforcement",                     // 87
    "unprotectPassword",               // 88
    "origWordTableRules",              // 89
    "wpJustification",                 // 90
    "noTabHangInd",                    // 91
    "noLeading",                       // 92
    "spaceForUL",                      // 93
    "noColumnBalance",                 // 94
    "balanceSingleByteDoubleByteWidth", // 95
    "transparentMetafiles",            // 96
    "noExtraLineSpacing",              // 97
    "doNotLeaveBackslashAlone",        // 98
    "ulTrailSpace",                    // 99
    "doNotExpandShiftReturn",          // 100
    "spacingInWholePoints",            // 101
    "lineWrapLikeWord6",               // 102
    "printBodyTextBeforeHeader",       // 103
    "printColBlack",                   // 104
    "wpSpaceWidth",                    // 105
    "showBreaksInFrames",              // 106
    "subFontBySize",                   // 107
    "suppressBottomSpacing",           // 108
    "suppressTopSpacing",              // 109
    "suppressTopSpacingMac5",          // 110
    "suppressTopSpacingWP",            // 111
    "suppressSpBfAfterPgBrk",          // 112
    "swapBordersFacingPages",          // 113
    "convMailMergeEsc",                // 114
    "truncateFontHeight",              // 115
    "mwSmallCaps",                     // 116
    "usePrinterMetrics",               // 117
    "ww6BorderRules",                  // 118
    "wrapTrailSpaces",                 // 119
    "footnoteLayoutLikeWW8",           // 120
    "shapeLayoutLikeWW8",              // 121
    "alignTablesRowByRow",             // 122
    "forgetLastTabAlignment",          // 123
    "adjustLineHeightInTable",         // 124
    "autoSpaceLikeWord95",             // 125
    "noSpaceRaiseLower",               // 126
    "doNotUseHTMLParagraphAutoSpacing",// 127
    "layoutRawTableWidth",             // 128
    "layoutTableRowsApart",            // 129
    "useWord97LineBreakingRules",      // 130
    "breakWrappedTables",              // 131
    "snapToGridInCell",                // 132
    "dontAllowFieldEndSelect",         // 133
    "applyBreakingRules",              // 134
    "wrapTextWithPunct",               // 135
    "useAsianBreakRules",              // 136
    "useWord2002TableStyleRules",      // 137
    "dontGrowAutofit",                 // 138
    "name",                            // 139
    "pos",                             // 140
    "numFmt",                          // 141
    "numStart",                        // 142
    "numRestart",                      // 143
    "footnote",                        // 144
    "endnote",                         // 145
    "type"                             // 146
    });

    /**
     * Reads the attributes of a footnote or endnote reference element and registers a depth filter
     * for the code its type maps to. note 1 selects the endnote value table and any other value
     * the footnote table. When type is absent or unknown, code stays -1 and nothing is attached.
     * When type appears twice, the last one wins.
     */
    public static void readStyleRef(XmlContext ctx, int note) {
      PropertyBag bag = ctx.getReader();
      // -1 means no usable type; it is both the starting value and the fallback of the lookup
      // below.
      int code = -1;
      String text;
      // Walks every attribute of the current element; only type (index 146) is used.
      while (bag.hasNext()) {
         text = bag.name();
         switch(attributeNames.indexOf(text)) {
         case 146:
            text = bag.text();
            // A flag that is 1 only when note is 1; readNotePr passes 0 for a footnote child and 1
            // for an endnote child.
            short endnote = 0;
            if (note == 1) {
               endnote = 1;
            }

            // The endnote flag selects ValueTables.secondary, otherwise ValueTables.primary; text
            // missing from the chosen table gives -1.
            code = (endnote != 0 ? ValueTables.secondary : ValueTables.primary).lookup(text, -1);
            break;
         default:
            // An unexpected name is reported with its text, and the loop goes on with the next
            // attribute instead of stopping.
            ctx.report(16777216, 13, StringUtils.format("Tag or attribute with name '{0}' is unexpected.", bag.name()));
         }
      }

      if (code == -1) {
         return;
      }

      // The same filter is attached to the context and stored in the document's depthTable under
      // its code, so later lookups by code find this instance.
      DepthFilter filter = new DepthFilter(ctx.getDocument(), code);
      Filter defaultFilter = Handlers.defaultValue;
      ctx.attach(filter);
      ctx.getDocument().depthTable.put(code, filter);
   }

   /**
    * Parses the children of docPr in document order into DocumentProperties and its view,
    * compatibility, hyphenation and protection parts. Children whose name has no matching case are
    * skipped with rd.skip. For the plain assignments, a repeated child overwrites the earlier
    * value.
    */
   public static void readDocumentSettings(ParseContext ctx) {
      XmlReader rd = ctx.reader;
      DocumentContext dctx = ctx.docContext;
      DocumentProperties props = dctx.properties;
      ViewSettings view = props.viewSettings;
      CompatibilityOptions compat = props.compatibility;
      HyphenationOptions hyph = props.hyphenation;
      ChildParser sub = Handlers.childParser;
      // Defaults to true; only a doNotEmbedSystemFonts child (case 8) can turn it off.
      props.embedSystemFonts = true;
      // Defaults before the explicit compat entries; option 42 is on for sources below major version 12.
      compat.setOption(42, dctx.getSourceInfo().version.getValue() >> 16 < 12);
      // These defaults must come before the loop: compat children 131, 132, 135, 136 and 138 write
      // options 42, 43, 46, 47 and 49 with negated booleans, so each default stays in place only
      // when its child is absent.
      compat.setOption(43, true);
      compat.setOption(46, true);
      compat.setOption(47, true);
      compat.setOption(49, true);
      compat.setOption(59, true);
      compat.setOption(51, true);
      compat.setOption(62, true);
      compat.setOption(56, true);
      compat.setOption(60, true);

      // Repeats while atStart reports another child inside docPr; each pass handles exactly one
      // child by its table index.
      while(rd.atStart("docPr", 0)) {
         String attr = rd.name();
         int idx = attributeNames.indexOf(attr);
         // Holds a docVar's name between attribute reads in case 62; it is reset after each docVar
         // so a name never carries over.
         String attrValue = null;
         switch(idx) {
         case 0:
            props.alwaysMergeEmptyNamespace = rd.readBoolean();
            break;
         case 1:
            props.alwaysShowPlaceholderText = rd.readBoolean();
            break;
         case 2:
            // autoFormatOverride is stored on the same ProtectionSettings object that the
            // documentProtection child (case 39) fills.
            props.documentProtection.autoFormatOverride = rd.readBoolean();
            break;
         case 3:
         case 4:
         case 5:
         case 6:
            // The four print-layout flags share one reader, which gets the whole parse context and
            // the properties rather than a single value.
            PrintSettings.readFlags(ctx, props);
            break;
         case 7:
            props.bookFoldPrintingSheets = rd.readInt();
            break;
         case 8:
            // Stored negated: doNotEmbedSystemFonts read as true gives embedSystemFonts false.
            props.embedSystemFonts = !rd.readBoolean();
            break;
         case 9:
            props.printFractionalCharacterWidth = rd.readBoolean();
            break;
         case 10:
            props.printPostScriptOverText = rd.readBoolean();
            break;
         case 11:
            props.removePersonalInformation = rd.readBoolean();
            break;
         case 12:
            props.showEnvelope = rd.readBoolean();
            break;
         case 13:
            props.validateAgainstSchema = rd.readBoolean();
            break;
         case 14:
            props.saveInvalidXML = rd.readBoolean();
            break;
         case 15:
            props.ignoreMixedContent = rd.readBoolean();
            break;
         case 16:
            props.useXSLTWhenSaving = rd.readBoolean();
            break;
         case 17:
            // Falls back to an empty string rather than null when the xslt attribute is absent.
            props.saveThroughXSLT = rd.attribute("xslt", "");
            break;
         case 18:
            // Maps the view name's code to an internal view mode: code 1 gives 4, codes 3 and 4
            // give 3, code 5 gives 5, and code 2 or any other code, including an unknown name,
            // keeps the default of 1.
            String value = rd.attribute("val", (String)null);
            int mode = ViewModeNames.modeCodes.codeOf(value);
            byte viewMode = 1;
            switch(mode) {
            case 1:
               viewMode = 4;
               break;
            case 2:
            default:
               break;
            case 3:
            case 4:
               viewMode = 3;
               break;
            case 5:
               viewMode = 5;
            }

            view.view = viewMode;
            break;
         case 19:
            // A zoom element has two attributes: val is mapped through zoomCodes with 0 as the
            // fallback, and percent goes to setPercent as a word. Any other attribute is passed
            // over without a warning.
            while(rd.hasNext()) {
               attr = rd.name();
               switch(attributeNames.indexOf(attr)) {
               case 80:
                  value = rd.text();
                  int code = ViewModeNames.zoomCodes.lookup(value, 0);
                  view.zoomValue = code;
                  break;
               case 81:
                  view.setPercent(rd.readWord());
               }
            }
            break;
         case 20:
            view.dontDisplayPageBoundaries = rd.readBoolean();
            break;
         case 21:
            view.displayBackgroundShape = rd.readBoolean();
            break;
         case 22:
            props.printFormsData = rd.readBoolean();
            break;
         case 23:
            props.embedTrueTypeFonts = rd.readBoolean();
            break;
         case 24:
            props.saveSubsetFonts = rd.readBoolean();
            break;
         case 25:
            props.saveFormsData = rd.readBoolean();
            break;
         case 26:
            props.alignBordersAndEdges = rd.readBoolean();
            break;
         case 27:
            props.bordersDontSurroundHeader = rd.readBoolean();
            break;
         case 28:
            props.bordersDontSurroundFooter = rd.readBoolean();
            break;
         case 29:
            props.doNotUnderlineInvalidXML = rd.readBoolean();
            break;
         case 30:
            props.gutterAtTop = rd.readBoolean();
            break;
         case 31:
            // spelling and grammar each become 1 only when their value maps to mode code 0, and 0
            // otherwise. proofed is reset for every attribute, so a result for one cannot leak
            // into the other.
            while(rd.hasNext()) {
               attr = rd.name();
               short proofed = 0;
               switch(attributeNames.indexOf(attr)) {
               case 83:
                  value = rd.text();
                  if (ViewModeNames.modeCodes.codeOf(value) == 0) {
                     proofed = 1;
                  }

                  props.spelling = proofed;
                  break;
               case 84:
                  value = rd.text();
                  if (ViewModeNames.modeCodes.codeOf(value) == 0) {
                     proofed = 1;
                  }

                  props.grammar = proofed;
               }
            }
            break;
         case 32:
            view.formsDesign = rd.readBoolean();
            break;
         case 33:
            // Stays null when the val attribute is missing.
            props.attachedTemplate = rd.attribute("val", (String)null);
            break;
         case 34:
            props.linkStyles = rd.readBoolean();
            break;
         case 35:
            value = rd.attribute("val", (String)null);
            // Document type names missing from documentTypeCodes give 0.
            int type = ViewModeNames.documentTypeCodes.lookup(value, 0);
            props.documentType = type;
            break;
         case 36:
            // Mail merge settings are parsed by a shared handler straight into props.mailMerge.
            Handlers.mailMergeHandler.apply(ctx, props.mailMerge);
            break;
         case 37:
            FormatFilter pattern = props.stylePaneFormatFilter;
            value = rd.attribute("val", (String)null);
            char[] hex = CharTables.HEX;
            // Overwrites the filter bytes of the existing FormatFilter object with the decoded val
            // attribute.
            pattern.filter = ByteCodec.decodeBytes(value);
            break;
         case 38:
            props.trackRevisions = rd.readBoolean();
            break;
         case 39:
            ProtectionSettings protection = props.documentProtection;

            // Reads edit, formatting, enforcement and unprotectPassword into the shared
            // ProtectionSettings; other attribute names are ignored.
            while(rd.hasNext()) {
               attr = rd.name();
               switch(attributeNames.indexOf(attr)) {
               case 85:
                  value = rd.text();
                  // edit falls back to -1 when the value has no entry in editCodes.
                  int edit = -1;
                  edit = ViewModeNames.editCodes.lookup(value, edit);
                  protection.edit = edit;
                  break;
               case 86:
                  // formatting and enforcement are read as long values, unlike most settings here,
                  // which are read as int or boolean.
                  protection.formatting = rd.readLong();
                  break;
               case 87:
                  protection.enforcement = rd.readLong();
                  break;
               case 88:
                  value = rd.text();
                  // Only the last eight characters are decoded.
                  if (value != null && value.length() > 8) {
                     // For a 12-character value the substring runs from index 4 to 12. A null
                     // value, or one of eight characters or fewer, passes on unchanged.
                     value = value.substring(value.length() - 8, value.length() - 8 + 8);
                  }

                  char[] hexDigits = CharTables.HEX;
                  protection.unprotectPassword = ByteCodec.decodeBytes(value);
               }
            }
            break;
         case 40:
            props.defaultTabStop = rd.readInt();
            break;
         case 41:
            hyph.autoHyphenation = rd.readBoolean();
            break;
         case 42:
            // The hyphenation limit and zone are plain integers stored without range checks.
            hyph.consecutiveHyphenLimit = rd.readInt();
            break;
         case 43:
            hyph.hyphenationZone = rd.readInt();
            break;
         case 44:
            // The boolean is stored negated in a field of the same name.
            hyph.doNotHyphenateCaps = !rd.readBoolean();
            break;
         case 45:
            props.evenAndOddHeaders = rd.readBoolean();
            break;
         case 46:
            // The drawing grid spacing and display intervals are stored as raw integers.
            props.drawingGridHorizontalSpacing = rd.readInt();
            break;
         case 47:
            props.drawingGridVerticalSpacing = rd.readInt();
            break;
         case 48:
            props.displayHorizontalDrawingGridEvery = rd.readInt();
            break;
         case 49:
            props.displayVerticalDrawingGridEvery = rd.readInt();
            break;
         case 50:
            // Stored negated: a true value clears useMarginsForDrawingGridOrigin.
            props.useMarginsForDrawingGridOrigin = !rd.readBoolean();
            break;
         case 51:
            props.drawingGridHorizontalOrigin = rd.readInt();
            break;
         case 52:
            props.drawingGridVerticalOrigin = rd.readInt();
            break;
         case 53:
            props.doNotShadeFormData = rd.readBoolean();
            break;
         case 54:
            props.punctuationKerning = rd.readBoolean();
            break;
         case 55:
            value = rd.attribute("val", (String)null);
            int code = 0;
            // Spacing names missing from spacingCodes give 0.
            code = ViewModeNames.spacingCodes.lookup(value, code);
            props.characterSpacingControl = code;
            break;
         case 56:
            props.strictFirstAndLastChars = rd.readBoolean();
            break;
         case 57:
            // Besides returning the val text, readTextValue may also overwrite
            // props.lineBreakChars when a lang attribute is present.
            props.noLineBreaksAfter = readTextValue(rd, props);
            break;
         case 58:
            props.noLineBreaksBefore = readTextValue(rd, props);
            break;
         case 59:
         case 60:
            // Footnote and endnote properties go into the same notePr table; readNotePr tells them
            // apart by the element name and offsets the endnote property ids.
            readNotePr(ctx, rd.name(), dctx.properties.notePr);
            break;
         case 61:
            // Option 66 is set whenever a compat element is present, even an empty one.
            compat.setOption(66, true);

            // Each recognised compat child sets exactly one option. The five negated ones (131,
            // 132, 135, 136, 138) replace the defaults set before the main loop, and unlisted
            // children are skipped.
            while(rd.atStart("compat", 0)) {
               attr = rd.name();
               switch(attributeNames.indexOf(attr)) {
               case 89:
                  compat.setOption(8, rd.readBoolean());
                  break;
               case 90:
                  compat.setOption(30, rd.readBoolean());
                  break;
               case 91:
                  compat.setOption(0, rd.readBoolean());
                  break;
               case 92:
                  compat.setOption(19, rd.readBoolean());
                  break;
               case 93:
                  compat.setOption(20, rd.readBoolean());
                  break;
               case 94:
                  compat.setOption(5, rd.readBoolean());
                  break;
               case 95:
                  compat.setOption(15, rd.readBoolean());
                  break;
               case 96:
                  compat.setOption(9, rd.readBoolean());
                  break;
               case 97:
                  compat.setOption(27, rd.readBoolean());
                  break;
               case 98:
                  compat.setOption(12, rd.readBoolean());
                  break;
               case 99:
                  compat.setOption(14, rd.readBoolean());
                  break;
               case 100:
                  compat.setOption(13, rd.readBoolean());
                  break;
               case 101:
                  compat.setOption(17, rd.readBoolean());
                  break;
               case 102:
                  compat.setOption(25, rd.readBoolean());
                  break;
               case 103:
                  compat.setOption(18, rd.readBoolean());
                  break;
               case 104:
                  compat.setOption(4, rd.readBoolean());
                  break;
               case 105:
                  compat.setOption(29, rd.readBoolean());
                  break;
               case 106:
                  compat.setOption(10, rd.readBoolean());
                  break;
               case 107:
                  compat.setOption(24, rd.readBoolean());
                  break;
               case 108:
                  compat.setOption(28, rd.readBoolean());
                  break;
               case 109:
                  compat.setOption(7, rd.readBoolean());
                  break;
               case 110:
                  compat.setOption(16, rd.readBoolean());
                  break;
               case 111:
                  compat.setOption(22, rd.readBoolean());
                  break;
               case 112:
                  compat.setOption(2, rd.readBoolean());
                  break;
               case 113:
                  compat.setOption(11, rd.readBoolean());
                  break;
               case 114:
                  compat.setOption(6, rd.readBoolean());
                  break;
               case 115:
                  compat.setOption(23, rd.readBoolean());
                  break;
               case 116:
                  compat.setOption(21, rd.readBoolean());
                  break;
               case 117:
                  compat.setOption(31, rd.readBoolean());
                  break;
               case 118:
                  compat.setOption(26, rd.readBoolean());
                  break;
               case 119:
                  compat.setOption(3, rd.readBoolean());
                  break;
               case 120:
                  compat.setOption(33, rd.readBoolean());
                  break;
               case 121:
                  compat.setOption(32, rd.readBoolean());
                  break;
               case 122:
                  compat.setOption(38, rd.readBoolean());
                  break;
               case 123:
                  compat.setOption(36, rd.readBoolean());
                  break;
               case 124:
                  compat.setOption(35, rd.readBoolean());
                  break;
               case 125:
                  compat.setOption(37, rd.readBoolean());
                  break;
               case 126:
                  compat.setOption(1, rd.readBoolean());
                  break;
               case 127:
                  compat.setOption(34, rd.readBoolean());
                  break;
               case 128:
                  compat.setOption(39, rd.readBoolean());
                  break;
               case 129:
                  compat.setOption(40, rd.readBoolean());
                  break;
               case 130:
                  compat.setOption(41, rd.readBoolean());
                  break;
               case 131:
                  // Negated, so a breakWrappedTables value of true clears option 42, whatever the
                  // version-based default was.
                  compat.setOption(42, !rd.readBoolean());
                  break;
               case 132:
                  compat.setOption(43, !rd.readBoolean());
                  break;
               case 133:
                  compat.setOption(44, rd.readBoolean());
                  break;
               case 134:
                  compat.setOption(45, rd.readBoolean());
                  break;
               case 135:
                  compat.setOption(46, !rd.readBoolean());
                  break;
               case 136:
                  compat.setOption(47, !rd.readBoolean());
                  break;
               case 137:
                  compat.setOption(48, rd.readBoolean());
                  break;
               case 138:
                  compat.setOption(49, !rd.readBoolean());
                  break;
               default:
                  rd.skip();
               }
            }
            break;
         case 62:
            // Each docVar child is added with its name (index 139) and val (index 80). One without
            // a name is dropped, one without a val is added with a null value, and non-docVar
            // children are skipped.
            DocVarsCollection coll = dctx.getDocVars();

            while(rd.atStart("docVars", 0)) {
               // value is reset for each child so an earlier docVar's val is not reused.
               value = null;
               if ("docVar".equals(rd.name())) {
                  while(rd.hasNext()) {
                     attr = rd.name();
                     switch(attributeNames.indexOf(attr)) {
                     case 80:
                        value = rd.text();
                        break;
                     case 139:
                        attrValue = rd.text();
                     }
                  }

                  if (attrValue != null) {
                     // A repeated name is passed to the collection again; what it does with
                     // duplicates is decided there.
                     coll.add(attrValue, value);
                  }
               } else {
                  rd.skip();
               }

               attrValue = null;
            }
            break;
         case 63:
            props.optimizeForBrowser = rd.readBoolean();
            break;
         case 64:
            props.relyOnVML = rd.readBoolean();
            break;
         case 65:
            props.allowPNG = rd.readBoolean();
            break;
         case 66:
            props.doNotRelyOnCSS = rd.readBoolean();
            break;
         case 67:
            props.doNotSaveWebPagesAsSingleFile = rd.readBoolean();
            break;
         case 68:
            props.doNotOrganizeInFolder = rd.readBoolean();
            break;
         case 69:
            props.doNotUseLongFileNames = rd.readBoolean();
            break;
         case 70:
            props.pixelsPerInch = rd.readInt();
            break;
         case 71:
            value = rd.attribute("val", (String)null);
            // Screen sizes missing from the table fall back to 3.
            props.targetScreenSz = ScreenSizeNames.table.lookup(value, 3);
            break;
         case 72:
            props.hideSpellingErrors = rd.readBoolean();
            break;
         case 73:
            props.hideGrammaticalErrors = rd.readBoolean();
            break;
         case 74:
            // Shape defaults are parsed into the parse context, not into DocumentProperties.
            ShapeDefaultsReader.read(rd, ctx.shapeDefaults);
            break;
         case 75:
            // The click-and-type and default table style names are kept on the parse context for
            // later use; either is null when val is absent.
            ctx.clickAndTypeStyle = rd.attribute("val", (String)null);
            break;
         case 76:
            ctx.defaultTableStyle = rd.attribute("val", (String)null);
            break;
         case 77:
            PrintSettings.readRsids(rd, props);
            break;
         case 78:
         case 79:
            // Paragraph or table content inside docPr is parsed by the shared child parser under a
            // container node. The first time, a new AnimationTarget holding a CurveFactory is
            // appended and parsing goes into the CurveFactory. Later times reuse the child that
            // findChild(3, 0, true) returns.
            ParentNode cur = ctx.parent;
            ParentNode existing = (ParentNode)cur.findChild(3, 0, true);
            ParentNode cont;
            CurveFactory par;
            if (existing == null) {
               cont = new AnimationTarget(dctx);
               ctx.parent.appendChild(cont);
               ctx.parent = cont;
               par = new CurveFactory(dctx);
               cont.appendChild(par);
               ctx.parent = par;
            } else {
               // When reusing, content goes directly into the found node rather than into a nested
               // CurveFactory.
               ctx.parent = existing;
            }

            sub.parse(ctx, (String)null);
            // Restores the parent saved in cur so that later docPr children and later callers
            // attach to the original node.
            ctx.parent = cur;
            break;
         default:
            rd.skip();
         }
      }

   }

   /**
    * Reads the children of a footnotePr or endnotePr element, named by tag, into table as
    * property/value pairs. Endnote property ids are 100 above the footnote ids: pos uses 2500 or
    * 2600, numRestart 2510 or 2610, numStart 2520 or 2620, and numFmt 2530 or 2630.
    */
   public static void readNotePr(XmlContext ctx, String tag, PropertyTable table) {
      boolean isEndnote = "endnotePr".equals(tag);
      short offset = 0;
      if (isEndnote) {
         offset = 100;
      }

      XmlReader rd = ctx.getReader();

      // Repeats for each child of the element named by tag, so the same loop serves both kinds.
      while(rd.atStart(tag, 0)) {
         int property = 0;
         int code = 0;
         switch(attributeNames.indexOf(rd.name())) {
         case 140:
            property = offset + 2500;
            String value = rd.attribute("val", (String)null);
            // Position values are parsed differently for the two kinds, so isEndnote chooses the
            // parser.
            code = isEndnote ? NoteValueParser.parseEndnotePos(value) : NoteValueParser.parseFootnotePos(value);
            break;
         case 141:
            property = offset + 2530;
            String format = rd.attribute("val", (String)null);
            // Number formats missing from the table give 0.
            code = ValueTables.numFormat.lookup(format, 0);
            break;
         case 142:
            property = offset + 2520;
            // The start number is stored as read, without a range check.
            code = rd.readInt();
            break;
         case 143:
            property = offset + 2510;
            String restart = rd.attribute("val", (String)null);
            code = NoteValueParser.parseRestart(restart);
            break;
         case 144:
            // Reference-style children choose their table by their own name (0 for footnote, 1 for
            // endnote), not by the element that contains them, and continue the loop so nothing is
            // written to the table.
            readStyleRef(ctx, 0);
            continue;
         case 145:
            readStyleRef(ctx, 1);
            continue;
         default:
            // Unknown children are skipped and write nothing.
            rd.skip();
            continue;
         }

         // Reached only by the four value cases, each of which writes exactly one property id.
         table.set(property, code);
      }

   }

   /**
    * Returns the val attribute (index 80), or the empty string when there is none; the last val
    * wins. A lang attribute (index 82) is decoded and stored in props.lineBreakChars, so calls for
    * noLineBreaksAfter and noLineBreaksBefore both write that one field. Any other attribute
    * causes a warning that carries its text.
    */
   public static String readTextValue(XmlReader rd, DocumentProperties props) {
      String result = "";

      while(rd.hasNext()) {
         String attr = rd.name();
         switch(attributeNames.indexOf(attr)) {
         case 80:
            attr = rd.text();
            result = attr;
            break;
         case 82:
            attr = rd.text();
            String decoded = TextCodec.decode(attr, false);
            props.lineBreakChars = decoded;
            break;
         default:
            rd.warn(16777216, 13, rd.text());
         }
      }

      return result;
   }
}
