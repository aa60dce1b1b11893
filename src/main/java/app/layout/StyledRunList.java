/*
 * Holds seven text runs in a list and keeps a stack that marks the run currently being written.
 * pushRun selects a run by index. The accessors that start with "current", together with
 * applyAttributes, all read the run on top of the stack, so a run must be pushed before they are
 * used. The metrics, font cache, paint state and attribute table are created with the list and
 * shared by whoever holds it.
 */
package app.layout;

import app.codec.ArrayStack;

import java.util.ArrayList;
import java.util.Iterator;

public final class StyledRunList extends ArrayList<TextRun> {
    public ArrayStack<TextRun> runStack = new ArrayStack<>();
    public RunMetrics metrics = new RunMetrics();
    public KeyedCache fontCache = new KeyedCache(13);
    public PaintState paintState = new PaintState();
    public Dispatcher attrTable = new Dispatcher(19);

    public StyledRunList() {
        // Creates runs for indices 0 through 6, so get(i) is valid for i from 0 to 6.
        for (int i = 0; i <= 6; i++) {
            add(new TextRun(i));
            size();
        }
    }

    public final int currentSize() {
        return peekCurrent().length();
    }

    public final int getCurrentStart() {
        return peekCurrent().start;
    }

    public final void applyAttributes(Attribute attribute) {
        // The attribute is keyed by the current run's length, which is its end position at the
        // time of the call.
        peekCurrent().attributes.put(peekCurrent().length(), attribute);
    }

    public final int getCurrentDepth() {
        return peekCurrent().depth;
    }

    public final int totalTextLength() {
        // Sums the text length of every run in the list, not only the runs that were pushed.
        Iterator<TextRun> it = iterator();
        int total = 0;
        while (it.hasNext()) {
            total += it.next().text.length();
        }
        return total;
    }

    public final void pushRun(int index) {
        this.runStack.push(get(index));
    }

    public final TextRun getRun(int index) {
        return get(index);
    }

    public final TextRun peekCurrent() {
        return this.runStack.peek();
    }
}
