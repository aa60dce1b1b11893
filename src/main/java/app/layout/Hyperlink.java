/*
 * Represents a HYPERLINK field in one of two modes chosen by the constructor. The string
 * constructors and parse fill the fields with switch values, which getFullAddress and toFieldCode
 * read back. The Document2 constructors store a document, a LayoutState, a renderer and two
 * writers in the same fields, and the remaining methods cast them back to drive rendering. A
 * method used in the other mode fails with a ClassCastException at its cast. In rendering mode
 * emitChildren opens a span when needed, runs emitContent on the target or on an isolated copy,
 * then finishes the element.
 */
package app.layout;

import app.render.DocumentUtils;
import app.render.VectorGraphicsUtils;
import app.util.ColorValue;
import app.util.EntryInfo;
import app.codec.MultiHolder;
import app.util.ObjectStack;
import app.codec.StringUtils;
import app.util.StyleWriter;
import app.codec.StyledElement;
import app.codec.UriUtils;

/**
 * Holds either the switch values of a HYPERLINK field code or, when built for rendering,
 * the document, layout state, renderer and writers used to emit the link.
 */
public final class Hyperlink {

    /**
     * Address string in field-code mode, the Document2 in rendering mode.
     */
    public Object addressOrDocument;
    /**
     * Anchor from the \l switch in field-code mode; in rendering mode the LayoutState that nearly
     * every rendering method casts and delegates to.
     */
    public Object subAddressOrState;
    /**
     * Tooltip from the \o switch, or the InlineRenderer or BlockRenderer whose refs emitBlock,
     * emitContent and pushCurrentNode look up.
     */
    public Object tooltipOrRenderer;
    /**
     * Target frame from \t, or _blank from \n, in field-code mode; in rendering mode the paragraph
     * element that emitContent writes through.
     */
    public Object targetOrStyledElement;
    /**
     * Screen tip from the \s switch, or the SpanWriter or BlockWriter that emitBlock writes
     * through.
     */
    public Object screenTipOrStyleWriter;
    /**
     * Presence of the \h switch; in rendering mode it is true only for the block constructor,
     * which makes emitChildren merge attributes through an isolated set instead of writing into
     * the target directly.
     */
    public boolean hSwitchOrIsolated;


    /**
     * Inline rendering setup. The paragraph stack gets true when bit 0 of flags is clear, so flags
     * 2 gives true and flags 3 gives false. Both writers are built before the InlineRenderer
     * because it receives them along with the state and the start and end positions.
     */
    public Hyperlink(Document2 document, int start, int end, int flags, LayoutState state, boolean spanMode) {
        this.addressOrDocument = document;
        this.subAddressOrState = state;
        this.targetOrStyledElement = new ParagraphStack((flags & 1) == 0, document.getFormatOptions());
        this.screenTipOrStyleWriter = new SpanWriter(spanMode);
        this.tooltipOrRenderer = new InlineRenderer((LayoutState) this.subAddressOrState, document, start, end, (StyledElement) this.targetOrStyledElement, (StyleWriter) this.screenTipOrStyleWriter);
        this.hSwitchOrIsolated = false;
    }



    /**
     * Block rendering setup; the writers are built before the BlockRenderer that receives them.
     */
    public Hyperlink(Document2 document, LayoutState state) {
        this.addressOrDocument = document;
        this.subAddressOrState = state;
        this.screenTipOrStyleWriter = new BlockWriter();
        this.targetOrStyledElement = new ParagraphWriter(document.getFormatOptions());
        this.tooltipOrRenderer = new BlockRenderer((Document2) this.addressOrDocument, (LayoutState) this.subAddressOrState, (StyleWriter) this.screenTipOrStyleWriter, (StyledElement) this.targetOrStyledElement);
        this.hSwitchOrIsolated = true;
    }

