/*
 * Loads web extension task panes from the package into the document's taskpane collection. The
 * static read opens a related part, walks its taskpane elements and fills a Taskpane from each
 * element's attributes. For each web extension reference child it follows the relationship into a
 * second part, whose attributes and children populate the pane's web extension with alternate
 * references, properties, bindings and a snapshot image. Readers are stacked on the loader: each
 * successful openRelatedPart or enterPart is matched by a popReader once its part is consumed, and
 * unrecognised elements are skipped.
 */
package app.layout;

import common.RelationshipLookup;
import util.KeywordMap;
import util.ListUtil;
import util.XmlPart;

/**
 * Reads the task panes of web extensions into the document.
 */
public final class WebExtensionReader {

    /**
     * Position in this table drives both element and attribute dispatch: 0 marks a taskpane
     * element, 1 to 5 its attributes, and 6 its web extension reference child.
     */
    public static final KeywordMap taskpaneKeys = new KeywordMap(
        "taskpane", "row", "width", "locked", "visibility", "dockstate", "webextensionref");
    /**
     * Target document, taken from the loader so that read can reach its taskpanes.
     */
    public Document2 document;
    public DocumentLoader2 context;

    public WebExtensionReader(DocumentLoader2 context) {
        this.document = context.document;
        this.context = context;
    }

