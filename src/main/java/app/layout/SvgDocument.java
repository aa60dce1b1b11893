/*
 * Parses SVG from an XML reader into a tree of SvgElement nodes, resolves the root's styles and
 * size, and serializes the tree back to bytes. The constructors parse the root with parseElement,
 * which recurses through parseChildren for nested elements. applyLayout runs its work only once
 * per SvgContext, guarded by doc.root: it collects and applies style sheets and fills in the
 * root's layout width and height. serialize, applyDefaultFont, computeSize and setDimensions each
 * call applyLayout first. The SvgContext is shared state holding definitions, collected styles,
 * the active style sheet, fonts and resources, and parse problems are reported through its warn
 * method instead of being thrown.
 */
package app.layout;

import app.codec.ByteBuf;
import app.codec.ByteSink;
import app.codec.CssFormat;
import app.codec.FloatBits;
import app.codec.ImageMeasurer;
import app.codec.MathUtil;
import app.codec.PropertyBag;
import app.codec.Rect2;
import app.codec.ResourceLoader;
import app.codec.SizeHint;
import app.codec.StringChecks;
import app.codec.StringUtils;
import app.codec.StyledText;
import app.codec.TextPlacement;
import app.codec.TextVisitor;
import app.codec.WriterOptions;
import app.codec.XmlOutput;
import app.graphics.MapUtil;
import app.render.DocumentUtils;
import java.util.HashMap;
import java.util.Map;

public final class SvgDocument {
    public SvgContext document;
    public SvgElement root;

    public SvgDocument(final ByteSink sink, final String url, final ResourceLoader loader, final LoadPolicy policy, final WarningLogger logger) {
        this.document = new SvgContext(url, loader, policy, logger, false, false);
        // The root is parsed with no parent context.
        this.root = this.parseElement(new PropertyBag(sink, true, true), null);
    }

    public final byte[] serialize(final boolean binary) {
        // Styles must be resolved before writing, so layout is applied first.
        this.applyLayout(null, null);
        SvgElement defs = null;
        // Collected definitions are attached under a temporary <defs> element while writing.
        if (this.document.definitions.size() > 0) {
            // A temporary defs element, parented to the root, is appended as the root's last child
            // for the duration of the write.
            defs = new SvgElement("defs", "", new HashMap<String, SvgAttribute>(), new HashMap<String, String>(), this.root);
            for (final SvgElement e : this.document.definitions) {
                FloatBits.addTo(defs.children, e);
            }
            FloatBits.addTo(this.root.children, defs);
        }
        final SvgElement root = this.root;
        final WriterOptions writer = new WriterOptions(false);
        final ByteBuf buf = new ByteBuf(0);
        final byte[] bytes;
        try {
            final XmlOutput osb = new XmlOutput(buf, writer, binary);
            ArrayUtil.writeElement(root, osb);
            osb.finish();
            bytes = buf.toByteArray();
        }
        finally {
            // The buffer is released whether or not writing succeeds; the bytes have already been
            // copied out by then.
            buf.release();
        }
        if (defs != null) {
            // Removing the temporary defs returns the root's children to their parsed state, so
            // repeated calls do not pile up defs elements.
            this.root.children.remove(defs);
        }
        return bytes;
    }