    /**
     * Every string field starts empty so the setters, getFullAddress and toFieldCode never see
     * null; the \h flag stays false.
     */
    public Hyperlink() {
        this.addressOrDocument = "";
        this.subAddressOrState = "";
        this.tooltipOrRenderer = "";
        this.targetOrStyledElement = "";
        this.screenTipOrStyleWriter = "";
    }

    /**
     * The address must not be null because replace is called on it, and each double quote in it
     * becomes %22, so a"b is stored as a%22b. A null value for any other string is stored as
     * empty.
     */
    public Hyperlink(String address, String subAddress, String tooltip, String target, String screenTip, boolean hSwitch) {
        this.addressOrDocument = "";
        this.subAddressOrState = "";
        this.tooltipOrRenderer = "";
        this.targetOrStyledElement = "";
        this.screenTipOrStyleWriter = "";
        this.setAddress(address.replace("\"", "%22"));
        this.subAddressOrState = subAddress == null ? "" : subAddress;
        this.tooltipOrRenderer = tooltip == null ? "" : tooltip;
        this.targetOrStyledElement = target == null ? "" : target;
        this.screenTipOrStyleWriter = screenTip == null ? "" : screenTip;
        this.hSwitchOrIsolated = hSwitch;
    }

    /**
     * The first plain value becomes the address, \l the anchor, \o the tooltip and \s the screen
     * tip, and \h is set by its presence alone. \n sets the target to _blank, but a \t switch is
     * read afterwards and replaces it, so a code with both \n and \t "_self" ends with target
     * _self.
     */
    public static Hyperlink parse(String code) {
        Hyperlink hyperlink = new Hyperlink();
        FieldCodeParser parser = new FieldCodeParser(code, new ParseOptions());
        hyperlink.setAddress(parser.readValue(0, true, true));
        hyperlink.setAnchor(parser.readSwitch("\\l", true));
        if (parser.findSwitch("\\n") != null) {
            hyperlink.targetOrStyledElement = "_blank";
        }

        hyperlink.setTooltip(parser.readSwitch("\\o", true));
        String target = parser.readSwitch("\\t", true);
        if (target != null) {
            hyperlink.setTarget(target);
        }
        hyperlink.setScreenTip(parser.readSwitch("\\s", true));
        hyperlink.hSwitchOrIsolated = parser.findSwitch("\\h") != null;
        return hyperlink;
    }

    public void pushElement(StyleSet style, boolean inline) {
        ((LayoutState) this.subAddressOrState).pushElement(style, inline);
    }

    public boolean popElements(int count, boolean force) {
        return ((LayoutState) this.subAddressOrState).popElements(count, force);
    }

    /**
     * Field-code mode only: joins the address and the anchor with UriUtils.combine.
     */
    public String getFullAddress() {
        return UriUtils.combine((String) this.addressOrDocument, (String) this.subAddressOrState);
    }

    public void setAddress(String address) {
        this.addressOrDocument = address == null ? "" : address;
    }

    public void setScreenTip(String screenTip) {
        this.screenTipOrStyleWriter = screenTip == null ? "" : screenTip;
    }

    public void setTooltip(String tooltip) {
        this.tooltipOrRenderer = tooltip == null ? "" : tooltip;
    }

    public void setAnchor(String anchor) {
        this.subAddressOrState = anchor == null ? "" : anchor;
    }

    public void setTarget(String target) {
        this.targetOrStyledElement = target == null ? "" : target;
    }

    public RunProps getRunProps() {
        return ((LayoutState) this.subAddressOrState).getRunProps();
    }

    public boolean isActive() {
        return ((LayoutState) this.subAddressOrState).isActive();
    }

    public void closeElement() {
        ((LayoutState) this.subAddressOrState).closeElement();
    }

