/*
 * Key that pairs a StyleSet with flag and mode fields; withDocument copies it for another
 * document, and hashCode mixes those fields into one value.
 */
package app.layout;

import app.codec.HashUtil;

public final class CacheKey implements Cloneable {
    public boolean flagged;
    public boolean locked;
    public int mode = 1;
    public int rawIndex;
    public int rawOffset;
    public StyleSet settings;
    public final CacheKey withDocument(final DocumentContext document) {
        CacheKey clone;
        try {
            clone = (CacheKey)this.clone();
        }
        catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
        // clone is shallow, so without this line the copy would share this StyleSet. A key built
        // by the no-arg constructor has null settings and throws here.
        clone.settings = this.settings.cloneFor(document);
        return clone;
    }
    public CacheKey() {
    }

    public CacheKey(final DocumentContext document, final int index) {
        this.settings = new StyleSet(document, index);
    }
    @Override
    public final int hashCode() {
        // The hash starts from the style set. A locked key ignores flagged and mode, and mode is
        // mixed in only when flagged is true, each step multiplying by 397 and then XOR-ing.
        int n = this.settings.hashCode();
        if (this.locked) {
            return n;
        }
        final int n2 = n * 397 ^ HashUtil.hash(this.flagged);
        if (this.flagged) {
            return n2 * 397 ^ this.mode;
        }
        return n2;
    }
}
