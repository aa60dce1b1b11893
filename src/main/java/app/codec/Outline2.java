/*
 * Holds an ordered list of Point2 values together with a scale, start and end indices, and two
 * bounds that begin at Integer.MAX_VALUE.
 */
package app.codec;

import java.util.ArrayList;

public final class Outline2 {
    public int start;
    public int end;
    public int minBound = Integer.MAX_VALUE;
    public int maxBound = Integer.MAX_VALUE;
    public ArrayList<Point2> points = new ArrayList<>();
    public float scale;

    public Outline2(float scale) {
        this.scale = scale;
    }

    public final int size() {
        return points.size();
    }

    /**
     * An out-of-range index such as -1 or size() returns null instead of throwing.
     */
    public final Point2 pointAt(int index) {
        return (index < 0 || index >= points.size()) ? null : points.get(index);
    }
}
