/*
 * Holds text as an array of styled runs and serves it as a TextSequence. Parsing, replacement and
 * copying all go through StyledTextBuilder, which yields a new instance. getText concatenates the
 * runs once and caches the result, and trim keeps the runs between the first and last non-blank
 * run.
 */
package app.layout;

import app.codec.FloatBits;
import app.codec.SegmentIterator;
import app.codec.StringUtils;
import app.codec.TextSegment;
import app.codec.TextSequence;
import java.util.ArrayList;
import java.util.Iterator;

public final class TextRuns implements TextSequence {
    /**
     * Shared result of trim when every run is blank.
     */
    public static TextRuns EMPTY = new TextRuns();
    public String cachedText;
    public TextSegment[] items;

    public static TextRuns parse(String s) {
        return parse(s, new RunNode());
    }

    public TextRuns(ArrayList<TextSegment> items) {
        this.items = items.toArray(new TextSegment[0]);
    }

    public TextRuns(StyledRun... segments) {
        this.items = new StyledRun[segments.length];
        System.arraycopy(segments, 0, items, 0, items.length);
    }

    public static TextRuns parse(String text, RunNode context) {
        // A null string yields null rather than an empty sequence.
        if (text == null) return null;
        var b = new StyledTextBuilder(text.length());
        b.appendString(text, context);
        return b.toCharSequence();
    }

    @Override
    public int indexOf(String text) {
        return StringUtils.indexOfFrom(getText(), text, 5);
    }

    @Override
    public TextSequence replace(String target, String replacement) {
        return replaceRuns(target, replacement);
    }

    public TextRuns replaceRuns(String target, String replacement) {
        var b = new StyledTextBuilder(this);
        b.replaceAll(target, replacement);
        return b.toCharSequence();
    }

    /**
     * runAt and getRun cast, so an item of another TextSegment type throws ClassCastException.
     */
    public StyledRun runAt(int index) {
        return (StyledRun) items[index];
    }

    /**
     * Counts runs, not characters.
     */
    @Override
    public int getLength() {
        return items.length;
    }

    @Override
    public String getText() {
        if (cachedText == null) {
            // The run count is only a starting capacity; the text is built on the first call and
            // kept from then on.
            StringBuilder b = new StringBuilder(items.length);
            for (var part : items)
                b.append(part.getText());
            cachedText = b.toString();
        }
        return cachedText;
    }

    @Override
    public TextSegment getRun(int index) {
        return (StyledRun) items[index];
    }

    @Override
    public Iterator<TextSegment> iterator() {
        return (Iterator<TextSegment>) (Iterator) new SegmentIterator(items);
    }

    @Override
    public TextSequence copy() {
        var b = new StyledTextBuilder(this);
        return b.toCharSequence();
    }

    public TextRuns trim() {
        // Example: runs " ", "a", " ", "b", " " give first 1 and last 3, keeping "a", " ", "b";
        // blank runs inside that range stay.
        if (items.length == 0) return this;
        int first = -1, last = -1;

        for (int i = 0; i < items.length; i++) {
            if (!FloatBits.isBlank(runAt(i).value)) {
                if (first == -1) first = last = i;
                else last = i;
            }
        }
        if (first == -1) return EMPTY;
        var b = new StyledTextBuilder(2, null);
        for (int i = first; i <= last; i++) {
            StyledRun run = runAt(i);
            FloatBits.addToList(b.items, run);
        }
        return b.toCharSequence();
    }
}
