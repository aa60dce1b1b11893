/*
 * Collects on/off rendering flags, two CellAlignment styles and six side toggles; getFlags packs
 * the booleans and each toggle's value into one int mask.
 */
package app.layout;

public final class RenderFlags {
    public boolean hasOutline;
    public boolean hasFill;
    public boolean hasGlow;
    public boolean hasReflection;
    public boolean hasBevel;
    public boolean hasShadow;
    public boolean isVisible;
    public CellAlignment primaryStyle;
    public CellAlignment secondaryStyle;
    public ToggleValue topEffect = new ToggleValue(0, false);
    public ToggleValue bottomEffect = new ToggleValue(0, false);
    public ToggleValue leftEffect = new ToggleValue(0, false);
    public ToggleValue rightEffect = new ToggleValue(0, false);
    public ToggleValue frontEffect = new ToggleValue(0, false);
    public ToggleValue backEffect = new ToggleValue(0, false);

    /**
     * Bits from high to low are shadow 8192, bottom 4096, top 2048, back 1024, front 512, right
     * 256, left 128, outline 32, fill 16, glow 8, reflection 4, visible 2 and bevel 1. No field
     * sets 64, and the styles are not included. Fill plus visible gives 18.
     */
    public final int getFlags() {
        int flags = 0;
        if (this.hasShadow) flags |= 8192;
        if (this.bottomEffect.value) flags |= 4096;
        if (this.topEffect.value) flags |= 2048;
        if (this.backEffect.value) flags |= 1024;
        if (this.frontEffect.value) flags |= 512;
        if (this.rightEffect.value) flags |= 256;
        if (this.leftEffect.value) flags |= 128;
        if (this.hasOutline) flags |= 32;
        if (this.hasFill) flags |= 16;
        if (this.hasGlow) flags |= 8;
        if (this.hasReflection) flags |= 4;
        if (this.isVisible) flags |= 2;
        if (this.hasBevel) flags |= 1;
        return flags;
    }
}
