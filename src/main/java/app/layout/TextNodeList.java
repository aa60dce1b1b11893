/*
 * Keeps an untyped list whose content depends on the constructor used: author strings with an
 * "Unknown" fallback, RangeSet values that mergeWith folds together, layout commands for applyAll,
 * item factories, or DOM nodes. The getters cast items to the type they expect, so each instance
 * must be used with the methods matching its content. convertToText drives the DOM path:
 * toParagraphXml wraps and cleans the text, collectTextNodes splits leading and trailing spaces
 * into their own nodes while gathering text, line-break, s, tab and type-6 nodes, normalizeEnds
 * prunes type-6 nodes, and the document is serialized back to a string.
 */
package app.layout;

import java.util.ArrayList;
import java.util.Objects;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

import app.codec.ByteBuf;
import app.codec.ByteSink2;
import app.codec.EntryFilter;
import app.codec.Errors;
import app.codec.FloatBits;
import app.codec.Regex;
import app.codec.StringUtils;
import app.codec.TextEncoding;
import app.codec.XmlUtils;
import geometry.PointCodec;

public class TextNodeList {
    public int kind;
	public ArrayList<Object> items;

    public TextNodeList(RangeSet d) {
        this(5);
        FloatBits.addTo(items, d);
    }

    public TextNodeList(TextNodeList list) {
        this(5);
        FloatBits.addAllTo(this.items, list.items);
    }

    /**
     * Kind 4 here gets no "Unknown" entry, unlike the int constructor; entries come from the story
     * options through the filter.
     */
    public TextNodeList(StoryContext story, EntryFilter filter) {
        kind = 4;
        items = new ArrayList<>();
        ListEntryBuffer.collect(filter, story.options.entries, items);
    }

    public TextNodeList(boolean isAuthor) {
        kind = 2;
        items = new ArrayList<>();
        if (isAuthor) {
            addUnique("Unknown");
        }
    }

    public int addUnique(String author) {
        // Null is rejected and an equal string returns its existing index, so on ["Unknown"]
        // adding "x" returns 1, and adding "x" again returns 1 again.
        Objects.requireNonNull(author, "author");
        int index = items.indexOf(author);
        if (index == -1) {
            FloatBits.addTo(items, author);
            return items.size() - 1;
        }
        return index;
    }

    public String getString(int i) {
        // An index at or past the end yields "Unknown", but a negative index still reaches
        // ArrayList.get and throws; getStringOrDefault also covers negatives.
        if (i >= items.size()) {
            return "Unknown";
        }
        return (String) items.get(i);
    }

    public boolean isNull() {
        return items == null;
    }

    public void removeAt(int authorIdx) {
        items.remove(authorIdx);
    }

    public int indexOrAdd(String value) {
        int index = items.indexOf(value);
        if (index < 0) {
            index = add(value);
        }
        return index;
    }

    public void closeAll() {
        // Every item must be a RangeSet; each is frozen in place.
        for (int i = 0; i < items.size(); i++) {
            ((RangeSet) items.get(i)).freeze();
        }
    }

    public int size() {
        switch (kind) {
            case 2:
                {
                    return items.size();
                }
            case 3:
                {
                    return items.size();
                }
            case 7:
                {
                    return items.size();
                }
            default:
                {
                    return items.size();
                }
        }
    }

    public void trimEnds(boolean firstOnly) {
        // Removes a run of type-6 nodes from one end, detaching each from its DOM parent too; at
        // the back the index steps down after each removal, at the front it stays 0 because the
        // next node slides into place.
        int index = firstOnly ? 0 : items.size() - 1;
        while (items.size() > 0 && XmlUtils.isNodeType((Node) items.get(index), 6)) {
            ((Node) items.get(index)).getParentNode().removeChild((Node) items.get(index));
            items.remove(index);
            if (!firstOnly) {
                index -= 1;
            }
        }
    }

    public void normalizeEnds() {
        trimEnds(true);
        trimEnds(false);
        // Of two adjacent type-6 nodes the later one is detached from the DOM but stays in items,
        // so for three in a row at 1, 2 and 3 both 2 and 3 are detached.
        for (int i = 1; i < items.size(); i++) {
			Node cur = (Node) items.get(i);
			Node prev = (Node) items.get(i - 1);
            if (XmlUtils.isNodeType(cur, 6) && XmlUtils.isNodeType(prev, 6)) {
                cur.getParentNode().removeChild(cur);
            }
        }
    }

    public void removeLast() {
        removeAt(items.size() - 1);
    }

    public int count() {
        return items.size();
    }

    public void addFrom(ItemFactory p, int times) {
        // p.create() runs once per repetition; zero or negative times adds nothing.
        for (int i = 0; i < times; i++) {
            FloatBits.addTo(items, p.create());
        }
    }

