/*
 * Pairs an index with a key and orders by key alone through ShortUtils.compare, so the index never
 * affects ordering.
 */
package app.codec;

public final class IndexedKey implements Comparable
{
    public int index;
    public IndexedKey(int indexIn,int keyIn) {
        this.index=indexIn;
        key=keyIn;
    }

    public int key;

    @Override
    public final int compareTo(Object o1)
    {
        IndexedKey arg=(IndexedKey)o1;
        return ShortUtils.compare(key , arg.key);
    }
}