    public final void applyLayout(final SizeHint size, final SizeHint def) {
        final SvgContext doc = this.document;
        // After the first call, later calls return at once and ignore their size hints. For
        // example, calling setDimensions before computeSize means computeSize's size hint is never
        // used.
        if (doc.root != null) {
            return;
        }
        final SvgElement elt = this.root;
        doc.root = elt;
        // Styles are collected from the tree once and kept on the context for reuse.
        if (doc.collectedStyles == null) {
            final StyleCollector ss = new StyleCollector(doc.url, doc.loader, StyleRegistry.getInstance().defaults);
            ss.collect(elt);
            doc.collectedStyles = ss.result;
        }
        final StyleSheet sysFont = doc.styleSheet;
        // A style sheet already set on the context takes precedence over one built from the
        // collected styles.
        doc.activeStyleSheet = ((sysFont != null) ? sysFont : StyleRegistry.getInstance().createStyleSheet(doc.collectedStyles));
        SvgContext.prepareStyles(doc.activeStyleSheet, elt);
        doc.applyStyleSheet(doc.activeStyleSheet, elt);
        SvgContext.finishStyles(doc.activeStyleSheet, elt);
        if (!elt.isSizeResolved()) {
            CssProperty width = elt.style.properties.get("width");
            final CssProperty minWidth = elt.style.properties.get("min-width");
            CssProperty height = elt.style.properties.get("height");
            final CssProperty minHeight = elt.style.properties.get("min-height");
            // When min-width or min-height carries a higher priority, it is used in place of width
            // or height.
            if (elt.widthPriority < elt.minWidthPriority) {
                width = minWidth;
            }
            if (elt.heightPriority < elt.minHeightPriority) {
                height = minHeight;
            }
            double defWidth = 0.0;
            double defHeight = 0.0;
            // The size hint is the reference for scaled values; without one, those values come out
            // as 0.
            if (size != null) {
                defWidth = size.width;
                defHeight = size.height;
            }
            double defW = 0.0;
            double defH = 0.0;
            // The fallback size of 225 by 112.5 applies only when the context asks for a default
            // size; otherwise it is 0.
            if (doc.useDefaultSize) {
                defW = 225.0;
                defH = 112.5;
            }
            if (width == null) {
                // A def hint replaces the fallback only when it is positive.
                if (def != null && def.width > 0.0) {
                    defW = def.width;
                }
                elt.layoutWidth = defW;
            }
            else if (width.hasUnit(5)) {
                elt.layoutWidth = width.value.getNumber().getValue() * (defWidth / 100.0);
            }
            if (height == null) {
                if (def != null && def.height > 0.0) {
                    defH = def.height;
                }
                elt.layoutHeight = defH;
            }
            else {
                // A height with any other unit returns early and leaves layoutHeight unchanged.
                if (!height.hasUnit(5)) {
                    return;
                }
                elt.layoutHeight = height.value.getNumber().getValue() * (defHeight / 100.0);
            }
        }
    }

    public final void applyDefaultFont() {
        this.applyLayout(null, null);
        if (this.root.style.properties.get("font-size") == null) {
            // Font size and family are filled in only when the root's style lacks them; the size
            // is 12 points converted to DIPs.
            this.root.setStyle("font-size", CssFormat.formatNumber((float)(DocumentUtils.pointsToDips(12.0)), 8));
        }
        if (this.root.style.properties.get("font-family") == null) {
            this.root.setStyle("font-family", "Times New Roman");
        }
    }

    public final SvgElement parseElement(final PropertyBag reader, final ParentNode context) {
        final Map<String, SvgAttribute> attributes = new HashMap<String, SvgAttribute>();
        while (reader.moveToNextAttribute()) {
            final String ns = reader.lookupNamespace(reader.getPrefix());
            // xlink:href and xml:* attributes are keyed by their local name, all others by their full name.
            final String key = ("href".equals(reader.getLocalName()) && "http://www.w3.org/1999/xlink".equals(ns))
                    || "http://www.w3.org/XML/1998/namespace".equals(ns) ? reader.getLocalName() : reader.getName();
            // For duplicate keys, the first attribute read wins.
            if (!attributes.containsKey(key)) {
                MapUtil.put(attributes, key, new SvgAttribute(reader.getName(), reader.getValue()));
            }
        }
        reader.moveToElement();
        final String serialized = reader.getName();
        // An element without a namespace is placed in the SVG namespace.
        final String xmlns = StringChecks.hasText(reader.getNamespaceUri()) ? reader.getNamespaceUri() : "http://www.w3.org/2000/svg";
        final Map<String, String> nsMapping = new HashMap<String, String>();
        // A second pass over the inner reader gathers xmlns-prefixed declarations.
        while (reader.inner.moveToNextAttribute()) {
            if ("xmlns".equals(reader.inner.getPrefix())) {
                MapUtil.put(nsMapping, reader.inner.getLocalName(), reader.inner.getValue());
            }
        }
        reader.inner.moveToElement();
        final Map<String, String> svgNsMapping = new HashMap<String, String>();
        for (final Map.Entry<String, String> entry : nsMapping.entrySet()) {
            // Declarations with an empty prefix or the svg prefix are dropped from the element's
            // mapping.
            if (StringChecks.hasText(entry.getKey()) && !"svg".equals(entry.getKey())) {
                MapUtil.put(svgNsMapping, entry.getKey(), entry.getValue());
            }
        }
        final SvgElement node = new SvgElement(serialized, xmlns, attributes, svgNsMapping, context);
        // A node with an empty name is text, and its value becomes the element's text.
        if ("".equals(reader.getName())) {
            node.text = reader.getValue();
        }
        else if (!reader.isEmptyElement()) {
            try {
                this.parseChildren(reader, node);
            }
            catch (IllegalStateException ex) {
                this.document.warn(1, StringUtils.format("A child SVG element of '{0}' is malformed and has been ignored.", node.name));
            }
        }
        return node;
    }