    /**
     * The instance only carries the document and loader; all parsing happens in this static
     * method.
     */
    public static void read(DocumentLoader2 context) {
        WebExtensionReader extensionReader = new WebExtensionReader(context);

        // Opens part 56 from the loader's cache with no source part; a null result means there is
        // nothing to read, and the method returns without touching the document.
        PartXmlReader customXml = context.openRelatedPart(null,
            context.getPartCache().getPart(56));
        if (customXml != null) {
            BaseCollection extensions = extensionReader.document.taskpanes;
            while (customXml.nextChild("taskpanes", 0)) {
                // Each child of the taskpanes root is visited once: taskpane elements become panes
                // and any other element is skipped.
                if (taskpaneKeys.indexOf(customXml.localName()) == 0) {
                    Taskpane extension = new Taskpane();
                    // Reads attributes before children; a repeated attribute overwrites the
                    // earlier value, and missing ones leave the Taskpane's own initial values.
                    while (customXml.nextAttribute()) {
                        switch (taskpaneKeys.indexOf(customXml.localName())) {
                            case 1:
                                extension.row = customXml.intValue();
                                break;
                            case 2:
                                extension.width = customXml.doubleValue();
                                break;
                            case 3:
                                extension.locked = customXml.boolValue();
                                break;
                            case 4:
                                extension.visibility = customXml.boolValue();
                                break;
                            case 5:
                                // Lowercases the dock state before parsing so that differently
                                // cased values reach the parser in one form.
                                String dockState = customXml.value().toLowerCase();
                                extension.dockState = EnumParsers.dockState.parse(dockState, 0);
                                break;
                        }
                    }
                    // Only the web extension reference child is read; any other child of the pane
                    // is skipped.
                    while (customXml.nextChild("taskpane", 0)) {
                        switch (taskpaneKeys.indexOf(customXml.localName())) {
                            case 6:
                                // A missing id attribute yields the empty string as the
                                // relationship id.
                                String id = customXml.attribute("id", "");
                                XmlPart relationship = customXml.part;
                                WebExtension references = extension.webExtension;
                                // An external target is reported as a warning and not followed,
                                // which leaves the pane's web extension as it was. No reader is
                                // pushed on this branch, so no pop is needed.
                                if (RelationshipLookup.find(relationship.owner.relationships, id).isExternal) {
                                    extensionReader.context.addWarning(16777216, 14,
                                        "Reference to web extension can not be external.");
                                } else {
                                    // Pushes a reader for the related part, which stays current
                                    // until the popReader after the child loop.
                                    PartXmlReader xml = extensionReader.context.enterPart(id);
                                    while (xml.nextAttribute()) {
                                        switch (WebExtensionParser.keys.indexOf(xml.localName())) {
                                            case 0:
                                                references.id = xml.value();
                                                break;
                                            case 1:
                                                references.frozen = xml.boolValue();
                                                break;
                                        }
                                    }
                                    // Dispatches children by their index in
                                    // WebExtensionParser.keys and skips elements that match no
                                    // case.
                                    while (xml.nextChild("webextension", 0)) {
                                        switch (WebExtensionParser.keys.indexOf(xml.localName())) {
                                            case 2:
                                                WebExtensionParser.readReference(xml, (WebExtensionReference) references.reference);
                                                break;
                                            case 3:
                                                WebExtensionReferenceCollection alternateReferences =
                                                    (WebExtensionReferenceCollection) references.alternateReferences;
                                                // Only entries whose key index is 2 become
                                                // references; each is appended before it is read, so
                                                // list order follows document order.
                                                while (xml.nextChild("alternateReferences", 0)) {
                                                    if (WebExtensionParser.keys.indexOf(xml.localName()) != 2) {
                                                        xml.skip();
                                                        continue;
                                                    }
                                                    WebExtensionReference reference = new WebExtensionReference();
                                                    ListUtil.add(alternateReferences.items, reference);
                                                    WebExtensionParser.readReference(xml, reference);
                                                }
                                                break;
                                            case 4:
                                                WebExtensionPropertyCollection properties =
                                                    (WebExtensionPropertyCollection) references.properties;
                                                while (xml.nextChild("properties", 0)) {
                                                    if (WebExtensionParser.keys.indexOf(xml.localName()) != 10) {
                                                        xml.skip();
                                                        continue;
                                                    }
                                                    // Each accepted element yields one property even
                                                    // when it has no name or value attribute, leaving
                                                    // those fields at their initial values.
                                                    WebExtensionProperty property = new WebExtensionProperty();
                                                    while (xml.nextAttribute()) {
                                                        switch (WebExtensionParser.keys.indexOf(xml.localName())) {
                                                            case 11:
                                                                property.name = xml.value();
                                                                break;
                                                            case 12:
                                                                property.value = xml.value();
                                                                break;
                                                        }
                                                    }
                                                    ListUtil.add(properties.items, property);
                                                }
                                                break;
                                            case 5:
                                                WebExtensionBindingCollection bindings =
                                                    (WebExtensionBindingCollection) references.bindings;
                                                while (xml.nextChild("bindings", 0)) {
                                                    if (WebExtensionParser.keys.indexOf(xml.localName()) != 13) {
                                                        xml.skip();
                                                        continue;
                                                    }
                                                    // Bindings follow the same pattern: one object per
                                                    // accepted element, with id, appRef and a lowercased
                                                    // type taken from its attributes.
                                                    WebExtensionBinding binding = new WebExtensionBinding();
                                                    while (xml.nextAttribute()) {
                                                        switch (WebExtensionParser.keys.indexOf(xml.localName())) {
                                                            case 0:
                                                                binding.id = xml.value();
                                                                break;
                                                            case 14:
                                                                binding.appRef = xml.value();
                                                                break;
                                                            case 15:
                                                                String type = xml.value().toLowerCase();
                                                                binding.type = EnumParsers.bindingType.parse(type, 0);
                                                                break;
                                                        }
                                                    }
                                                    ListUtil.add(bindings.items, binding);
                                                }
                                                break;
                                            case 6:
                                                // Reads the snapshot image through the loader while
                                                // the web extension part's reader is still current.
                                                references.snapshot = ImagePartReader.read(extensionReader.context);
                                                break;
                                            default:
                                                xml.skip();
                                                break;
                                        }
                                    }
                                    // Pops the reader pushed by enterPart, so the loader returns
                                    // to the task pane part before the pane's next child is read.
                                    extensionReader.context.popReader();
                                }
                                break;
                            default:
                                customXml.skip();
                                break;
                        }
                    }
                    // Adds the pane after all its children are read, even when its reference was
                    // external or absent.
                    ListUtil.add(extensions.items, extension);
                }
                else {
                    customXml.skip();
                }
            }
            // Pops the reader from openRelatedPart; this line runs only when that part was opened.
            extensionReader.context.popReader();
        }
    }
}
