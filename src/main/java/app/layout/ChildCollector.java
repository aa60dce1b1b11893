/*
 * Collects child contexts: collectChildren appends one newly created child to children, except for
 * a leaf when recursive is false.
 */
package app.layout;

import app.codec.FloatBits;
import java.util.ArrayList;

public final class ChildCollector extends IndexedGroup {
    public boolean recursive;
    public ArrayList<OpContext> children = new ArrayList<>();

    public ChildCollector(boolean recursive, int ... positions) {
        super(positions);
        this.recursive = recursive;
    }

    @Override
    public final void collectChildren() {
        // A recursive collector adds a child on every call; a non-recursive one adds only when not
        // a leaf. Repeated calls keep appending.
        if (this.recursive || !this.isLeaf()) {
            FloatBits.addItem(this.children, this.createChild());
        }
    }
}
