/*
 * Maps String keys to values with separate chaining over parallel arrays. buckets holds the first
 * slot index of each chain. Each slot i stores its hash in hashCodes[i], its chain link in
 * next[i], and its key and value at position i of two ArrayLists kept as long as the arrays.
 * Removed slots get hash -1 and go onto a free list threaded through next, which insert reuses
 * before appending at count. Every change bumps version, and the Enumerator behind the key and
 * value views checks it on each step and throws if the dictionary changed.
 */
package app.codec;

import app.graphics.PathUtils;
import app.render.DocumentUtils;
import java.util.ArrayList;
import java.util.Iterator;

public final class HashDictionary<TValue> {
    /**
     * Per bucket, the index of the first slot in its chain, or -1 when the bucket is empty.
     */
    public int[] buckets;

    /**
     * Stored non-negative hash per slot; -1 marks a removed slot, which enumeration skips by
     * testing for >= 0.
     */
    public int[] hashCodes;

    /**
     * Pre-filled with nulls up to the array length so set(i) works for any slot index; values is
     * filled the same way.
     */
    public ArrayList<String> keys;
    /**
     * Number of slots ever used, live or freed; slots at or above it have never held an entry.
     */
    public int count;
    /**
     * Incremented by clear, insert and remove2 so open enumerators can detect changes.
     */
    public int version;
    /**
     * Head of the chain of freed slots linked through next, or -1 when none.
     */
    public int freeList;
    public int freeCount;
    public KeysIterable keysView;
    public boolean randomized;
    /**
     * For a live slot, the next slot in its bucket chain; for a freed slot, the next free slot; -1
     * ends either chain.
     */
    public int[] next;
    public ValuesIterable valuesView;

    public ArrayList<TValue> values;

    /**
     * With capacity 0 the arrays stay null until the first insert calls initialize.
     */
    public HashDictionary(int capacity, boolean randomize) {
        PathUtils.requireNonNegative(capacity, "capacity");
        if (capacity > 0) initialize(capacity);
        this.randomized = true;
    }

    public static void fillMinusOne(int[] array) {
        int len = array.length;
        for (int i = 0; i < len; i++) array[i] = -1;
    }

    /**
     * Resets only the first count slots, since higher ones were never filled; the arrays keep
     * their size and every bucket goes back to -1.
     */
    public final void clear() {
        if (count == 0) return;
        fillMinusOne(buckets);
        ArrayUtils.clear(hashCodes, 0, count);
        ArrayUtils.clear(next, 0, count);
        for (int i = 0; i < count; i++)
            keys.set(i, null);
        for (int i = 0; i < count; i++)
            values.set(i, null);
        freeList = -1;
        count = 0;
        freeCount = 0;
        version++;
    }

    public final boolean containsKey(String key) {
        return findIndex(key) >= 0;
    }

    public final TValue get(String key) {
        int i = findIndex(key);
        if (i < 0) return null;
        return values.get(i);
    }

    /**
     * Freed slots are still included in count, so they are subtracted: 5 slots used with 2 removed
     * gives 3.
     */
    public final int size() {
        return count - freeCount;
    }

    /**
     * Sizes every array to the prime from MathUtil.nextPrime(capacity) and marks all buckets
     * empty.
     */
    public final void initialize(int capacity) {
        int size = MathUtil.nextPrime(capacity);
        buckets = new int[size];
        fillMinusOne(buckets);
        hashCodes = new int[size];
        next = new int[size];
        keys = new ArrayList<>(size);
        for (int i = 0; i < size; i++) ListUtil.add(keys, null);
        values = new ArrayList<>(size);
        for (int i = 0; i < size; i++) ListUtil.add(values, null);
        freeList = -1;
    }

    /**
     * The view is created once and cached, and each iteration reads the live dictionary through an
     * Enumerator rather than a snapshot.
     */
    public final Iterable<TValue> values() {
        if (valuesView != null) return valuesView;
        return valuesView = new ValuesIterable(this);
    }

