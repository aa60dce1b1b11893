/*
 * Maps int keys to values with two parallel arrays kept sorted by key, in which only the first
 * size slots are live. Lookups run SearchUtils.binarySearch over that prefix. A negative result is
 * the complement of the insertion point, which add and put hand to insertAt so it can shift later
 * entries right and keep the order. removeAt shifts entries left and clears the freed slot. The
 * index-based accessors reject positions outside 0 to size - 1.
 */
package app.codec;

public final class SparseArray2<T>
{
    /**
     * Ascending keys in slots 0 to size - 1; slots from size upward hold no entries.
     */
    public int[] keys;

    public int size;

    public Object[] values;

    /**
     * Unlike put, this rejects a key that is already present instead of replacing its value.
     */
    public final void add(int key, T value)
    {
        int index = SearchUtils.binarySearch(keys, size, key);
        if(index >= 0)
        {
            throw new IllegalArgumentException("duplicate");
        }
        insertAt(~index, key, value);
    }

    /**
     * Drops the old arrays instead of shrinking them, so capacity returns to 16.
     */
    public final void clear()
    {
        size = 0;
        keys = new int[16];
        values = new Object[16];
    }

    public SparseArray2()
    {
        keys = new int[16];
        values = new Object[16];
    }

    /**
     * A capacity of 0 is allowed; the first insert then grows the arrays to 16.
     */
    public SparseArray2(int initialCapacity)
    {
        if(initialCapacity < 0)
        {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: initialCapacity");
        }

        keys = new int[initialCapacity];

        values = new Object[initialCapacity];
    }

    /**
     * Copies the whole backing arrays, unused slots included; System.arraycopy copies references,
     * so the value objects are shared with the source.
     */
    public SparseArray2(SparseArray2<T> array)
    {
        keys = new int[array.keys.length];
        values = new Object[array.keys.length];
        size = array.size;
        System.arraycopy(array.keys, 0, keys, 0, keys.length);
        System.arraycopy(array.values, 0, values, 0, values.length);
    }

    public final boolean containsKey(int key)
    {
        int index = indexOfKey(key);
        return index >= 0;
    }

    /**
     * Collapses every miss to -1 and discards the insertion point, which is why add and put call
     * binarySearch themselves.
     */
    public final int indexOfKey(int key)
    {
        int index = SearchUtils.binarySearch(keys, size, key);
        if(index >= 0)
        {
            return index;
        }
        return -1;
    }

    /**
     * index must be the insertion point that keeps keys ascending; it is not checked. Example:
     * keys [3, 7, 9] and key 8 give binarySearch ~2, so 9 moves to slot 3 and 8 lands in slot 2.
     */
    public final void insertAt(int index, int key, T value)
    {
        // A full array doubles, or becomes 16 when its length is 0, so 16 full entries grow to 32.
        if(size == keys.length)
        {
            int required = size + 1;
            int newCapacity;
            if(keys.length == 0)
            {
                newCapacity = 16;
            }
            else
            {
                newCapacity = keys.length * 2;
            }
            if(newCapacity < required)
            {
                newCapacity = required;
            }
            if(newCapacity != keys.length)
            {
                if(newCapacity < size)
                {
                    throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
                }

                if(newCapacity > 0)
                {
                    int[] newKeys = new int[newCapacity];
                    Object[] newValues = new Object[newCapacity];
                    if(size > 0)
                    {
                        ArrayUtils.copy(keys, 0, newKeys, 0, size);
                        ArrayUtils.copy(values, 0, newValues, 0, size);
                    }

                    keys = newKeys;
                    values = newValues;
                }
                else
                {
                    keys = new int[16];
                    values = new Object[16];
                }

            }
        }

        if(index < size)
        {
            ArrayUtils.copy(keys, index, keys, index + 1, size - index);
            ArrayUtils.copy(values, index, values, index + 1, size - index);
        }

        keys[index] = key;
        values[index] = value;
        size++;
    }

    public final int keyAt(int index)
    {
        if(index < 0 || index >= size)
        {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: index");
        }
        return keys[index];
    }

    public final void put(int key, T value)
    {
        int index = SearchUtils.binarySearch(keys, size, key);
        if(index >= 0)
        {
            values[index] = value;
            return;
        }
        insertAt(~index, key, value);
    }

    public final void remove(int key)
    {
        int index = indexOfKey(key);
        if(index >= 0)
        {
            removeAt(index);
        }
    }

    public final void removeAt(int index)
    {
        if(index < 0 || index >= size)
        {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: index");
        }
        size--;
        if(index < size)
        {
            ArrayUtils.copy(keys, index + 1, keys, index, size - index);
            ArrayUtils.copy(values, index + 1, values, index, size - index);
        }
        // Clears the vacated last slot so the removed value is no longer referenced.
        keys[size] = 0;
        values[size] = null;
    }

    public final T valueOrDefault(int key, T defaultValue)
    {
        int index = indexOfKey(key);
        if(index >= 0)
        {
            return (T)values[index];
        }
        return defaultValue;
    }

    public final T valueAt(int index)
    {
        if(index < 0 || index >= size)
        {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: index");
        }
        return (T)values[index];
    }

    /**
     * Returns null both for a missing key and for a stored null; use containsKey to tell them
     * apart.
     */
    public final T get(int key)
    {
        int index = indexOfKey(key);
        return (index >= 0) ? ((T)values[index]) : null;
    }

    @Override
    public final int hashCode()
    {
        int hash = 0;
        for(int i = 0; i < size; i++)
        {
            // Precedence makes this (hash * 397) ^ key. The result depends on entry order, which
            // the sorted keys fix, and null values add nothing.
            hash = hash * 397 ^ keys[i];
            if(values[i] != null)
            {
                hash = hash * 397 ^ values[i].hashCode();
            }
        }
        return hash;
    }

}
