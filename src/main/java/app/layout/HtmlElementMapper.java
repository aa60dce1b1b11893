/*
 * Maps HTML elements to tag handlers that fill a StyleBuilder, and also acts as a node-event
 * listener that exposes a span cursor node through a StyleSession. The untyped fields context,
 * cache and tagTable hold different objects depending on the constructor and the call path. After
 * initTagTable, context holds the fallback handler, cache holds the SVG handler and tagTable holds
 * the name-to-handler map. With the four-argument constructor, context is the StyleSession and
 * tagTable is the SpanCursor used by createCursorNode. renderNode calls initTagTable first, so
 * lookups always run against a filled table.
 */
package app.layout;

import app.codec.ByteReader;
import app.codec.ContentEvent;
import app.codec.RenderNode;
import app.codec.SpanCursor;
import app.codec.SpanCursorNode;
import app.codec.TagMap;
import app.graphics.MapLookup;

import java.util.HashMap;

public final class HtmlElementMapper implements NodeEventListener {
    public int nodeDepth;
    public int flags;
    public Object context;
    public Object cache;
    public Object tagTable;

    /**
     * Mode 3 leaves every field at its Java default of 0 or null; any other mode sets depth and
     * flags to 0 and starts cache as an empty HashMap.
     */
    public HtmlElementMapper(int mode) {
        if (mode != 3) {
            this.nodeDepth = 0;
            this.cache = new HashMap();
            this.flags = 0;
        }
    }

    @Override
    public StyleProvider createDefaultProvider() {
        return new PresetStyleProvider(6);
    }

    @Override
    public final void begin() {
        // The new cursor node is kept in cache and also published through the session's node
        // holder; end clears both, so begin and end must be called in pairs and context must be a
        // StyleSession.
        this.cache = createCursorNode();
        ((StyleSession) this.context).nodeHolder.set((RenderNode) this.cache);
    }