    public final Iterable<String> keys() {
        if (keysView == null) keysView = new KeysIterable(this);
        return keysView;
    }

    public final class ValuesIterable implements Iterable<TValue> {
        public HashDictionary<TValue> d;

        public ValuesIterable(HashDictionary<TValue> d) {
            this.d = d;
        }

        @Override
        public final Iterator<TValue> iterator() {
            return new ValueIterator(d);
        }

        /**
         * hasNext advances the underlying Enumerator, so each next must follow exactly one hasNext
         * call; a second hasNext skips an entry.
         */
        public final class ValueIterator implements Iterator<TValue> {
            public Enumerator e;

            public ValueIterator(HashDictionary<TValue> d) {
                e = d.new Enumerator(d);
            }

            @Override
            public final boolean hasNext() {
                return e.moveNext();
            }

            @Override
            public final TValue next() {
                return e.currentValue();
            }

            @Override
            public final void remove() {
                throw new UnsupportedOperationException();
            }
        }
    }

    public final class Enumerator {
        public int index;
        public HashDictionary<TValue> d;
        public int version;

        public Enumerator(HashDictionary<TValue> dictionary) {
            d = dictionary;
            version = dictionary.version;
            index = -1;
        }

        /**
         * Throws if version moved since construction; otherwise steps to the next slot below count
         * whose hash is non-negative, and on reaching count resets index to -1 so later reads
         * throw.
         */
        public final boolean moveNext() {
            if (version != d.version)
                throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
            for (; ++index < d.count; ) if (d.hashCodes[index] >= 0) return true;
            index = -1;
            return false;
        }

        public final TValue currentValue() {
            int ind = index;
            if (ind == -1) throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
            return d.values.get(ind);
        }

        public final String currentKey() {
            int ind = index;
            if (ind == -1) throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
            return d.keys.get(ind);
        }
    }

    public final class KeysIterable implements Iterable<String> {
        public HashDictionary<TValue> d;

        public KeysIterable(HashDictionary<TValue> d) {
            this.d = d;
        }

        @Override
        public final Iterator<String> iterator() {
            return new KeyIterator(d);
        }

        public final class KeyIterator implements Iterator {
            public Enumerator enumerator;

            public KeyIterator(HashDictionary<TValue> d) {
                enumerator = d.new Enumerator(d);
            }

            @Override
            public final boolean hasNext() {
                return enumerator.moveNext();
            }

            @Override
            public final Object next() {
                return enumerator.currentKey();

            }

