/*
 * Splits a cursor's token stream into words, one per scan call that returns true. Characters
 * gather in primary. A backslash starts a separate word in secondary, which tryKeyword either
 * matches in the dictionary or merges back into primary. commit stamps the end range and value on
 * the buffer in use. Marker characters open and close groups whose contents, like raw spans
 * between kind 5 and kind 6 tokens, are captured whole, blanks included.
 */
package app.layout;

import app.codec.CharClasses;
import app.codec.Disposable;
import app.codec.FloatBits;
import java.util.Objects;

public final class TokenScanner implements Disposable {
    public Cursor reader;
    public Dictionary dictionary;
    public LayoutNode3 listener;
    /**
     * primary collects the ordinary word and secondary a word begun by a backslash; appends go to
     * secondary whenever it already has text.
     */
    public TokenBuffer primary = new TokenBuffer(6);
    public TokenBuffer secondary = new TokenBuffer(6);

    /**
     * Set whenever a token is appended; a blank, marker or break ends a word only while this is
     * true.
     */
    public boolean pendingWord;
    /**
     * Range of the marker that opened the current group, compared by block so markers in another
     * block are ignored.
     */
    public Marker groupKey;
    public TextNode currentGroup;
    public boolean useSecondBuffer;
    public boolean headerRead;
    public boolean inGroup;
    public boolean raw;
    public boolean finished;

    public boolean quoted;
    public boolean flagged;

    /**
     * Start at -1, or 1024 from the LazyTextNode constructor, and are replaced by the first
     * character token's values because headerRead starts false.
     */
    public int startPos = -1;
    public int endPos = -1;
    public int depth = -1;

    /**
     * With content, starts raw with a word pending, so blanks are appended instead of ending the
     * word until a kind 6 token clears raw.
     */
    public TokenScanner(LazyTextNode node) {
        this(new TextCursor(node), null, null);
        startPos = 1024;
        endPos = 1024;
        this.depth = 1024;
        if (node.hasContent()) {
            raw = true;
            pendingWord = true;
        }
    }

    /**
     * True only when the section is valid, holds the node among its layout children, and that
     * index equals LayoutUtil.rowIndex of the section's index.
     */
    public static boolean isLast(LazyTextNode node) {
        Section section = node.section;
        if (!section.isValid()) {
            return false;
        }
        LayoutBase g = section.getLayout();
        int idx = g.children.indexOf(node);
        if (idx == -1) {
            return false;
        }
        return idx == LayoutUtil.rowIndex(section.getIndex());
    }

    public TokenScanner(Cursor r, LayoutNode3 l, Dictionary d) {
        this.reader = r;
        this.listener = l;
        this.dictionary = d;
    }

    public String currentText() {
        return activeBuffer().toText();
    }

    public TokenBuffer activeBuffer() {
        return !useSecondBuffer ? primary : secondary;
    }

    public boolean isCapturing() {
        return inGroup || raw;
    }

    public boolean isSpecialToken() {
        return reader.getKind() == 0 && reader.isSpecial();
    }

    public void mergeSecondary() {
        primary.appendAll(secondary);
    }

    public void appendCurrent() {
        TokenBuffer b = !secondary.hasText() ? primary : secondary;
        b.appendToken(reader);
        pendingWord = true;
    }

    /**
     * Appends the current token, then judges the backslash word: at most 3 characters are looked
     * up lowercased, and a nonzero result moves the cursor past the token and commits. A longer
     * word is merged into primary, and a short word not found stays in secondary.
     */
    public boolean tryKeyword() {
        appendCurrent();
        if (!secondary.hasText()) {
            return false;
        }
        StringBuilder text = (StringBuilder) secondary.text;
        if ((text != null ? text.length() : 0) <= 3) {
            if (this.dictionary != null && this.dictionary.lookup(secondary.toText().toLowerCase()) != 0) {
                // An empty primary hands out secondary at once; otherwise primary goes first and
                // the next scan switches to secondary without reading.
                useSecondBuffer = !primary.hasText();
                reader.advance();
                commit();
                return true;
            }
        } else {
            mergeSecondary();
        }
        return false;
    }

