/*
 * Writes the document's properties as one settings XML element through the context's
 * XmlElementWriter, emitting child elements in the fixed order of the calls below. Values come
 * from DocumentProperties, its view options, protection, hyphenation and compatibility parts, and
 * from the document's variables. Numeric codes become names through the ViewModeNames and
 * WebOptionNames tables, and many elements are skipped when the value equals a built-in default.
 * Mail merge, line breaking, shape defaults, notes and extended settings are handed to helpers
 * that write into the same writer, so every element they open must be closed before control
 * returns here.
 */
package app.layout;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import app.codec.ContentWriter;
import app.codec.Locales;
import app.codec.HexUtil;
import app.codec.TextUtil;

public final class SettingsWriter {
    /**
     * Needs context.document, its settings and context.writer to be non-null. The outer element
     * opened first is closed only by the last call, and every nested start below is paired with
     * endElement(false) before the next sibling is written.
     */
    public static void writeSettings(DocumentWriterContext context) {
        final DocumentContext document = context.document;
        final DocumentProperties settings = document.settings;
        final XmlElementWriter writer = context.writer;
        writer.startElement("");
        final int viewType = document.settings.viewOptions.viewType;
        final ContentWriter editTypes = ViewModeNames.editTypes;
        String viewName;
        // Only codes 0, 3, 4 and 5 have their own names. Any other code, such as 1 or 2, falls to
        // the default and is written as "print", the same as 0.
        switch (viewType) {
            case 0: {
                viewName = "print";
                break;
            }
            case 3: {
                viewName = "master-pages";
                break;
            }
            case 4: {
                viewName = "normal";
                break;
            }
            case 5: {
                viewName = "web";
                break;
            }
            default: {
                viewName = "print";
                break;
            }
        }
        writer.writeValueElement("w:view", viewName);
        final ViewOptions viewOptions = document.settings.viewOptions;
        writer.startElement("w:zoom");
        final int zoomType = viewOptions.zoomType;
        // The val attribute is left out when zoomType is 0, so then only the percent is written. A
        // code missing from zoomTypes is written as "none".
        if (zoomType != 0) {
            writer.writeAttribute("w:val", ViewModeNames.zoomTypes.getName(zoomType, "none"));
        }
        writer.writeIntAttribute("w:percent", viewOptions.zoomPercent);
        writer.endElement(false);
        writer.writeFlagElement("w:hideSpellingErrors", settings.hideSpellingErrors);
        writer.writeFlagElement("w:hideGrammaticalErrors", settings.hideGrammaticalErrors);
        writer.writeFlagElement("w:removePersonalInformation", settings.removePersonalInformation);
        writer.writeFlagElement("w:dontDisplayPageBoundaries", document.settings.viewOptions.hidePageBoundaries);
        writer.writeFlagElement("w:displayBackgroundShape", document.settings.viewOptions.showBackgroundShape);
        writer.writeFlagElement("w:printFormsData", settings.printFormsData);
        writer.writeFlagElement("w:embedTrueTypeFonts", settings.embedTrueTypeFonts);
        writer.writeFlagElement("w:saveSubsetFonts", settings.saveSubsetFonts);
        writer.writeFlagElement("w:saveFormsData", settings.saveFormsData);
        // multiplePagesMode drives mirrorMargins (1), printTwoOnOne (2) and the two book-fold
        // flags (3 and 4), so at most one of these four is passed as true.
        writer.writeFlagElement("w:mirrorMargins", settings.multiplePagesMode == 1);
        writer.writeFlagElement("w:alignBordersAndEdges", settings.alignBordersAndEdges);
        writer.writeFlagElement("w:bordersDontSurroundHeader", settings.bordersDontSurroundHeader);
        writer.writeFlagElement("w:bordersDontSurroundFooter", settings.bordersDontSurroundFooter);
        writer.writeFlagElement("w:gutterAtTop", settings.gutterAtTop);
        // Each attribute gets "clean" only when its state equals 1. The element is closed only
        // when startElementWithAttributes reports that it opened one, which keeps start and end
        // calls balanced.
        if (writer.startElementWithAttributes("w:proofState", "w:spelling", (settings.spellingState != 1) ? "" : "clean", "w:grammar", (settings.grammarState != 1) ? "" : "clean")) {
            writer.endElement(false);
        }
        writer.writeFlagElement("w:formsDesign", document.settings.viewOptions.formsDesign);
        writer.writeOptionalValueElement("w:attachedTemplate", settings.attachedTemplate);
        final int documentType = settings.documentType;
        writer.writeValueElement("w:documentType", ViewModeNames.documentTypes.getName(documentType, ""));
        final int formatFilter = settings.stylePaneFilter.value;
        // The style pane filter is written in hex, and only when it differs from 20516.
        if (formatFilter != 20516) {
            writer.writeValueElement("w:stylePaneFormatFilter", HexUtil.toHex(formatFilter));
        }
        // The mail merge writer must get this writer before write is called, so that its output
        // lands inside the open settings element.
        final MailMergeWriter mailMergeWriter = new MailMergeWriter(0);
        final MailMergeSettings mailMerge = settings.mailMerge;
        mailMergeWriter.writer = context.writer;
        mailMergeWriter.write(mailMerge, context);
        writer.writeFlagElement("w:trackRevisions", settings.trackRevisions);
        final ProtectionSettings protection = settings.protection;
        // An editType of -1 suppresses the whole protection element, including its formatting,
        // enforcement and password attributes.
        if (protection.editType != -1) {
            writer.startElement("w:documentProtection");
            final int editType = protection.editType;
            writer.writeAttribute("w:edit", ViewModeNames.editTypes.getName(editType, "none"));
            writer.writeBoolAttribute("w:formatting", protection.formatting);
            writer.writeBoolAttribute("w:enforcement", protection.enforcement);
            final int passwordHash = protection.passwordHash;
            final char[] table = CharTables.table;
            writer.writeAttribute("w:unprotectPassword", HexUtil.toFullHex(passwordHash));
            writer.endElement(false);
        }
        writer.writeIntElement("w:defaultTabStop", settings.defaultTabStop);
        // The style is referenced only when its id is nonzero and document.styles resolves it, so
        // the output never names a style the document does not hold.
        if (settings.clickAndTypeStyle != 0 && document.styles.getById(settings.clickAndTypeStyle, false) != null) {
            writer.writeValueElement("w:clickAndTypeStyle", context.styleNames.getName(settings.clickAndTypeStyle));
        }
        // Same check as above, with 12287 as the id that is never written.
        if (settings.defaultTableStyle != 12287 && document.styles.getById(settings.defaultTableStyle, false) != null) {
            writer.writeValueElement("w:defaultTableStyle", context.styleNames.getName(settings.defaultTableStyle));
        }
        final HyphenationOptions hyphenation = settings.hyphenation;
        writer.writeFlagElement("w:autoHyphenation", hyphenation.autoHyphenation);
        // doNotHyphenateCaps is the inverse of hyphenateCaps, and the hyphenation zone is written
        // only when it is not 360.
        writer.writeOptionalIntElement("w:consecutiveHyphenLimit", hyphenation.consecutiveLimit);
        if (hyphenation.hyphenationZone != 360) {
            writer.writeIntElement("w:hyphenationZone", hyphenation.hyphenationZone);
        }
        writer.writeFlagElement("w:doNotHyphenateCaps", !hyphenation.hyphenateCaps);
        writer.writeFlagElement("w:evenAndOddHeaders", settings.evenAndOddHeaders);
        // Each grid spacing is skipped at 180, and each display-every count is skipped at 1.
        if (settings.gridHorizontalSpacing != 180) {
            writer.writeIntElement("w:drawingGridHorizontalSpacing", settings.gridHorizontalSpacing);
        }
        if (settings.gridVerticalSpacing != 180) {
            writer.writeIntElement("w:drawingGridVerticalSpacing", settings.gridVerticalSpacing);
        }
        if (settings.gridHorizontalEvery != 1) {
            writer.writeIntElement("w:displayHorizontalDrawingGridEvery", settings.gridHorizontalEvery);
        }
        if (settings.gridVerticalEvery != 1) {
            writer.writeIntElement("w:displayVerticalDrawingGridEvery", settings.gridVerticalEvery);
        }
        // useMarginsForDrawingGridOrigin is the inverse of customGridOrigin. The two origin
        // elements are considered only when customGridOrigin is false, and each is skipped when it
        // equals 1800 or 1440 respectively.
        writer.writeFlagElement("w:useMarginsForDrawingGridOrigin", !settings.customGridOrigin);
        if (!settings.customGridOrigin) {
            if (settings.gridHorizontalOrigin != 1800) {
                writer.writeIntElement("w:drawingGridHorizontalOrigin", settings.gridHorizontalOrigin);
            }
            if (settings.gridVerticalOrigin != 1440) {
                writer.writeIntElement("w:drawingGridVerticalOrigin", settings.gridVerticalOrigin);
            }
        }
        writer.writeFlagElement("w:doNotShadeFormData", settings.doNotShadeFormData);
        writer.writeFlagElement("w:punctuationKerning", settings.punctuationKerning);
        final int spacingControl = settings.characterSpacingControl;
        // A spacing code missing from spacingControls is written as "DontCompress".
        writer.writeValueElement("w:characterSpacingControl", ViewModeNames.spacingControls.getName(spacingControl, "DontCompress"));
        writer.writeFlagElement("w:printTwoOnOne", settings.multiplePagesMode == 2);
        writer.writeFlagElement("w:strictFirstAndLastChars", settings.strictFirstAndLastChars);
        // Line-break settings are written by a helper, with the locale looked up from
        // lineBreakLanguage.
        ArrayUtil.writeLineBreakSettings(settings, writer, Locales.forId(settings.lineBreakLanguage, false));
        ShapeDefaultsWriter.write(writer, context.headerShapeDefaults, true);
        final NoteSettings noteSettings = settings.noteSettings;
        // The same note settings are written twice, by writers created with type 0 and then type
        // 1.
        new NoteWriter(0, context).write(noteSettings, true);
        new NoteWriter(1, context).write(noteSettings, true);
        // doNotEmbedSystemFonts is the inverse of embedSystemFonts. validateAgainstSchema is the
        // one element in this group written with writeBoolElement instead of writeFlagElement.
        writer.writeFlagElement("w:doNotEmbedSystemFonts", !settings.embedSystemFonts);
        writer.writeFlagElement("w:showEnvelope", settings.showEnvelope);
        writer.writeBoolElement("w:validateAgainstSchema", settings.validateAgainstSchema);
        writer.writeFlagElement("w:saveInvalidXML", settings.saveInvalidXml);
        writer.writeFlagElement("w:ignoreMixedContent", settings.ignoreMixedContent);
        writer.writeFlagElement("w:useXSLTWhenSaving", settings.useXsltWhenSaving);
        // The XSLT path is written as a raw attribute, and only when it has text.
        if (TextUtil.hasText(settings.xsltPath)) {
            writer.startElement("w:saveThroughXSLT");
            writer.writeRawAttribute("", settings.xsltPath);
            writer.endElement(false);
        }
        writer.writeFlagElement("w:optimizeForBrowser", settings.optimizeForBrowser);
        writer.writeFlagElement("", settings.browserOption);
        writer.writeFlagElement("w:allowPNG", settings.allowPng);
        writer.writeFlagElement("w:doNotRelyOnCSS", settings.doNotRelyOnCss);
        writer.writeFlagElement("w:doNotSaveWebPagesAsSingleFile", settings.doNotSaveAsSingleFile);
        writer.writeFlagElement("w:doNotOrganizeInFolder", settings.doNotOrganizeInFolder);
        writer.writeFlagElement("w:doNotUseLongFileNames", settings.doNotUseLongFileNames);
        // pixelsPerInch is skipped at 96 and the target screen size is skipped at code 3; any
        // other screen code is written as its name from screenSizes.
        if (settings.pixelsPerInch != 96) {
            writer.writeIntElement("w:pixelsPerInch", settings.pixelsPerInch);
        }
        final int screenSize = settings.targetScreenSize;
        if (screenSize != 3) {
            writer.writeValueElement("w:targetScreenSz", WebOptionNames.screenSizes.getName(screenSize, ""));
        }
        writer.writeFlagElement("w:alwaysMergeEmptyNamespace", settings.alwaysMergeEmptyNamespace);
        writer.writeFlagElement("w:alwaysShowPlaceholderText", settings.alwaysShowPlaceholderText);
        writer.writeFlagElement("w:autoFormatOverride", settings.protection.autoFormatOverride);
        final int pagesMode = settings.multiplePagesMode;
        // Mode 3 is forward book-fold printing and mode 4 is reverse. The sheet count is written
        // only for one of these two modes, so mode 3 with 4 sheets writes bookFoldPrinting
        // followed by bookFoldPrintingSheets of 4.
        final boolean bookFold = pagesMode == 3;
        final boolean bookFoldReverse = pagesMode == 4;
        writer.writeFlagElement("w:bookFoldPrinting", bookFold);
        writer.writeFlagElement("w:bookFoldRevPrinting", bookFoldReverse);
        if (bookFold || bookFoldReverse) {
            writer.writeIntElement("w:bookFoldPrintingSheets", settings.bookFoldPrintingSheets);
        }
        writer.writeFlagElement("w:doNotUnderlineInvalidXML", settings.doNotUnderlineInvalidXml);
        writer.writeFlagElement("w:linkStyles", settings.linkStyles);
        writer.writeFlagElement("w:printFractionalCharacterWidth", settings.printFractionalCharacterWidth);
        writer.writeFlagElement("w:printPostScriptOverText", settings.printPostScriptOverText);
        final CompatibilityOptions compat = settings.compatibility;
        // Compatibility flags are written in a fixed order. Flags that are stored negated are
        // inverted before writing, so isDoNotBreakWrappedTables false gives breakWrappedTables
        // true, and isGrowAutofit true gives dontGrowAutofit false.
        writer.startElement("w:compat");
        writer.writeFlagElement("w:origWordTableRules", compat.isOrigWordTableRules());
        writer.writeFlagElement("w:wpJustification", compat.isWpJustification());
        writer.writeFlagElement("", compat.isLegacyCompatFlag());
        writer.writeFlagElement("w:noLeading", compat.isNoLeading());
        writer.writeFlagElement("w:spaceForUL", compat.isSpaceForUl());
        writer.writeFlagElement("w:noColumnBalance", compat.isNoColumnBalance());
        writer.writeFlagElement("w:balanceSingleByteDoubleByteWidth", compat.isBalanceSingleByteDoubleByteWidth());
        writer.writeFlagElement("w:transparentMetafiles", compat.isTransparentMetafiles());
        writer.writeFlagElement("w:noExtraLineSpacing", compat.isNoExtraLineSpacing());
        writer.writeFlagElement("w:doNotLeaveBackslashAlone", compat.isDoNotLeaveBackslashAlone());
        writer.writeFlagElement("w:ulTrailSpace", compat.isUlTrailSpace());
        writer.writeFlagElement("w:doNotExpandShiftReturn", compat.isDoNotExpandShiftReturn());
        writer.writeFlagElement("w:spacingInWholePoints", compat.isSpacingInWholePoints());
        writer.writeFlagElement("w:lineWrapLikeWord6", compat.isLineWrapLikeWord6());
        writer.writeFlagElement("w:printBodyTextBeforeHeader", compat.isPrintBodyTextBeforeHeader());
        writer.writeFlagElement("w:printColBlack", compat.isPrintColBlack());
        writer.writeFlagElement("w:wpSpaceWidth", compat.isWpSpaceWidth());
        writer.writeFlagElement("w:showBreaksInFrames", compat.isShowBreaksInFrames());
        writer.writeFlagElement("w:subFontBySize", compat.isSubFontBySize());
        writer.writeFlagElement("w:suppressBottomSpacing", compat.isSuppressBottomSpacing());
        writer.writeFlagElement("w:suppressTopSpacing", compat.isSuppressTopSpacing());
        writer.writeFlagElement("w:suppressTopSpacingMac5", compat.isSuppressTopSpacingMac5());
        writer.writeFlagElement("w:suppressTopSpacingWP", compat.isSuppressTopSpacingWp());
        writer.writeFlagElement("w:suppressSpBfAfterPgBrk", compat.isSuppressSpBfAfterPgBrk());
        writer.writeFlagElement("w:swapBordersFacingPages", compat.isSwapBordersFacingPages());
        writer.writeFlagElement("w:convMailMergeEsc", compat.isConvMailMergeEsc());
        writer.writeFlagElement("w:truncateFontHeight", compat.isTruncateFontHeight());
        writer.writeFlagElement("w:mwSmallCaps", compat.isMwSmallCaps());
        writer.writeFlagElement("w:usePrinterMetrics", compat.isUsePrinterMetrics());
        writer.writeFlagElement("w:ww6BorderRules", compat.isWw6BorderRules());
        writer.writeFlagElement("w:wrapTrailSpaces", compat.isWrapTrailSpaces());
        writer.writeFlagElement("w:footnoteLayoutLikeWW8", compat.isFootnoteLayoutLikeWw8());
        writer.writeFlagElement("w:shapeLayoutLikeWW8", compat.isShapeLayoutLikeWw8());
        writer.writeFlagElement("w:alignTablesRowByRow", compat.isAlignTablesRowByRow());
        writer.writeFlagElement("w:forgetLastTabAlignment", compat.isForgetLastTabAlignment());
        writer.writeFlagElement("w:adjustLineHeightInTable", compat.isAdjustLineHeightInTable());
        writer.writeFlagElement("w:autoSpaceLikeWord95", compat.isAutoSpaceLikeWord95());
        writer.writeFlagElement("w:noSpaceRaiseLower", compat.isNoSpaceRaiseLower());
        writer.writeFlagElement("w:doNotUseHTMLParagraphAutoSpacing", compat.isDoNotUseHtmlParagraphAutoSpacing());
        writer.writeFlagElement("w:layoutRawTableWidth", compat.isLayoutRawTableWidth());
        writer.writeFlagElement("w:layoutTableRowsApart", compat.isLayoutTableRowsApart());
        writer.writeFlagElement("w:useWord97LineBreakingRules", compat.isUseWord97LineBreakingRules());
        writer.writeBoolElement("w:breakWrappedTables", !compat.isDoNotBreakWrappedTables());
        writer.writeFlagElement("w:snapToGridInCell", !compat.isDoNotSnapToGridInCell());
        writer.writeFlagElement("w:dontAllowFieldEndSelect", compat.isDontAllowFieldEndSelect());
        writer.writeFlagElement("w:applyBreakingRules", compat.isApplyBreakingRules());
        writer.writeFlagElement("w:wrapTextWithPunct", !compat.isDoNotWrapTextWithPunct());
        writer.writeFlagElement("w:useAsianBreakRules", !compat.isDoNotUseAsianBreakRules());
        writer.writeFlagElement("w:useWord2002TableStyleRules", compat.isUseWord2002TableStyleRules());
        writer.writeFlagElement("w:dontGrowAutofit", !compat.isGrowAutofit());
        writer.endElement(false);
        Objects.requireNonNull(context.styleNames.getOptions());
        // Extended settings are written by a helper into the same writer, after the compat element
        // has been closed.
        ExtendedSettingsWriter.write(settings, writer, 31);
        final DocVarsCollection variables = document.variables;
        // The docVars element is written only when at least one variable exists. Each entry
        // becomes a docVar carrying its key as name and its value as val, in the order of the
        // variables iterator.
        if (variables.entries.count > 0) {
            writer.startElement("w:docVars");
            final Iterator<Map.Entry<String, String>> iterator = variables.iterator();
            while (iterator.hasNext()) {
                final Map.Entry<String, String> entry = iterator.next();
                if (writer.startElementWithAttributes("w:docVar", "w:name", entry.getKey(), "w:val", entry.getValue())) {
                    writer.endElement(false);
                }
            }
            writer.endElement(false);
        }
        // Closes the outer element opened at the start of this method.
        writer.endElement(false);
    }
}