    public void applyAll(LayoutNode3 object, int count) {
        // Kinds 6 and 10 leave items null, making this a no-op; otherwise every item must be a
        // LayoutCommand, each applied with the same object and count.
        if (isNull()) {
            return;
        }
        for (LayoutCommand cmd : (ArrayList<LayoutCommand>) (ArrayList) items) {
            cmd.apply(object, count);
        }
    }

    public static String toParagraphXml(String text) {
        // Carriage returns, line feeds and tabs become spaces and runs of two or more spaces
        // collapse, so "a\t\tb" becomes "a b".
        text = text.replace('\r', ' ');
        text = text.replace('\n', ' ');
        text = text.replace('\t', ' ');
        if (text.contains(" ")) {
            Regex pattern = new Regex(" {2,}", 0);
            text = pattern.replace(text, " ");
        }
        StringBuilder sb = new StringBuilder();
        // The text goes in unescaped inside a p element declaring the text, draw, xlink and svg
        // prefixes, so it must be well-formed markup and may use those prefixes.
        sb.append("<" + "p" + ' ');
        sb.append("xmlns:text=\"urn:oasis:names:tc:opendocument:xmlns:text:1.0\" ");
        sb.append("xmlns:draw=\"urn:oasis:names:tc:opendocument:xmlns:drawing:1.0\" ");
        sb.append("xmlns:xlink=\"").append("http://www.w3.org/1999/xlink").append("\" ");
        sb.append("xmlns:svg=\"urn:oasis:names:tc:opendocument:xmlns:svg-compatible:1.0\" ");
        sb.append(">");
        if (text != null) {
            sb.append(text);
        }
        sb.append("</" + "p" + '>');
        return sb.toString();
    }

    // Wraps the text in a paragraph element, normalizes its whitespace nodes and serializes it back.
    public String convertToText(String text) {
        // items is replaced, dropping earlier content, and refilled with the nodes found under the
        // p element.
        items = new ArrayList<>();
        final Document xmlDocumentFrom = XmlUtils.parse(toParagraphXml(text), true);
        collectTextNodes(xmlDocumentFrom.getFirstChild().getChildNodes());
        normalizeEnds();
        final ByteBuf byteBuf = new ByteBuf(0);
        try {
            final Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // On failure Errors.handle receives the exception and, if it returns, the bytes
            // written so far are decoded with the default encoding.
            transformer.transform(new DOMSource(xmlDocumentFrom), new StreamResult(new ByteSink2(byteBuf)));
        } catch (Exception e) {
            Errors.handle(e);
        }
        return TextEncoding.getDefault().decode(byteBuf.getBuffer(), 0, (int)byteBuf.getLength());
    }

    public void collectTextNodes(final NodeList list) {
        for (int i = 0; i < list.getLength(); ++i) {
            final Node item = list.item(i);
            // A type-4 node with a leading space is trimmed and a lone " " node inserted before
            // it; the child list is live, so ++i keeps i on the node that slid right, and for a
            // trailing space ++i steps over the new node. " ab  " thus yields " ", "ab", " " in
            // that order.
            if (XmlUtils.isNodeType(item, 4)) {
                if (StringUtils.startsWith(item.getTextContent(), " ", 5)) {
                    final Text textNode = item.getOwnerDocument().createTextNode(" ");
                    item.setTextContent(StringUtils.trimStart(item.getTextContent(), ' '));
                    item.getParentNode().insertBefore(textNode, item);
                    ++i;
                    FloatBits.addTo(items, textNode);
                }
                FloatBits.addTo(items, item);
                if (StringUtils.endsWith(item.getTextContent(), " ", 5)) {
                    final Text textNode2 = item.getOwnerDocument().createTextNode(" ");
                    item.setTextContent(StringUtils.trimEnd(item.getTextContent(), ' '));
                    item.getParentNode().insertBefore(textNode2, item.getNextSibling());
                    ++i;
                    FloatBits.addTo(items, textNode2);
                }
            }
            if (XmlUtils.isNodeType(item, 1)) {
                final String nodeName = item.getNodeName();
                // line-break, s and tab elements are collected as they stand; children are
                // searched unless the element name starts with draw, dr3d, svg or
                // office:annotation.
                if ("text:line-break".equals(nodeName) || "text:s".equals(nodeName) || "text:tab".equals(nodeName)) {
                    FloatBits.addTo(items, item);
                }
                if (item.hasChildNodes()) {
                    final String nodeName2 = item.getNodeName();
                    if (!StringUtils.startsWith(nodeName2, "draw", 5) && !StringUtils.startsWith(nodeName2, "dr3d", 5) && !StringUtils.startsWith(nodeName2, "svg", 5) && !StringUtils.startsWith(nodeName2, "office:annotation", 5)) {
                        this.collectTextNodes(item.getChildNodes());
                    }
                }
            }
            if (XmlUtils.isNodeType(item, 6)) {
                FloatBits.addTo(items, item);
            }
        }
    }