    /**
     * The builder's ref is replaced by the renderer's kind-1 ref only when one exists and differs.
     * Bidi is set only for a nonzero paragraph direction, and is true when that direction is 2.
     * Run properties apply as indent, then spacing, then the rest. Shading is set only when the
     * effective background resolves to a color primitive (kind 2), using pattern 0 and that color;
     * otherwise the builder's shading is left as it was. The result is written through the block
     * writer.
     */
    public void emitBlock(BlockStyleBuilder builder) {
        RenderContext renderer = (RenderContext) this.tooltipOrRenderer;
        boolean hasColor = true;
        ElementRef ref = renderer.findRef(1);
        if (ref != null && !VectorGraphicsUtils.isSame(builder.getRef(), ref)) {
            builder.setRef(ref);
        }

        StyleWriter writer = (StyleWriter) this.screenTipOrStyleWriter;
        LayoutState state = (LayoutState) this.subAddressOrState;
        if (state.getParagraphInfo().direction != 0) {
            builder.setBidi(state.getParagraphInfo().direction == 2);
        }

        RunProps props = state.getRunProps();
        IndentApplier.apply(props, builder);
        SpacingApplier.apply(props, builder.getStyle(), builder);
        StyleWriter.applyRunProps(builder, props);
        ColorValue color = null;
        CssProperty background = state.getBackground().getEffective();
        if (background != null) {
            background.value.normalize();
            CssPrimitive primitive = background.value.getPrimitive();
            if (primitive.kind == 2) {
                color = ((ColorPrimitive) primitive).color;
            } else {
                hasColor = false;
            }
        } else {
            hasColor = false;
        }

        Shading shading = builder.getShading();
        if (hasColor) {
            shading.ensureWritable();
            shading.pattern = 0;
            shading.ensureWritable();
            shading.color = color;
        }

        StyleWriter.finish(builder);
        writer.write(builder, state);
    }

    public StyleSet peekStyle() {
        return ((LayoutState) this.subAddressOrState).peekStyle();
    }

    /**
     * Takes the renderer's kind-2 ref when it differs from the target's, resolves the top format
     * scope with the target's id only if it is not yet resolved, and applies the top style entry.
     * Shading follows the same color rule as emitBlock but uses the own background. The node
     * tracker's start index, end index and depth are stored under attribute keys 380, 340 and 390
     * before the paragraph element writes the target.
     */
    public void emitContent(HyperlinkSet target) {
        ElementRef ref = ((RenderContext) this.tooltipOrRenderer).findRef(2);
        if (ref != null && !VectorGraphicsUtils.isSame(target.getRef(), ref)) {
            target.setRef(ref);
        }

        StyledElement writer = (StyledElement) this.targetOrStyledElement;
        LayoutState state = (LayoutState) this.subAddressOrState;
        StyledElement.applyRunProps(target, state.getRunProps());
        FormatScope scope = state.scopes.peek();
        if (!scope.resolved) {
            scope.resolve(target.getId());
        }

        StyledElement.applyStyleEntry(target, (StyleEntry) state.styleContext.stack.peek());
        BackgroundPair background = state.getBackground();
        CssProperty own = background.own;
        boolean hasColor = true;
        ColorValue color = null;
        // the own background only counts when it differs from the inherited one
        CssProperty effective;
        if (own != null && !(background.inherited != null && background.inherited.value.sameAs(own.value))) {
            effective = background.own;
        } else {
            effective = null;
        }

        if (effective != null) {
            effective.value.normalize();
            CssPrimitive primitive = effective.value.getPrimitive();
            if (primitive.kind == 2) {
                color = ((ColorPrimitive) primitive).color;
            } else {
                hasColor = false;
            }
        } else {
            hasColor = false;
        }

        Shading shading = target.getShading();
        if (hasColor) {
            shading.ensureWritable();
            shading.pattern = 0;
            shading.ensureWritable();
            shading.color = color;
        }

        target.attributes.set(380, state.nodes.getStartIndex());
        target.attributes.set(340, state.nodes.getEndIndex());
        target.attributes.set(390, state.nodes.getDepth());
        writer.write(target, state);
    }