    @Override
    public final void end() {
        ((StyleSession) this.context).nodeHolder.clear();
        this.cache = null;
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onFlush() {
    }

    @Override
    public final void onItemEnd(ItemEvent itemEvent) {
    }

    @Override
    public final void onGroup(GroupEvent groupEvent) {
    }

    @Override
    public final void onRangeEnd(RangeEvent rangeEvent) {
    }

    @Override
    public final void onMark(MarkEvent markEvent) {
    }

    @Override
    public final void onContent(ContentEvent contentEvent) {
    }

    @Override
    public final void onItemStart(ItemEvent itemEvent) {
    }

    @Override
    public final void onSpanEnd(SpanEvent spanEvent) {
    }

    @Override
    public final void onSpanStart(SpanEvent spanEvent) {
    }

    @Override
    public final void onRangeStart(RangeEvent rangeEvent) {
    }

    @Override
    public StyleProvider createProvider(LayoutRequest layoutRequest) {
        StyleSession styleSession = (StyleSession) this.context;
        // The span cursor is built from the request's source node, and the returned provider
        // carries this mapper's session, depth and flags.
        SpanCursor spanCursor = SpanCursors.create(layoutRequest.getSourceNode(), styleSession);
        return new SessionStyleProvider((StyleSession) this.context, this.nodeDepth, spanCursor, this.flags);
    }

    public HtmlElementMapper(int flags, int nodeDepth) {
        this.flags = flags;
        this.nodeDepth = nodeDepth;
    }

    public HtmlElementMapper(StyleSession session, int nodeDepth, int flags, SpanCursor spanCursor) {
        this.context = session;
        this.nodeDepth = nodeDepth;
        this.flags = flags;
        this.tagTable = spanCursor;
    }

    // Reads a 16-byte salt, a 16-byte block, a count and a 32- or 20-byte digest.
    public HtmlElementMapper(ByteReader reader, boolean longDigest) {
        // The first int must be 16; any other value throws before anything else is read, and on
        // success nodeDepth keeps that 16.
        this.nodeDepth = reader.readInt();
        if (this.nodeDepth == 16) {
            this.context = reader.readBytes(16);
            this.tagTable = reader.readBytes(16);
            this.flags = reader.readInt();
            // The digest length depends on longDigest: 32 bytes when it is true, 20 bytes when it
            // is false.
            this.cache = reader.readBytes(longDigest ? 32 : 20);
            return;
        }
        throw new IllegalStateException("Unexpected salt size.");
    }

    public TagHandler resolveElement(ElementNode element) {
        // The lookup is by element tag name; a tag absent from the table falls back to the default
        // handler that initTagTable stores in context.
        TagHandler handler = (TagHandler) MapLookup.get((TagMap) this.tagTable, element.getTagName());
        return handler != null ? handler : (DefaultTagHandler) this.context;
    }

    public Style renderNode(ElementNode element) {
        TagHandler handler;
        // The table must be built before either branch, because both the SVG handler in cache and
        // the fallback in context are set there.
        initTagTable();
        StyleBuilder styleBuilder = new StyleBuilder();
        // Elements in the SVG namespace bypass the name table entirely, so an SVG element named
        // like an HTML tag still gets the SVG handler.
        if ("http://www.w3.org/2000/svg".equals(element.getNamespaceUri())) {
            handler = (SvgTagHandler) this.cache;
        } else {
            handler = resolveElement(element);
        }
        // The handler writes its styling into the builder using this mapper's nodeDepth, and the
        // built style is the result.
        handler.apply(element, styleBuilder, this.nodeDepth);
        return styleBuilder.build();
    }

    /**
     * Builds the table only once: when tagTable is already non-null, the method returns and leaves
     * context and cache unchanged.
     */
    public void initTagTable() {
        if (((TagMap) this.tagTable) != null) {
            return;
        }
        // Many tags share one of a few group handler classes and differ only by the integer passed
        // in; each tag name gets its own handler instance. Form, img, input, object, table, td and
        // th receive this mapper's flags. Tags such as tbody, thead and tfoot each get a separate
        // TableSectionHandler.
        this.tagTable = new TagMap(false);
        ((TagMap) this.tagTable).put("a", new AnchorHandler());
        ((TagMap) this.tagTable).put("abbr", new AbbrHandler());
        ((TagMap) this.tagTable).put("address", new TrGroupHandler(5));
        ((TagMap) this.tagTable).put("article", new SmallGroupHandler(6));
        ((TagMap) this.tagTable).put("aside", new XmpGroupHandler(8));
        ((TagMap) this.tagTable).put("applet", new EmbedHandler());
        ((TagMap) this.tagTable).put("b", new TtGroupHandler(7));
        ((TagMap) this.tagTable).put("big", new VarGroupHandler(6));
        ((TagMap) this.tagTable).put("bdo", new UGroupHandler(6));
        ((TagMap) this.tagTable).put("blockquote", new BlockquoteHandler());
        ((TagMap) this.tagTable).put("body", new VideoGroupHandler(7));
        ((TagMap) this.tagTable).put("br", new LineBreakHandler());
        ((TagMap) this.tagTable).put("caption", new CaptionHandler());
        ((TagMap) this.tagTable).put("center", new SupGroupHandler(6));
        ((TagMap) this.tagTable).put("cite", new TrGroupHandler(4));
        ((TagMap) this.tagTable).put("code", new SmallGroupHandler(5));
        ((TagMap) this.tagTable).put("col", new XmpGroupHandler(7));
        ((TagMap) this.tagTable).put("colgroup", new TtGroupHandler(6));
        ((TagMap) this.tagTable).put("del", new XmpGroupHandler(6));
        ((TagMap) this.tagTable).put("dfn", new TtGroupHandler(5));
        ((TagMap) this.tagTable).put("dir", new UGroupHandler(5));
        ((TagMap) this.tagTable).put("div", new VarGroupHandler(5));
        ((TagMap) this.tagTable).put("dd", new SmallGroupHandler(4));
        ((TagMap) this.tagTable).put("dl", new VideoGroupHandler(6));
        ((TagMap) this.tagTable).put("dt", new SupGroupHandler(5));
        ((TagMap) this.tagTable).put("em", new TrGroupHandler(3));
        ((TagMap) this.tagTable).put("embed", new EmbedHandler());
        ((TagMap) this.tagTable).put("figcaption", new XmpGroupHandler(5));
        ((TagMap) this.tagTable).put("figure", new FigureHandler());
        ((TagMap) this.tagTable).put("font", new TtGroupHandler(4));
        ((TagMap) this.tagTable).put("footer", new UGroupHandler(4));
        ((TagMap) this.tagTable).put("form", new FormHandler(this.flags));
        ((TagMap) this.tagTable).put("h1", new VideoGroupHandler(5));
        ((TagMap) this.tagTable).put("h2", new SupGroupHandler(4));
        ((TagMap) this.tagTable).put("h3", new TrGroupHandler(2));
        ((TagMap) this.tagTable).put("h4", new SmallGroupHandler(3));
        ((TagMap) this.tagTable).put("h5", new XmpGroupHandler(4));
        ((TagMap) this.tagTable).put("h6", new TtGroupHandler(3));
        ((TagMap) this.tagTable).put("header", new UGroupHandler(3));
        ((TagMap) this.tagTable).put("hgroup", new VarGroupHandler(4));
        ((TagMap) this.tagTable).put("hr", new RuleHandler());
        ((TagMap) this.tagTable).put("html", new VideoGroupHandler(4));
        ((TagMap) this.tagTable).put("i", new SupGroupHandler(3));
        ((TagMap) this.tagTable).put("iframe", new IframeHandler());
        ((TagMap) this.tagTable).put("img", new ObjectHandler(this.flags));
        ((TagMap) this.tagTable).put("input", new InputHandler(this.flags));
        ((TagMap) this.tagTable).put("ins", new SmallGroupHandler(2));
        ((TagMap) this.tagTable).put("kbd", new XmpGroupHandler(3));
        ((TagMap) this.tagTable).put("legend", new TtGroupHandler(2));
        ((TagMap) this.tagTable).put("li", new ListItemHandler());
        ((TagMap) this.tagTable).put("listing", new ListingHandler());
        ((TagMap) this.tagTable).put("mark", new UGroupHandler(2));
        ((TagMap) this.tagTable).put("marquee", new VarGroupHandler(3));
        ((TagMap) this.tagTable).put("menu", new VideoGroupHandler(3));
        ((TagMap) this.tagTable).put("nav", new SupGroupHandler(2));
        ((TagMap) this.tagTable).put("object", new ObjectHandler(this.flags));
        ((TagMap) this.tagTable).put("ol", new OrderedListHandler());
        ((TagMap) this.tagTable).put("p", new SmallGroupHandler(1));
        ((TagMap) this.tagTable).put("plaintext", new PlaintextHandler());
        ((TagMap) this.tagTable).put("pre", new XmpGroupHandler(2));
        ((TagMap) this.tagTable).put("s", new VarGroupHandler(2));
        ((TagMap) this.tagTable).put("samp", new VideoGroupHandler(2));
        ((TagMap) this.tagTable).put("section", new SupGroupHandler(1));
        ((TagMap) this.tagTable).put("select", new TrGroupHandler(1));
        ((TagMap) this.tagTable).put("small", new SmallGroupHandler(0));
        ((TagMap) this.tagTable).put("strike", new TtGroupHandler(1));
        ((TagMap) this.tagTable).put("strong", new UGroupHandler(1));
        ((TagMap) this.tagTable).put("sub", new VarGroupHandler(1));
        ((TagMap) this.tagTable).put("summary", new VideoGroupHandler(1));
        ((TagMap) this.tagTable).put("sup", new SupGroupHandler(0));
        ((TagMap) this.tagTable).put("table", new TableHandler(this.flags));
        ((TagMap) this.tagTable).put("tbody", new TableSectionHandler());
        ((TagMap) this.tagTable).put("td", new TableCellHandler(this.flags));
        ((TagMap) this.tagTable).put("textarea", new XmpGroupHandler(1));
        ((TagMap) this.tagTable).put("tfoot", new TableSectionHandler());
        ((TagMap) this.tagTable).put("th", new TableCellHandler(this.flags));
        ((TagMap) this.tagTable).put("thead", new TableSectionHandler());
        ((TagMap) this.tagTable).put("tr", new TrGroupHandler(0));
        ((TagMap) this.tagTable).put("tt", new TtGroupHandler(0));
        ((TagMap) this.tagTable).put("u", new UGroupHandler(0));
        ((TagMap) this.tagTable).put("ul", new UnorderedListHandler());
        ((TagMap) this.tagTable).put("var", new VarGroupHandler(0));
        ((TagMap) this.tagTable).put("video", new VideoGroupHandler(0));
        ((TagMap) this.tagTable).put("xmp", new XmpGroupHandler(0));
        // These two assignments replace whatever context and cache held before, so after the first
        // renderNode call they no longer refer to a session or a node.
        this.context = new DefaultTagHandler();
        this.cache = new SvgTagHandler();
    }

    public RenderNode createCursorNode() {
        // tagTable must hold a SpanCursor here, as the four-argument constructor sets it.
        return new SpanCursorNode(this.nodeDepth, (SpanCursor) this.tagTable, this.flags);
    }
}
