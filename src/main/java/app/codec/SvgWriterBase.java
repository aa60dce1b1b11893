/*
 * Base for SVG writers that buffer XML in memory: an XmlWriter writes into a ByteBuf created in
 * the constructor, and flushBuffer rewinds that buffer and passes its content to the output
 * writer. Hyperlinks open an anchor element in beginLink and are tracked on a stack, so endLink
 * closes only the anchor on top. Subclasses supply document start and one visit method per element
 * kind.
 */
package app.codec;

public abstract class SvgWriterBase extends FontDescriptorSource implements Disposable {
    public ByteBuf buffer;
    /**
     * Open anchors, most recent on top; each entry is pushed once in beginLink and popped once in
     * endLink.
     */
    public ObjectStack<LinkElement> linkStack = new ObjectStack<>();
    public XmlWriter writer;

    public SvgWriterBase(SvgWriterOptions options) {
        super(options);
        buffer = new ByteBuf(0);
        writer = new XmlWriter(buffer, options.writer.settings);
    }

    public final void endLink(PdfObject element) {
        LinkElement link = element instanceof LinkElement ? (LinkElement) element : null;
        // Closes the element only when the same link instance is on top, so a mismatched or
        // repeated end call writes nothing.
        if (link != null && linkStack.size() > 0 && linkStack.peek() == link) {
            writer.closeElement(false);
            linkStack.pop();
        }
    }

    public final void beginLink(PdfObject element, boolean useXlink) {
        LinkElement link = element instanceof LinkElement ? (LinkElement) element : null;
        if (link != null) {
            writer.startElement("a");
            // A fragment reference gets a leading "#": a reference of "p2" is written as "#p2".
            String reference = link.fragment ? StringUtils.format("#{0}", link.reference) : link.reference;
            writer.writeAttribute(useXlink ? "xlink:href" : "href", reference);
            String target = link.target != null ? StringUtils.sanitize(link.target) : "";
            // Any target other than empty, _self, _parent or _top results in target="_blank"; the
            // original target value is not written.
            boolean customTarget = !StringUtils.equal(target, "") && !"_self".equals(target) &&
                    !"_parent".equals(target) && !"_top".equals(target);
            if (customTarget) {
                writer.writeAttribute("target", "_blank");
            }
            linkStack.push(link);
        }
    }

    public abstract void beginDocument();

    @Override
    public void dispose() {
        // Null after the first dispose, so a second call does nothing.
        if (buffer != null) {
            buffer.close();
            buffer = null;
        }
    }

    public final void flushBuffer() {
        // Rewinding to 0 makes the whole written content available to the output writer.
        buffer.setPosition(0);
        getWriter().writeStream(new BufferedContent(buffer, ContentOptions.defaults(), true), true);
        buffer.close();
    }

    public abstract void visitGroup(GroupNode element);
    public abstract void visitImage(LineEndShape image);
    public abstract void visitPath(FrameResult path);
    public abstract void visitShape(FrameResult shape);
    public abstract void visitStyle(StyleRule rule);
    public abstract void visitText(TextNode text);
    public abstract void visitUse(UseNode element);
}