    /**
     * Does nothing while the layout state is suppressed; otherwise finishElement is always called
     * last, so each call past that check closes one element.
     */
    public void emitChildren(HyperlinkSet target, ElementRef source) {
        if (((LayoutState) this.subAddressOrState).isSuppressed()) {
            return;
        }

        LayoutState state = (LayoutState) this.subAddressOrState;
        // A span is pushed only when none is open, the top element is not empty and no text is
        // pending; its start is cleared and its length zeroed so the new span begins fresh.
        if (!state.spanOpen && !state.peekElement(0).element.isEmpty() && !state.isTextPending()) {
            state.pushElement(new Tag("span", true), false);
            state.spanOpen = true;
            state.spanStart = null;
            state.spanLength = 0;
        }

        if (!this.hSwitchOrIsolated) {
            this.emitContent(target);
        } else {
            // Content is emitted into a fresh attribute set that shares the document, so it can be
            // compared with the source's collected attributes and only changes reach the target.
            // The target's ref kind is carried over unless its ref type is 65.
            RunNode attributes = new RunNode();
            HyperlinkSet isolated = new HyperlinkSet(attributes, (Document2) this.addressOrDocument);
            ElementRef targetRef = target.getRef();
            if (targetRef.refType != 65) {
                isolated.setRefKind(targetRef.refKind);
            }

            this.emitContent(isolated);
            RunNode existing = source.collectAttributes(1);
            // The isolated set's ref is written into the collected source attributes before the
            // loop compares against them.
            isolated.getRef().copyTo(existing, 0);

            // copy only the attributes that differ from the source; key 50 is always copied
            for (int i = 0; i < attributes.getCount(); ++i) {
                int key = attributes.getKey(i);
                Object oldValue = existing.lookup(key);
                Object newValue = attributes.getValue(key);
                if (key == 50 || oldValue == null || !newValue.equals(oldValue)) {
                    target.attributes.set(key, newValue);
                }
            }
        }

        ((LayoutState) this.subAddressOrState).finishElement();
    }

    /**
     * Uses the renderer's kind-2 ref, or its default ref when none exists, so every call pushes
     * exactly one entry.
     */
    public void pushCurrentNode() {
        RenderContext renderer = (RenderContext) this.tooltipOrRenderer;
        ElementRef ref = renderer.findRef(2);
        ElementRef current = ref == null ? renderer.getDefaultRef() : ref;
        ((ObjectStack) renderer.nodeStack).push(current);
    }

    /**
     * Top of the open-node stack, or null when that stack is empty; peekPendingElement does the
     * same for the pending stack.
     */
    public Node currentElement() {
        NodeTracker nodes = ((LayoutState) this.subAddressOrState).nodes;
        return ((ObjectStack) nodes.openNodes).size() != 0 ? (Node) ((ObjectStack) nodes.openNodes).peek() : null;
    }

    public Node peekPendingElement() {
        NodeTracker nodes = ((LayoutState) this.subAddressOrState).nodes;
        return ((ObjectStack) nodes.pendingNodes).size() != 0 ? (Node) ((ObjectStack) nodes.pendingNodes).peek() : null;
    }

    public int getIndex() {
        return ((LayoutState) this.subAddressOrState).peekElement(0).index;
    }

    public int getLevel() {
        return ((LayoutState) this.subAddressOrState).peekElement(0).level;
    }

    /**
     * Searching backwards from the second-to-last entry means the last entry is never examined.
     * With three entries it checks index 1 and then 0 and returns the first non-null info; with
     * zero or one entry it returns null.
     */
    public EntryInfo findPreviousInfo() {
        LayoutState state = (LayoutState) this.subAddressOrState;
        for (int index = state.entries.size() - 2; index >= 0; index--) {
            EntryInfo info = state.entries.get(index).info;
            if (info != null) {
                return info;
            }
        }
        return null;
    }

    public RunProps getLeadingFormat() {
        return ((LayoutState) this.subAddressOrState).peekElement(0).getFormat(1);
    }

    /**
     * Level of the frame one below the top, or 15 when peekElement(1) gives no frame.
     */
    public int getLevelOrDefault() {
        ElementFrame frame = ((LayoutState) this.subAddressOrState).peekElement(1);
        return frame != null ? frame.level : 15;
    }

