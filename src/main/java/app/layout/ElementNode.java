package app.layout;

import app.codec.StringChecks;
import app.codec.StringUtils;

public abstract class ElementNode extends ParentNode<ContentNode> {

    public GroupShape2 createNode(String content) {
        GroupShape2 n = new GroupShape2(getDocument());
        // The new group is always appended after the current last child. Content without text adds
        // no text node.
        this.insertNode(n, lastChild, true);

        if (StringChecks.hasText(content)) {
            n.insertNode(new TextNode(getDocument(), content), n.lastChild, true);
        }

        return n;
    }

    /**
     * Returns true when the node has exactly one child and its text is the marker text.
     */
    public final boolean containsOnlyMarker() {
        // Exactly one child is required; an empty node or one with several children fails.
        return (hasChildNodes() && firstChild == lastChild)
            && StringUtils.equalsText(lastChild.getText(), ControlChars.MARKER_TEXT);
    }

    public ElementNode(DocumentContext doc, int kind) {
        super(doc);

        this.kind = kind;
    }

    @Override
    public boolean accepts(ContentNode node) {
        return NodeRules.canContain(node);
    }

    public GroupShape2 getFirstChild() {
        // First and last kind-8 children, selected by index 0 and -1.
        return (GroupShape2)this.getChildNode(8, 0, false);
    }

    public GroupShape2 getLastChild() {
        return (GroupShape2)this.getChildNode(8, -1, false);
    }

    /**
     * Returns a marker node for a start position of this node.
     */
    public NodeMarker getStartMarker() {
        // Created lazily and reused, so repeated calls return the same marker instance.
        if (beginMarker == null) {
            beginMarker = new NodeMarker(this, 0);
        }

        return beginMarker;
    }

    /**
     * Returns a marker node for an end position of this node.
     */
    public final NodeMarker getEndMarker() {
        if (endMarker == null) {
            endMarker = new NodeMarker(this, 1);
        }

        return endMarker;
    }



    /**
     * Creates a copy of the node; the copy creates its own start and end markers.
     */
    @Override
    public final ContentNode copy(boolean isCopy, Visitor visitor) {
        ElementNode copy = (ElementNode)super.copy(isCopy, visitor);

        // The original's markers were built with the original node, so the copy must not share
        // them.
        copy.beginMarker = null;
        copy.endMarker = null;

        return copy;
    }

    public int kind;

    public NodeMarker beginMarker;

    public NodeMarker endMarker;
}