    public int add(String s) {
        FloatBits.addTo(items, s);
        return items.size() - 1;
    }

    public TextNodeList(RangeSet a1, RangeSet a2) {
        this(5);
        FloatBits.addTo(items, a1);
        FloatBits.addTo(items, a2);
    }

    public RangeSet getNode(int i) {
        // Negative indices and those at or past the end raise IllegalArgumentException rather than
        // the list's own exception.
        if (i < 0 || i >= items.size()) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: index");
        }
        return (RangeSet) items.get(i);
    }

    public void mergeWith(RangeSet d2) {
        // Iterates a copy because items changes inside the loop; d1 starts as d2 and becomes each
        // single merged result in turn, so later stored sets are tried against the growing result.
        ArrayList<Object> newItems = new ArrayList<>(items);
        RangeSet curr, d1;
        boolean remove = false;
        d1 = d2;
        for (int i = 0; i < newItems.size(); i++) {
			curr = (RangeSet) newItems.get(i);
            boolean firstInPageDecreasingSort;

            TextNodeList j;
			if (curr == null && d1 == null) {
				j = new TextNodeList(5);
			} else if (d1 == null || d1.getCount() == 0) {
                j = new TextNodeList(curr);
            } else if (curr == null || curr.getCount() == 0) {
                j = new TextNodeList(d1);
            } else {
                curr.freeze();
                d1.freeze();
                // Sets that canMerge accepts are merged while frozen, from the start index of
                // whichever comes first; others go to combine, whose result is used only when it
                // holds one node.
                if (BoundsUtil.canMerge(curr, d1)) {
                    int smallerIndex;
                    int[] startIndex = new int[1];
                    TextNodeList TextNodeList;

				    int currentIndex = curr.getStartIndex();
                    int otherIndex = d1.getStartIndex();
                    // An open-ended curr puts d1 first, and an open-ended d1 alone puts curr
                    // first; for two closed sets, current 1.5 against other 2.0 gives true and
                    // curr's start index.
                    if (!curr.isOpenEnded()) {
                        if (!d1.isOpenEnded()) {
                            // Keys hold a float in their low 32 bits; ties are decided by the second component.
                            long currentKey = curr.getEntry(currentIndex).key;
                            long otherKey = d1.getEntry(otherIndex).key;
                            float currentValue = Float.intBitsToFloat((int) currentKey);
                            float otherValue = Float.intBitsToFloat((int) otherKey);
						    firstInPageDecreasingSort = currentValue < otherValue
                                    || (currentValue == otherValue
                                            && PointCodec.unpackSecond(currentKey) < PointCodec.unpackSecond(otherKey));
					    } else {
						    firstInPageDecreasingSort = true;
					    }
				    } else {
					    firstInPageDecreasingSort = false;
				    }

                    if (firstInPageDecreasingSort) {
                        smallerIndex = currentIndex;
                    } else {
                        smallerIndex = otherIndex;
                    }
                    startIndex[0] = smallerIndex;

				    RangeSet last = BoundsUtil.merge(curr, d1, startIndex[0], firstInPageDecreasingSort, false);
                    curr.unfreeze();
                    d1.unfreeze();

                    TextNodeList = new TextNodeList(last);

                    j = TextNodeList;
                } else {
                    j = BoundsUtil.combine(curr, d1);
                }
            }

            // A single-node result takes the place of curr and d1 in items and becomes the new d1;
            // if no pass produced one, d2 is appended unchanged.
            if (j.size() == 1) {
                items.remove(curr);
                items.remove(d1);
                d1 = j.getNode(0);
                FloatBits.addTo(items, d1);
                remove = true;
            }
        }
        if (!remove) { FloatBits.addTo(items, d1); }
    }

    public String getStringOrDefault(int idx) {
        return idx >= 0 && idx < items.size() ? (String) items.get(idx) : "Unknown";
    }

    public ItemFactory getChild(int i) {
        return (ItemFactory) items.get(i);
    }

    public TextNodeList(int kind) {
        this.kind = kind;
        // Kinds 6 and 10 leave items null and kind 4 starts with "Unknown" at index 0; every other
        // kind gets an empty list.
        switch (kind) {
            case 1:
                {
                    items = new ArrayList<>();
                    break;
                }
            case 3:
                {
                    items = new ArrayList<>();
                    break;
                }
            case 4:
                {
                    items = new ArrayList<>();
                    FloatBits.addTo(items, "Unknown");
                    break;
                }
            case 5:
                {
                    items = new ArrayList<>();
                    break;
                }
            case 6:
                {
                    break;
                }
            case 7:
                {
                    items = new ArrayList<>();
                    break;
                }
            case 8:
                {
                    items = new ArrayList<>();
                    break;
                }
            case 9:
                {
                    items = new ArrayList<>();
                    break;
                }
            case 10:
                {
                    break;
                }
            default:
                {
                    items = new ArrayList<>();
                    break;
                }
        }
    }
}