            @Override
            public final void remove() {
                throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Walks the key's chain remembering the previous slot, then unlinks the match either from the
     * bucket head or from its predecessor's next link.
     */
    public final boolean remove2(String key) {
        if (key == null) throw new NullPointerException("key");
        int[] buckets = this.buckets;
        if (buckets != null) {
            int hashCode = hash(key);
            int bucket = hashCode % buckets.length;
            int last = -1;
            for (int i = buckets[bucket]; i >= 0; last = i, i = next[i]) {
                if (hashCodes[i] == hashCode && keysEqual(keys.get(i), key)) {
                    if (last < 0) {
                        buckets[bucket] = next[i];
                    } else {
                        next[last] = next[i];
                    }
                    // Marking the hash -1 hides the slot from enumeration, the slot becomes the
                    // new free-list head, and key and value are nulled to drop their references.
                    hashCodes[i] = -1;
                    next[i] = freeList;
                    keys.set(i, null);
                    values.set(i, null);
                    freeList = i;
                    freeCount++;
                    version++;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the slot index of key, or -1 when it is absent or nothing was ever inserted; a null
     * key throws.
     */
    public final int findIndex(String key) {
        if (key == null) throw new NullPointerException("key");
        if (buckets != null) {
            int hashCode = hash(key);
            for (int i = buckets[hashCode % buckets.length]; i >= 0; i = next[i])
                if (hashCodes[i] == hashCode && keysEqual(keys.get(i), key))
                    return i;
        }
        return -1;
    }

    /**
     * With add true a duplicate key throws; with add false the existing value is replaced in place
     * without moving the slot.
     */
    public final void insert(String key, TValue value, boolean add) {
        if (key == null) throw new NullPointerException("key");
        if (buckets == null) initialize(0);
        int hashCode = hash(key), targetBucket = hashCode % buckets.length, index;
        for (int i = buckets[targetBucket]; i >= 0; i = next[i]) {
            if (hashCodes[i] == hashCode && keysEqual(keys.get(i), key)) {
                if (add) throw new IllegalStateException("A value with the specified key has already been added.");
                values.set(i, value);
                version++;
                return;
            }
        }
        // Freed slots are reused last-in first-out before the slot range grows.
        if (freeCount > 0) {
            index = freeList;
            freeList = next[index];
            freeCount--;
        } else {
            // Growth happens only once every slot up to the array length has been used. The new
            // size is the prime from nextPrime(count * 2), the lists are padded with nulls, and
            // every existing slot is relinked into the new buckets.
            if (count == hashCodes.length) {
                int size = MathUtil.nextPrime(count * 2);
                int[] newBuckets = new int[size];
                fillMinusOne(newBuckets);
                int[] newHashCodes = new int[size];
                ArrayUtils.copy(hashCodes, 0, newHashCodes, 0, count);
                int[] newNext = new int[size];
                for (int i = count; i < size; i++) ListUtil.add(keys, null);
                for (int i = count; i < size; i++) ListUtil.add(values, null);
                for (int i = 0; i < count; i++) {
                    int bucket = newHashCodes[i] % size;
                    newNext[i] = newBuckets[bucket];
                    newBuckets[bucket] = i;
                }
                buckets = newBuckets;
                hashCodes = newHashCodes;
                next = newNext;
            }
            index = count++;
        }
        // Recomputed because growth may have changed buckets.length: hash 17 lands in bucket 3 of
        // 7 but in bucket 6 of 11. The new slot is pushed to the front of that chain.
        targetBucket = hashCode % buckets.length;
        hashCodes[index] = hashCode;
        next[index] = buckets[targetBucket];
        keys.set(index, key);
        values.set(index, value);
        buckets[targetBucket] = index;
        version++;
    }

    /**
     * Copies dictionary by scanning its slots the way Enumerator does and inserting each live pair
     * with add true, into a dictionary sized to the source's size.
     */
    public HashDictionary(HashDictionary<TValue> dictionary, byte marker) {
        this(dictionary != null ? dictionary.size() : 0, true);
        if (dictionary == null) throw new NullPointerException("dictionary");
        int ver = dictionary.version;
        int i = -1;
        do {
            boolean hasNext = false;
            while (++i < dictionary.count) {
                if (dictionary.hashCodes[i] >= 0) {
                    hasNext = true;
                    break;
                }
            }
            if (!hasNext) return;
            if (i == -1) throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
            String k = dictionary.keys.get(i);
            if (i == -1) throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
            insert(k, dictionary.values.get(i), true);
        } while(ver == dictionary.version);
        throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
    }

    /**
     * Masking the sign bit keeps the hash non-negative, so % gives a valid bucket and a stored
     * hash never equals the -1 free marker; -5 becomes 2147483643. When randomized, keys hash with
     * DocumentUtils.caseInsensitiveHash.
     */
    public final int hash(String key) {
        int i = (randomized ? DocumentUtils.caseInsensitiveHash(key) : key.hashCode()) & 0x7fff_ffff;
        return i;
    }

    /**
     * Must agree with hash for the same randomized setting, since lookups test both the stored
     * hash and key equality.
     */
    public final boolean keysEqual(String x, String y) {
        return randomized ? StringComparison.equal(x, y) : StringUtils.equal(x, y, 5);
    }

    public HashDictionary(int capacity) {
        PathUtils.requireNonNegative(capacity, "capacity");
        if (capacity > 0) initialize(capacity);
    }

    public HashDictionary(boolean randomize) {
        this(0);
        this.randomized = !randomize;
    }

    public HashDictionary() {
        this(0);
    }
}
