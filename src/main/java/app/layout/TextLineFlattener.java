/*
 * Turns a lazily held block of content into a single line of inline text. flatten copies the
 * content into a scratch paragraph through this transformer, which drops everything from the first
 * line break on and trims text and shapes. If no line break was seen, the tables and paragraphs
 * are merged into the scratch body's last paragraph, and the range of that paragraph is returned.
 * If a break was seen, the result is a one-node error message instead.
 */
package app.layout;

import app.codec.StringUtils;

public final class TextLineFlattener implements NodeTransformer {
    /**
     * The context of the source paragraph; every new node here is created with it.
     */
    public DocumentContext context;
    public CurveFactory body;
    /**
     * An empty insertion point at the end of the copied paragraph; copied content lands before it.
     */
    public TextNode anchor;
    /**
     * Set by filterNode at the first line break, after which every later node is dropped.
     */
    public boolean foundLineBreak;

    /**
     * A null input returns null. The transformer's state is filled during copyInto, so the
     * line-break check must come after the copy.
     */
    public static NodeRange flatten(LazyTextNode qvVar) {
        if (qvVar == null) {
            return null;
        }
        TextLineFlattener flattener = new TextLineFlattener(qvVar.range.getStart().getParagraph());
        TreeCopier.copyInto(qvVar.content, flattener.anchor, flattener, null, 6);
        // The anchor served only as an insertion point and is removed once the copy is done.
        flattener.anchor.remove();
        if (!flattener.foundLineBreak) {
            NodeList children = flattener.body.getChildren();
            NodeIterator iterator = new NodeIterator<>(children);
            while (iterator.hasNext()) {
                ContentNode child = (ContentNode) iterator.next();
                // Merged tables and paragraphs are removed, since their content now lives in the
                // last paragraph; other nodes stay in place.
                if (flattener.mergeIntoLast(child)) {
                    child.remove();
                }
            }
            flattener.body.getParagraphs().getCount();
        }
        NodeRange range;
        if (flattener.foundLineBreak) {
            // The message node gets format flag 60, and the returned range starts and ends on that
            // node alone.
            InlineNode message = new TextNode(flattener.context, "DisplayText cannot span more than one line!");
            message.getFormat().setFlag(60, true);
            range = new NodeRange(message, true, message, true);
        } else {
            Paragraph last = flattener.body.getLastParagraph();
            range = NodeUtils.rangeOf(last, last);
        }
        return range;
    }

    // Drops nodes once a line break was seen, strips hidden marks from text and empties shapes of kind 0.
    public final ContentNode filterNode(ContentNode node, boolean deep) {
        Shape emptied = null;
        boolean keep;
        // Once a break has been seen, every later node is dropped, and the break itself is dropped
        // too.
        if (!this.foundLineBreak) {
            TextNode text = (TextNode.class.isInstance(node) ? (TextNode) node : null);
            if (text == null || !StringUtils.areEqual(text.text, TextConstants.LINE_BREAK)) {
                keep = true;
            } else {
                this.foundLineBreak = true;
                keep = false;
            }
        } else {
            keep = false;
        }
        if (!keep) {
            return null;
        }
        switch (node.getNodeType()) {
            case 18:
                // Only shapes of kind 0 survive: the value of their group is treated as a Shape
                // whose text box is disabled, the dependency target is deactivated, and the
                // children are cleared. Any other shape returns null and is dropped.
                Shape shape = (Shape) node;
                if (shape.getKind() == 0) {
                    ((Shape) (OwnerNode) shape.getGroup().value).getTextBox().setEnabled(false);
                    ((LinkedNode) shape.getDependencies().target).setActive(false);
                    shape.getChildren().clear();
                    emptied = shape;
                }
                return emptied;
            case 21:
                TextNode text = (TextNode) node;
                // Every hidden mark is removed from the text while the text node itself is kept.
                text.setText(text.text.replace(TextConstants.HIDDEN_MARK, ""));
                return text;
            default:
                // Composite nodes are filtered recursively only for deep copies, and each child
                // that filters to null is removed from its parent.
                if (deep && node.isComposite()) {
                    NodeList children = ((ParentNode) node).getChildren();
                    NodeIterator iterator = new NodeIterator<>(children);
                    while (iterator.hasNext()) {
                        ContentNode child = (ContentNode) iterator.next();
                        if (filterNode(child, true) == null) {
                            child.remove();
                        }
                    }
                }
                return node;
        }
    }

    public TextLineFlattener(Paragraph paragraph) {
        // Builds a scratch tree: a root, a body, a childless copy of the paragraph, and the empty
        // anchor at that copy's end.
        DocumentContext documentContext = this.context = paragraph.getContext();
        ParentNode root = new AnimationTarget(documentContext);
        ParentNode copy = (Paragraph) (this.body = (CurveFactory) root.insert(new CurveFactory(this.context), root.childCount, true)).appendChild(paragraph.copy(false));
        this.anchor = (TextNode) copy.insert(new TextNode(this.context, ""), copy.childCount, true);
    }

    // Moves the content of paragraphs and table cells into the last paragraph of the body.
    public final boolean mergeIntoLast(ContentNode node) {
        // The target paragraph is never merged into itself.
        if (node == this.body.getLastParagraph()) {
            return false;
        }
        switch (node.getNodeType()) {
            case 5:
                // Each cell's children are merged in turn, with a separator after every cell and
                // one more after each row except the final row. A 2x2 table yields A SEP B SEP SEP
                // C SEP D SEP.
                NodeCollection rows = ((TableNode) node).getRows();
                NodeIterator rowIterator = CollectionIterators.iterate(rows, rows);
                while (rowIterator.hasNext()) {
                    TableRow row = (TableRow) rowIterator.next();
                    NodeCollection cells = row.getCells();
                    NodeIterator cellIterator = CollectionIterators.iterate(cells, cells);
                    while (cellIterator.hasNext()) {
                        NodeList children = ((TableCell) cellIterator.next()).getChildren();
                        NodeIterator childIterator = new NodeIterator<>(children);
                        while (childIterator.hasNext()) {
                            mergeIntoLast((ContentNode) childIterator.next());
                        }
                        ParentNode last = this.body.getLastParagraph();
                        last.insert(new TextNode(this.context, TextConstants.SEPARATOR), last.childCount, true);
                    }
                    if (!row.isFinalRow()) {
                        ParentNode last = this.body.getLastParagraph();
                        last.insert(new TextNode(this.context, TextConstants.SEPARATOR), last.childCount, true);
                    }
                }
                return true;
            case 8:
                ParentNode paragraph = (Paragraph) node;
                // Every child from the first one onward moves into the last paragraph, so the
                // emptied paragraph can be removed by the caller.
                this.body.getLastParagraph().insertRange(paragraph.firstChild, null, null, false);
                return true;
            default:
                return false;
        }
    }

    @Override
    public final ContentNode transform(ContentNode parent, ContentNode node, boolean deep, Visitor visitor) {
        return filterNode(node, deep);
    }
}
