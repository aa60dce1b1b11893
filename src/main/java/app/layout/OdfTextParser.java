/*
 * Reads the block-level children of an ODF text body into document sections. parseElements walks
 * the children with a given name and resolves each child's master page from its style. It then
 * lets parseElement choose or create the section body the child belongs in, and hands the child to
 * dispatchElement, which routes by element name to the specific readers. State is shared on
 * TextImportContext: style name, master page name and forced flag, pending breaks, the section
 * stack and waiting shapes. parseElement must run before dispatchElement for each child so pending
 * breaks are consumed first.
 */
package app.layout;

import app.codec.NameIndex;
import app.codec.PropertyBag;
import app.codec.StringUtils;
import app.codec.TextUtils;
import app.render.DocumentUtils;
import app.render.PropertyComparer;
import java.util.Iterator;

public final class OdfTextParser {
    /**
     * Indices into this list drive both switch statements, so inserting or reordering names shifts
     * every case number below.
     */
    public static final NameIndex ELEMENT_NAMES = new NameIndex("p", "h", "list", "table", "index-title", "section", "control", "tracked-changes", "change", "change-start", "change-end", "user-field-decls", "calculation-settings", "consolidation", "content-validations", "database-ranges", "data-pilot-tables", "dde-links", "label-ranges", "named-expressions", "alphabetical-index-auto-mark-file", "dde-connection-decls", "numbered-paragraph", "page-sequence", "sequence-decls", "soft-page-break", "variable-decls", "annotation", "cell-range-source", "detective", "dde-source", "section-source", "name", "protected", "protection-key", "protection-key-digest-algorithm", "style-name", "id", "a", "g", "line", "connector", "rect", "circle", "ellipse", "polyline", "polygon", "regular-polygon", "path", "page-thumbnail", "measure", "caption", "scene", "custom-shape");

