/*
 * Visits tags while looking for one name. In closing mode the first end tag with that name is
 * recorded and signalled with 2. Otherwise each matching open element is recorded and lowers
 * depth, and 2 is returned once depth is at or below 0 with nothing pending. Matching end tags
 * raise depth only while pending is set.
 */
package app.layout;

import app.codec.NameUtil;
import app.render.VectorGraphicsUtils;

public final class TagMatcher extends ShapeVisitor {
    public String tagName;
    public boolean closing;
    public int depth;
    public EndTag pending;
	public TagElement matchedNode;
	public EndTag matchedStart;

    public TagMatcher(String tagName, boolean closing) {
        super(0, null);
        this.tagName = tagName;
        this.closing = closing;
        this.pending = null;
    }

    @Override
    public final int handleOpen(TagElement el) {
        // matchedNode is replaced on every matching open element, even when 0 is returned; e.g.
        // depth 2 returns 0 and leaves 1, and the next match returns 2.
        if (!this.closing && NameUtil.namesEqual(this.tagName, el.name)) {
            this.matchedNode = el;
            --this.depth;
            if (this.pending != null) {
                return 0;
            }
            if (this.depth > 0) {
                return 0;
            }
            return 2;
        }
        return 0;
    }

    @Override
    public final int handleClose(EndTag et) {
        if (this.closing) {
            if (NameUtil.namesEqual(this.tagName, et.name)) {
                this.matchedStart = et;
                return 2;
            }
        } else {
            if (NameUtil.namesEqual(this.tagName, et.name) && this.pending != null) {
                ++this.depth;
            }
            // pending is cleared only by the very same end tag object, and a tag with an equal
            // name is not enough.
            if (VectorGraphicsUtils.isSameReference(this.pending, et)) {
                this.pending = null;
            }
        }
        return 0;
    }
}
