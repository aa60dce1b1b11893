/*
 * Holds four margin values; the no-argument constructor gives zero margins with a false flag, and
 * the byte constructor fills the preset stored in DEFAULT.
 */
package app.layout;

public final class DefaultSpacing {
    public static DefaultSpacing DEFAULT = new DefaultSpacing((byte) 0);
    public MarginValue leftMargin = new MarginValue(0, false);
    public MarginValue rightMargin = new MarginValue(0, false);
    public MarginValue topMargin = new MarginValue(0, false);
    public MarginValue bottomMargin = new MarginValue(0, false);

    public DefaultSpacing() {
    }

    // Builds the preset values used for DEFAULT.
    public DefaultSpacing(byte preset) {
        // Left and right share one preset value and top and bottom another, each built through the
        // single-argument MarginValue constructor.
        this.leftMargin = new MarginValue(3163);
        this.rightMargin = new MarginValue(3163);
        this.topMargin = new MarginValue(18437);
        this.bottomMargin = new MarginValue(18437);
    }
}
