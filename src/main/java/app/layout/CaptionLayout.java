/*
 * Sets `captionOnTop` from the style's caption-side property: it is true unless that property is
 * present and its value matches `BOTTOM`.
 */
package app.layout;

public final class CaptionLayout {
    public LayoutBox box;
    public boolean captionOnTop;

    public CaptionLayout(LayoutBox box, ComputedStyle style) {

        this.box = box;
        StyleProperty property = style.properties.get("caption-side");
        // A missing caption-side property counts as top, the same as any value that does not match
        // `BOTTOM`.
        if (property == null || !property.value.matches(CssValue.BOTTOM)) {
            this.captionOnTop = true;
        } else {
            this.captionOnTop = false;
        }
    }

}
