/*
 * Pairs a mutable display string with an integer count.
 */
package app.layout;

public final class LabeledCount {
    public String text;
    public int count;

    public LabeledCount(String displayName, int value) {
        this.text = displayName;
        this.count = value;
    }
}
