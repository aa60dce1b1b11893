// Stand-in for the maker's image-edit library (com.stark.imgedit, not served): the value ranges of the colour-tune controls (as colortune.ColorTuneUtil takes them).
package com.stark.imgedit.model;

public enum ColorTuneRange {
    /**
     * A factor on every channel: 0 black, 1 unchanged, 2 twice as bright.
     */
    BRIGHTNESS(0f, 2f),
    /**
     * -1 flat grey, 0 unchanged, 1 twice the contrast.
     */
    CONTRAST(-1f, 1f),
    /**
     * 0 grey, 1 unchanged, 2 twice the colour.
     */
    SATURATION(0f, 2f);

    private final float min;
    private final float max;

    ColorTuneRange(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    public float getRange() {
        return max - min;
    }
}