    /**
     * End markers are set only on a buffer whose start was set, and the end value needs a kind 6
     * token under the cursor.
     */
    public void commit() {
        TokenBuffer b = !secondary.hasText() ? primary : secondary;
        if (!b.startRange.isUnset()) {
            b.endRange = reader.getRange();
        }
        if (!b.startValue.isUnset() && reader.getKind() == 6) {
            b.endValue = Marker.fromValue(reader.getNode());
        }
    }

    public Scope buildResult() {
        TokenBuffer b = Objects.requireNonNull(activeBuffer());
        return new Scope(b.startRange, b.endRange, null);
    }

    /**
     * Explicit mode reads to the end of input unless a keyword returns early; otherwise the loop
     * stops at the first word boundary.
     */
    public boolean scan(boolean explicit, boolean quoted) {
        this.quoted = quoted;
        if (finished) {
            return false;
        }
        if (!useSecondBuffer && secondary.hasText()) {
            useSecondBuffer = true;
            return true;
        }
        primary.clear();
        secondary.clear();
        pendingWord = false;
        useSecondBuffer = false;

        if (inGroup) {
            appendCurrent();
        }
        if (explicit) {
            var candidates = new TokenBuffer(6);
            // word stays true until the first non-blank token, so only there is a backslash taken
            // as a word start; later blanks wait in candidates and are added before the next
            // non-blank token.
            boolean word = true, started = false;
            boolean found = false;

            while (true) {
                if (reader.isAtEnd()) {
                    commit();
                    break;
                }
                if (!isSpecialToken()) {
                    if (reader.getKind() == 0 && FloatBits.isBlank(reader.getCurrentChar())) {
                        if (started) {
                            candidates.appendToken(reader);
                        }
                    } else {
                        if (word && reader.getKind() == 0 && reader.getCurrentChar() == 92) {
                            secondary.clear();
                            secondary.appendToken(reader);
                            pendingWord = true;
                        } else {
                            if (candidates.hasText()) {
                                TokenBuffer b = !secondary.hasText() ? primary : secondary;
                                b.appendAll(candidates);
                            }
                            if (tryKeyword()) {
                                found = true;
                                break;
                            }
                        }
                        word = false;
                        started = true;
                    }
                }
                reader.advance();
            }
            if (found) {
                return true;
            }
            finished = true;
        } else {
            // True right after an unescaped backslash, so the next character is literal; a second
            // backslash resets it, so a doubled backslash escapes once.
            boolean escape = false;

            while (true) {
                if (reader.isAtEnd()) {
                    commit();
                    finished = true;
                    mergeSecondary();
                    break;
                }
                if (!isSpecialToken()) {
                    boolean shouldReturn = false;
                    switch (reader.getKind()) {
                        case 0 -> {
                        }
                        case 1 -> appendCurrent();
                        // Breaks append \r or \f while capturing, otherwise they end a pending
                        // word; the paragraph style comes from the node's shape when that is a
                        // GroupShape2.
                        case 2 -> {
                            if (!reader.isSpecial()) {
                                RunNode paraStyle = null;
                                Class<GroupShape2> cls = GroupShape2.class;
                                DocumentElement node = reader.getNode();
                                GroupShape2 group = node != null
                                        ? (GroupShape2) (!cls.isInstance(node.shape) ? null : node.shape)
                                        : null;
                                if (group != null) {
                                    paraStyle = group.run;
                                }
                                if (appendChar('\r', paraStyle)) {
                                    shouldReturn = true;
                                }
                            }
                        }
                        case 3 -> {
                            if (!reader.isSpecial() && appendChar('\f', null)) {
                                shouldReturn = true;
                            }
                        }
                        // Kind 4 ends a pending word unless a group is open; kind 6 clears raw and
                        // returns whenever no group is open.
                        case 4 -> {
                            if (pendingWord && !inGroup) {
                                shouldReturn = true;
                            }
                        }
                        case 5 -> raw = true;
                        case 6 -> {
                            raw = false;
                            if (!inGroup) {
                                shouldReturn = true;
                            }
                        }
                        default -> throw new IllegalArgumentException();
                    }
                    if (shouldReturn) {
                        mergeSecondary();
                        commit();
                        reader.advance();
                        return true;
                    }
                    if (reader.getKind() == 0) {
                        if (!headerRead) {
                            startPos = reader.getStart();
                            endPos = reader.getEnd();
                            depth = reader.getDepth();
                            flagged = reader.isFlagged();
                            Class<TextNode> cls2 = TextNode.class;
                            DocumentElement ownerNode = reader.getNode();
                            currentGroup = ownerNode != null
                                    ? (TextNode) (!cls2.isInstance(ownerNode) ? null : ownerNode)
                                    : null;
                            headerRead = true;
                        }

                        char c = reader.getCurrentChar();
                        if (FloatBits.isBlank(c)) {
                            if (isCapturing()) {
                                appendCurrent();
                            } else if (pendingWord) {
                                // The blank that ends the word is not advanced past; the next
                                // call, with pendingWord reset, skips it.
                                mergeSecondary();
                                commit();
                                return true;
                            }
                        } else if (CharClasses.isMarker(c)) {
                            // A marker from another block than the group's opening marker is
                            // ignored.
                            boolean otherBlock = groupKey != null
                                    && NodeUtils.blockOf(groupKey.owner)
                                    != NodeUtils.blockOf(reader.getRange().owner);
                            if (!otherBlock) {
                                mergeSecondary();
                                // Trace for w|x| writing | for a marker: the first | commits w and
                                // returns without advancing. The next call opens a group at it and
                                // captures x. The second | is appended, closes the group and is
                                // stepped past.
                                if (!pendingWord) {
                                    appendCurrent();
                                    inGroup = true;
                                    LayoutNode3 l = this.listener;
                                    if (l != null) {
                                        l.propagating = true;
                                    }
                                    groupKey = reader.getRange();
                                } else if (escape || raw) {
                                    appendCurrent();
                                } else {
                                    if (inGroup) {
                                        appendCurrent();
                                        inGroup = false;
                                        LayoutNode3 lx = this.listener;
                                        if (lx != null) {
                                            lx.propagating = false;
                                        }
                                        groupKey = null;
                                        reader.advance();
                                        commit();
                                    } else {
                                        commit();
                                    }
                                    return true;
                                }
                            }
                        } else if (c == '\\') {
                            mergeSecondary();
                            // Outside escapes, captures and quoted scans, a backslash commits any
                            // word in primary and starts a new one in secondary; otherwise it is
                            // ordinary text.
                            if (!escape && !isCapturing() && !this.quoted) {
                                if (primary.hasText()) {
                                    commit();
                                }
                                secondary.clear();
                                secondary.appendToken(reader);
                                pendingWord = true;
                            } else {
                                appendCurrent();
                            }
                        } else if (tryKeyword()) {
                            return true;
                        }
                        escape = !raw && !escape && reader.getCurrentChar() == '\\';
                    } else {
                        // Raw boundary tokens join the text, and a kind 4 token sets the start
                        // value when no start range is set.
                        mergeSecondary();
                        switch (reader.getKind()) {
                            case 5, 6 -> appendCurrent();
                            case 4 -> {
                                var active = !secondary.hasText()
                                        ? primary
                                        : secondary;
                                if (active.startRange.isUnset()) {
                                    active.startValue = Marker.fromNode(reader.getNode());
                                }
                            }
                        }
                    }
                }
                reader.advance();
            }
        }
        // Reached only at end of input, so a final word gives true and an empty tail false.
        return primary.hasText();
    }

    /**
     * While capturing, the break joins primary's plain and styled text, with a fresh RunNode when
     * no style is given, and the word goes on; otherwise the result says whether to end a pending
     * word.
     */
    public boolean appendChar(char ch, RunNode paraStyle) {
        if (isCapturing()) {
            TokenBuffer b = primary;
            b.getBuilder().append(ch);
            var merged = (paraStyle == null) ? new RunNode() : paraStyle;
            b.getStyled().appendChar(ch, merged);
            return false;
        }
        return pendingWord;
    }

    /**
     * Disposes the cursor only if it is Disposable, rethrowing any failure wrapped in
     * RuntimeException.
     */
    @Override
    public void dispose() {
        try {
            Class<Disposable> cls = Disposable.class;
            Disposable d = !(cls.isInstance(this.reader))
                    ? null
                    : (Disposable) this.reader;
            if (d != null) {
                d.dispose();
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
