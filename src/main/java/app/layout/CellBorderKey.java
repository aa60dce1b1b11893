/*
 * Key for a cell border whose equality and hash use only width and colour, so keys that differ
 * only in flags match as equal.
 */
package app.layout;

import app.codec.Color2;
import java.util.Objects;

public class CellBorderKey {
    public Color2 borderColor;
    public int width;
    public int flags;

    public CellBorderKey() {
    }

    /**
     * Builds a new Color2 from the source's colour value rather than sharing the colour object.
     */
    public CellBorderKey(CellBorderKey cellBorderKey) {
        this.borderColor = new Color2(cellBorderKey.borderColor.value);
        this.width = cellBorderKey.width;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null || !(object.getClass() == CellBorderKey.class)) {
            return false;
        }
        CellBorderKey cellBorderKey = (CellBorderKey)object;
        return this.width == cellBorderKey.width && this.borderColor.equals(cellBorderKey.borderColor);
    }

    @Override
    public int hashCode() {
        return 31 * this.width + Objects.hashCode(this.borderColor);
    }
}
