/*
 * Keeps ElementEntry objects keyed by their id and iterates over them in HashMap order. copy()
 * makes a deep copy: each entry is duplicated into a fresh map, and the inherited data is copied
 * too.
 */
package app.layout;

import app.codec.FontDescriptorSource;
import app.graphics.MapUtils;
import java.util.HashMap;
import java.util.Iterator;

public final class ElementMap2 extends FontDescriptorSource implements Cloneable, Iterable<ElementEntry> {

    /**
     * Elements mapped by id.
     */
    public HashMap<Integer, ElementEntry> elements = new HashMap<>();

    public ElementMap2() {
        super(4);
    }

    /**
     * Create a deep copy (elements are copied via {@link ElementEntry#duplicate()}).
     */
    public final ElementMap2 copy() {
        final ElementMap2 clone;
        try {
            // Object.clone gives a shallow copy whose elements field still points at this map, so
            // the copy is given its own map before the entries go in.
            clone = (ElementMap2) this.clone();
        } catch (CloneNotSupportedException e) {
            // Not reached in practice, because the class implements Cloneable and Object.clone
            // only throws for classes that do not.
            throw new IllegalStateException(e);
        }
        clone.elements = new HashMap<>();

        for (final ElementEntry src : this.elements.values()) {
            final ElementEntry e = src.duplicate();
            MapUtils.put(clone.elements, e.id, e);
        }

        // data is inherited from FontDescriptorSource. copyData replaces the reference that
        // clone() left shared with the source.
        clone.data = this.copyData();

        return clone;
    }

    @Override
    public final Iterator<ElementEntry> iterator() {
        return this.elements.values().iterator();
    }
}