    /**
     * Returns the body an element should be added to. Elements that open no section, or that
     * arrive while a non-frame node is current, stay where they are. Otherwise a new section
     * starts when the master page changes, a break is pending or the document has none, and the
     * last section is reused in other cases.
     */
    public static ShapeNode parseElement(TextImportContext context, MasterPageStyle masterPage, ShapeNode shapeNode) {
        boolean opensSection;
        PropertyBag propertyBag = context.reader;
        String name = propertyBag.getLocalName();
        if (!OdfNames.isForeignElement(name)) {
            int index = ELEMENT_NAMES.indexOf(name);
            // Block-level content and drawing shapes need a section to live in.
            switch (index) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 8:
                case 9:
                case 10:
                case 39:
                case 40:
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                case 49:
                case 50:
                case 51:
                case 52:
                case 53:
                    opensSection = true;
                    break;
                // An a element opens a section only when it carries the draw prefix.
                case 38:
                    opensSection = "draw".equals(propertyBag.getPrefix());
                    break;
                default:
                    opensSection = false;
                    break;
            }
        } else {
            // Foreign elements always count as section openers.
            opensSection = true;
        }
        // Only a section opener arriving with a null or FrameNode current node may move to another
        // body.
        boolean keepCurrent = (opensSection && (shapeNode == null || (shapeNode instanceof FrameNode))) ? false : true;
        // Staying inside the master page's own section body also keeps the current node.
        if (keepCurrent || (shapeNode != null && shapeNode == masterPage.section.getBody())) {
            return shapeNode;
        }
        AnimationTarget target = context.document.getLastSection();
        String str = context.masterPageName;
        Style style = context.styles.lookup(context.styleName, null, context.styleFamily, true);
        // The previous page is looked up by the remembered master page name, falling back to
        // Standard. It stays null for a page-layout style.
        MasterPageStyle previousPage = style instanceof PageLayoutStyle ? null : findStyle(context.masterPages, str);
        // A master page change starts from a paragraph style that names a known master page. It
        // survives only if the name differs from the remembered one, the forced flag is set, the
        // section properties differ, or an automatic style has pageBreakBefore.
        boolean masterPageChange = style != null && !(style instanceof PageLayoutStyle) && context.masterPages.get(((ParagraphStyle) style).masterPageName) != null;
        if (masterPageChange) {
            SectionProperties properties = masterPage.section.properties;
            SectionProperties previousProperties = previousPage != null ? previousPage.section.properties : null;
            // A null remembered name alone does not count as a difference.
            boolean masterPageDiffers = (!StringUtils.areEqual(masterPage.name, str) && str != null) || context.masterPageForced
                    || (previousProperties != null && !PropertyComparer.areEqual(properties, previousProperties));
            if (!masterPageDiffers && !((style instanceof AutomaticParagraphStyle) && ((AutomaticParagraphStyle) style).pageBreakBefore)) {
                masterPageChange = false;
            }
        }
        // An empty document always gets a section, so the first element has somewhere to go.
        boolean newSection = masterPageChange || context.sectionBreakPending || context.pageBreakPending || context.document.getSections().getCount() == 0;
        if ((shapeNode == null && context.sectionStack.size() == 0) || newSection) {
            // At top level, a section is built from the master page only when newSection holds;
            // otherwise target stays the document's last section.
            if (context.sectionStack.size() == 0) {
                if (newSection) {
                    target = SectionReader.createSection(masterPage);
                    context.document.getSections().add(target);
                }
            } else {
                // In a nested section, the parent is cloned and takes the master page's
                // properties. When the parent has columns, its column count, spacing, widths, flag
                // and separator are then copied from a deep clone of its properties.
                AnimationTarget parent = context.sectionStack.peek();
                target = parent.cloneSection();
                masterPage.section.properties.copyTo(target.properties, null);
                SectionProperties parentProperties = (SectionProperties) parent.properties.deepClone();
                SectionProperties targetProperties = target.properties;
                if (parentProperties.getColumnCount() != 0) {
                    targetProperties.setColumnCount(parentProperties.getColumnCount());
                    targetProperties.set(2380, parentProperties.getColumnSpacing());
                    targetProperties.setColumnWidths(parentProperties.getColumnWidths());
                    targetProperties.set(2060, ((Boolean) parentProperties.get(2060)).booleanValue());
                    targetProperties.setColumnSeparator(parentProperties.getColumnSeparator());
                }
                context.document.getSections().add(target);
            }
            BreakInfo pendingBreak = context.pendingBreak;
            // Break type 2 is set only for a master page change with no unconsumed pending break,
            // or when the first section already has paragraphs; otherwise it is 0.
            boolean breakBefore = masterPageChange && (pendingBreak == null || pendingBreak.consumed
                    || context.document.getFirstSection().getBody().getParagraphs().getCount() != 0);
            target.properties.setBreakType(breakBefore ? 2 : 0);
            Style layoutStyle = context.styles.lookup(masterPage.pageLayoutName, null, context.styleFamily, true);
            PageLayoutStyle pageLayout = layoutStyle instanceof PageLayoutStyle ? (PageLayoutStyle) layoutStyle : null;
            AnimationValues pageSetup = target.getPageSetup();
            // The page setup's top and bottom margins are written back as rounded integers.
            double topMargin = pageSetup.getTopMargin();
            pageSetup.properties.setValue(2320, DocumentUtils.roundToInteger(topMargin));
            double bottomMargin = pageSetup.getBottomMargin();
            pageSetup.properties.setValue(2330, DocumentUtils.roundToInteger(bottomMargin));
            if (pageLayout != null) {
                // The header and footer reserve their height, plus their spacing unless spacing is
                // dynamic, on top of the section's top or bottom margin.
                HeaderFooterStyle header = pageLayout.header;
                if (header != null) {
                    SectionProperties headerProperties = target.properties;
                    headerProperties.set(2300, headerProperties.getTopMargin() + (header.dynamicSpacing ? 0 : header.spacing) + header.height);
                }
                HeaderFooterStyle footer = pageLayout.footer;
                if (footer != null) {
                    SectionProperties footerProperties = target.properties;
                    footerProperties.set(2310, footerProperties.getBottomMargin() + (footer.dynamicSpacing ? 0 : footer.spacing) + footer.height);
                }
            }
            // Remembers the master page of the style just used, or Standard when there is none,
            // for the next element's comparison. The forced flag is set when a non-Standard
            // automatic style names a master page.
            Style currentStyle = context.styles.lookup(context.styleName, null, context.styleFamily, true);
            if (!(currentStyle instanceof PageLayoutStyle)) {
                ParagraphStyle paragraphStyle = (ParagraphStyle) currentStyle;
                context.masterPageName = paragraphStyle != null ? paragraphStyle.masterPageName : "Standard";
                context.masterPageForced = !"Standard".equals(context.styleName) && (paragraphStyle instanceof AutomaticParagraphStyle) && TextUtils.isNotEmpty(paragraphStyle.masterPageName);
            }
        }
        Document2 document2 = context.document;
        AnimationValues lastSetup = document2.getLastSection().getPageSetup();
        // A last section of type 0 that follows another section copies its page size and all four
        // margins from the section returned by getSibling(2).
        if (lastSetup.getSectionType() == 0 && document2.getSections().getCount() > 1) {
            AnimationValues previousSetup = ((AnimationTarget) document2.getLastSection().getSibling(2)).getPageSetup();
            lastSetup.setPageWidth(previousSetup.getPageWidth());
            lastSetup.setPageHeight(previousSetup.getPageHeight());
            double previousTop = previousSetup.getTopMargin();
            lastSetup.properties.setValue(2300, DocumentUtils.roundToInteger(previousTop));
            double previousBottom = previousSetup.getBottomMargin();
            lastSetup.properties.setValue(2310, DocumentUtils.roundToInteger(previousBottom));
            Integer leftMargin = DocumentUtils.roundToInteger(previousSetup.getLeftMargin());
            lastSetup.properties.setValue(2280, leftMargin);
            Integer rightMargin = DocumentUtils.roundToInteger(previousSetup.getRightMargin());
            lastSetup.properties.setValue(2290, rightMargin);
        }
        // Clearing the break flags here stops the next element from opening another section for
        // the same break.
        context.sectionBreakPending = false;
        context.pageBreakPending = false;
        // Waiting shapes not already in target's body are appended at its end. The list itself is
        // left as is.
        Iterator<GroupShape2> it = context.pendingShapes.iterator();
        while (it.hasNext()) {
            DocumentNode node = it.next();
            if (node.getParentNode() != target.getBody()) {
                ShapeNode body = target.getBody();
                body.insertAfter(node, body.lastChild, true);
            }
        }
        return target.getBody();
    }

    /**
     * Reads each child named elementName in turn. Each child's style-name, defaulting to Standard,
     * becomes the context style before its master page is resolved. The returned body is carried
     * to the next child, so consecutive elements share a section. Children that dispatchElement
     * does not handle are skipped whole.
     */
    public static void parseElements(TextImportContext context, String elementName, ShapeNode shapeNode) {
        PropertyBag propertyBag = context.reader;
        ShapeNode current = shapeNode;
        while (propertyBag.readChild(elementName, 0)) {
            context.styleName = OdfNames.decodeStyleName(propertyBag.getAttribute("style-name", "Standard"));
            MasterPageStyle masterPage = resolveStyle(context);
            current = parseElement(context, masterPage, current);
            if (!dispatchElement(context, current, masterPage, elementName)) {
                propertyBag.skipElement();
            }
        }
    }

    /**
     * Returns true when the element was consumed. Shared elements are tried first, then foreign
     * ones, then the name index; unknown names return false so the caller skips them.
     */
    public static boolean dispatchElement(TextImportContext context, ShapeNode shapeNode, MasterPageStyle masterPage, String parentName) {
        String name = context.reader.getLocalName();
        if (TextImportContext.handleCommonElement(context, shapeNode, null, null, parentName)) {
            return true;
        }
        if (OdfNames.isForeignElement(name)) {
            return ExtensionElementReader.read(context, shapeNode, masterPage, parentName);
        }
        switch (ELEMENT_NAMES.indexOf(name)) {
            case 0:
            case 1:
                ParagraphReader.read(context, name, shapeNode);
                return true;
            case 2:
                ListReader.read(context, shapeNode, null);
                return true;
            case 3:
                TableReader.read(context, shapeNode);
                return true;
            // For index-title, protection and naming attributes are reported as unsupported and
            // any others as unknown. Its children are then parsed like a body, into the same node.
            case 4:
                while (context.reader.nextAttribute()) {
                    switch (ELEMENT_NAMES.indexOf(context.reader.getLocalName())) {
                        case 32:
                        case 33:
                        case 34:
                        case 35:
                        case 36:
                        case 37:
                            context.reportUnsupported(256, false, "text:" + name);
                            break;
                        default:
                            context.reportUnknownAttribute("text:" + name, context.reader.getLocalName());
                            break;
                    }
                }
                parseElements(context, name, shapeNode);
                return true;
            case 5:
                SectionReader.readSection(context, masterPage, shapeNode, parentName);
                return true;
            case 6:
                ControlReader.read(context, shapeNode, null, null);
                return true;
            case 7:
                TrackedChangesReader.read(context);
                return true;
            // A change element gets its own group node appended to the current body, and the
            // change is read into it.
            case 8:
                GroupShape2 groupShape2 = new GroupShape2(context.document);
                shapeNode.insertAfter(groupShape2, shapeNode.lastChild, true);
                ChangeMarkReader.readChange(context, groupShape2);
                return true;
            case 9:
                ChangeMarkReader.readChangeStart(context);
                return true;
            case 10:
                ChangeMarkReader.readChangeEnd(context);
                return true;
            case 11:
                UserFieldReader.read(context);
                return true;
            // Declarations and other recognised but unsupported elements are reported, then fall
            // through to return false, so the caller skips their content.
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
                context.reportUnsupported(1, true, parentName);
            default:
                return false;
        }
    }

    /**
     * A paragraph style's own master page name wins, else the remembered one, and findStyle falls
     * back to Standard when the name is unknown. Page-layout styles always map to Standard.
     */
    public static MasterPageStyle resolveStyle(TextImportContext context) {
        Style style = context.styles.lookup(context.styleName, null, context.styleFamily, true);
        if (!(style instanceof PageLayoutStyle)) {
            ParagraphStyle paragraphStyle = (ParagraphStyle) style;
            return findStyle(context.masterPages, paragraphStyle != null ? paragraphStyle.masterPageName : context.masterPageName);
        }
        return context.masterPages.get("Standard");
    }

    /**
     * Returns the named master page, else Standard; the result is null only when neither exists.
     */
    public static MasterPageStyle findStyle(MasterPageTable masterPages, String name) {
        MasterPageStyle masterPage = masterPages.get(name);
        return masterPage != null ? masterPage : masterPages.get("Standard");
    }
}