    /**
     * True only for levels 1, 3, 5 and 7; level 9 or any other odd level outside that set returns
     * false.
     */
    public boolean hasOddLevel() {
        int level = ((LayoutState) this.subAddressOrState).peekElement(0).level;
        return level == 1 || level == 3 || level == 5 || level == 7;
    }

    /**
     * The three white-space checks read the current run's white-space property and return false
     * when it is absent.
     */
    public boolean isPreserveSpaces() {
        CssProperty whiteSpace = ((LayoutState) this.subAddressOrState).getRunProps().properties.get("white-space");
        return whiteSpace != null && whiteSpace.value.matches(CssPrimitive.PRESERVE_SPACES);
    }

    public boolean isPreserveLineBreaks() {
        CssProperty whiteSpace = ((LayoutState) this.subAddressOrState).getRunProps().properties.get("white-space");
        return whiteSpace != null && whiteSpace.value.matches(CssPrimitive.PRESERVE_LINE_BREAKS);
    }

    public boolean isNoWrapSpace() {
        CssProperty whiteSpace = ((LayoutState) this.subAddressOrState).getRunProps().properties.get("white-space");
        return whiteSpace != null && whiteSpace.value.matches(CssPrimitive.NO_WRAP);
    }

    public boolean isStructural() {
        return ((LayoutState) this.subAddressOrState).peekElement(0).displayType == 2;
    }

    /**
     * Concatenates the top frame's text parts into a collector configured by the parent frame's
     * element and the state's text options; returns an empty string when the top frame has no text
     * runs.
     */
    public String readText() {
        LayoutState state = (LayoutState) this.subAddressOrState;
        TextRuns runs = state.peekElement(0).getTextRuns();
        String text;
        if (runs != null) {
            StyleSet element = state.peekElement(1).element;
            TextOptions options = state.textOptions;
            TextCollector collector = new TextCollector(element, options);
            TextPart[] parts = runs.parts;
            int length = parts.length;
            for (int i = 0; i < length; i++) {
                parts[i].appendTo(collector);
            }
            text = ((StringBuilder) collector.buffer).toString();
        } else {
            text = "";
        }
        return text;
    }

    public MultiHolder getRangeFormat() {
        LayoutState state = (LayoutState) this.subAddressOrState;
        return new MultiHolder(state.ranges.build());
    }

    public Owner getOwner() {
        return ((LayoutState) this.subAddressOrState).owner;
    }

    /**
     * Writes the escaped address when it is not empty, then each non-empty switch in the order \l,
     * \o, \t, \s, then \h when set. With only an anchor of b, the result is HYPERLINK \l "b" with
     * a space at each end.
     */
    public String toFieldCode() {
        StringBuilder builder = new StringBuilder();
        builder.append(" HYPERLINK ");
        if (!StringUtils.isNullOrEmpty((String) this.addressOrDocument)) {
            DocumentUtils.appendFormat(builder, "{0} ", TextEncoding.escapeAddress((String) this.addressOrDocument));
        }

        appendField(builder, "\\l", (String) this.subAddressOrState);
        appendField(builder, "\\o", (String) this.tooltipOrRenderer);
        appendField(builder, "\\t", (String) this.targetOrStyledElement);
        appendField(builder, "\\s", (String) this.screenTipOrStyleWriter);
        if (this.hSwitchOrIsolated) {
            DocumentUtils.appendFormat(builder, " {0} ", "\\h");
        }

        return builder.toString();
    }

    /**
     * Appends the name, a space, the value in double quotes and a trailing space, or nothing when
     * the value is null or empty.
     */
    public static void appendField(StringBuilder builder, String name, String value) {
        if (!StringUtils.isNullOrEmpty(value)) {
            long[] masks = TextEncoding.CHAR_MASKS;
            DocumentUtils.appendFormat(builder, "{0} {1} ", name, StringUtils.format("\"{0}\"", value));
        }
    }
}