    public final StyledText computeSize(final SizeHint size, final SizeHint def) {
        this.applyLayout(size, def);
        // Layout runs after styles and sizes are resolved, so the root's layout dimensions reflect
        // both.
        SvgLayout.layout(this.document, this.root);
        float width = (float)this.root.layoutWidth;
        float height = (float)this.root.layoutHeight;
        // If either layout dimension is nearly zero, both are replaced by the size measured from
        // the base URI.
        if (MathUtil.isNearlyZeroDouble(this.root.layoutWidth) || MathUtil.isNearlyZeroDouble(this.root.layoutHeight)) {
            final Rect2 rect = new ImageMeasurer(false, false).measure(this.document.getBaseUri());
            width = rect.getWidth();
            height = rect.getHeight();
        }
        // A size that is still zero falls back to 75 and logs warning 65536.
        if (MathUtil.isZero(width)) {
            this.document.warn(65536, "Width is not specified or set to 0, using default value 100px.");
            width = 75.0f;
        }
        if (MathUtil.isZero(height)) {
            this.document.warn(65536, "Height is not specified or set to 0, using default value 100px.");
            height = 75.0f;
        }
        // Width and height travel as one long holding both floats.
        final long downscales = FloatBits.pack(width, height);
        return new StyledText(this.document.getBaseUri(), downscales, this.root.getBounds(), this.document.resources, this.document.fonts);
    }

    public final void traverse(final SvgElement element, final TextVisitor visitor) {
        // A text node produces one visitText call, with the rtl flag set when direction equals rtl
        // ignoring case. Every other node visits its children in order.
        if (element.isTextNode()) {
            final TextPlacement convertedRect = SvgTextLayout.place(element, SvgTextLayout.getFont(element, this.document), this.document.fonts);
            final boolean applyEllipsizeMode = StringChecks.equalsIgnoreCase(element.style.getValue("direction"), "rtl");
            visitor.visitText(element.text, convertedRect.position, applyEllipsizeMode);
        }
        else {
            for (final SvgElement child : element.children) {
                this.traverse(child, visitor);
            }
        }
    }

    public final void parseChildren(final PropertyBag reader, final SvgElement parent) {
        while (reader.readToNextChild(parent.name, 1)) {
            // Empty elements that share the parent's name are skipped before the end check.
            while (reader.isEmptyElement() && StringUtils.namesEqual(parent.name, reader.getName())) {
                reader.read();
            }
            // Reaching the parent's end tag finishes that parent's children.
            if (reader.isEndOf(parent.name)) {
                return;
            }
            final SvgElement child = this.parseElement(reader, parent);
            SvgElement sibling = null;
            if (parent.children.size() > 0) {
                sibling = (SvgElement)(androidx.constraintlayout.motion.widget.c.a(parent.children, -1));
                sibling.next = (child);
            }
            // The new child is linked to the sibling taken from the existing children before it is
            // added to the list.
            child.previous = (sibling);
            child.next = (null);
            FloatBits.addTo(parent.children, child);
        }
    }

    public final void setDimensions(final double width, final double height) {
        this.applyLayout(null, null);
        // Both dimensions arrive in points and are stored as DIP lengths. The style declaration is
        // then rebuilt from the updated width and height.
        this.root.setStyle("width", CssFormat.formatLength(DocumentUtils.pointsToDips(width)));
        this.root.setStyle("height", CssFormat.formatLength(DocumentUtils.pointsToDips(height)));
        final StyleBuilder decl = new StyleBuilder(this.root.style);
        decl.update("width");
        decl.update("height");
        this.root.style = decl.build();
    }

    public SvgDocument(final String url, final SvgContext document, final ParentNode context) {
        this.document = document;
        PropertyBag reader;
        try {
            // If the reader cannot be created for the URL, a warning is logged and an empty svg
            // root is used instead of throwing.
            reader = new PropertyBag(url, null, true);
        }
        catch (IllegalStateException ex) {
            this.document.warn(1, "Root SVG element is malformed and has been ignored.");
            this.root = new SvgElement("svg", "http://www.w3.org/2000/svg", new HashMap<String, SvgAttribute>(), new HashMap<String, String>(), null);
            return;
        }
        this.root = this.parseElement(reader, context);
    }
}
