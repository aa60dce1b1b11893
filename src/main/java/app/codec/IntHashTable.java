/*
 * Holds the arrays and counters of an int-keyed hash table; the constructor only validates a zero
 * capacity.
 */
package app.codec;

import app.graphics.PathUtils;

public final class IntHashTable {
    public HashEntry[] entries;
    public int[] hashes;
    public int[] keys;
    public int[] values;
    public int mask;
    public int modCount;
    public int[] nextIndex;
    public int size;
    public int threshold;

    public IntHashTable() {
        PathUtils.requireNonNegative(0, "capacity");
    }
}
