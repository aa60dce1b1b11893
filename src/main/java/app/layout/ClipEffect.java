/*
 * Effect of type 12 that carries an Area and an index. Equality adds area and index to the base
 * Effect check, and deepCopy clones, then gives the copy its own area.
 */
package app.layout;

import app.render.VectorGraphicsUtils;

public final class ClipEffect extends Effect {
    public Area area;
    public int index;

    @Override
    public final int getType() {
        return 12;
    }

    @Override
    public final Object shallowCopy() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        ClipEffect ce = (ClipEffect) o;
        return VectorGraphicsUtils.objectsEqual(ce.area, area) && ce.index == index;
    }

    @Override
    public final int hashCode() {
        // XORs the type code 12 with the area's hash, or 0 when null, and the index.
        int h = 12;
        return h ^ (area == null ? 0 : area.hashCode()) ^ index;
    }

    @Override
    public final Effect deepCopy() {
        ClipEffect copy = (ClipEffect) shallowCopy();
        if (area != null) {
            copy.area = area.copy();
        }
        return copy;
    }
}
