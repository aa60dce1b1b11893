/*
 * Abstract colour fill that keeps an ordered list of colour transforms and applies them on top of
 * the base colour that each subclass supplies. `create` and `fromColor` build a `SolidFill` from
 * channel values and add an `AlphaOp` only when the alpha is not 1. `resolveColor` folds the
 * transforms over `baseColor`. `equals` and `hashCode` combine `fillType` with the transform list.
 * The list is created lazily by `transforms()`, so code should go through that accessor, because
 * the field may still be null.
 */
package app.layout;

import app.codec.Color2;
import app.codec.ColorConverter;
import app.codec.FloatBits;
import app.codec.MathUtil;
import app.graphics.PathUtils;
import app.graphics.XpsUtils;
import java.util.ArrayList;

public abstract class ColorFill {
    public static ColorFill DEFAULT_FILL = SolidFill.of(Color2.DEFAULT);
    public ArrayList<ColorTransform> transformList;

    public static ColorFill create(double alpha, int red, int green, int blue) {
        SolidFill solidFill = new SolidFill();

        // Alpha is passed as 0 here because opacity is carried separately by the `AlphaOp`
        // transform, not in the packed argb value.
        int argb = new Color2(0, red, green, blue).argb;

        solidFill.color = ColorConverter.CURRENT.get().convert(argb, 6, true);

        // a fully opaque fill needs no alpha transform
        if (!MathUtil.isNearlyEqual(alpha, 1.0)) {
            ValueTransform alphaOp = new AlphaOp();
            alphaOp.value = alpha;
            FloatBits.append(solidFill.transforms(), alphaOp);
        }

        return solidFill;
    }

    public final void copyTransformsTo(ColorFill target) {
        // Each transform is copied with `copyTransform`, so the target gets its own transform
        // objects and its previous list is replaced, not merged.
        ArrayList<ColorTransform> copies = new ArrayList<>(transforms().size());
        for (ColorTransform transform : transforms()) {
            copies.add(transform.copyTransform());
        }
        target.transformList = copies;
    }

    public final Color2 resolveColor(ColorContext context, ColorTransform extraTransform) {
        Color2 color = baseColor(context);
        // Transforms are applied in list order and `extraTransform` runs last, so reordering the
        // list can change the resolved colour.
        for (ColorTransform transform : transforms()) {
            color = transform.apply(color);
        }
        return extraTransform != null ? extraTransform.apply(color) : color;
    }

    public final AlphaOp alphaTransform() {
        // Linear search for the first transform whose `kind()` is 0; the cast below relies on that
        // kind being an `AlphaOp`. A fill made by `create` with alpha 1.0 has no such transform,
        // so the method returns null.
        int i = 0;
        while (true) {
            if (i >= transforms().size()) {
                i = -1;
                break;
            }
            if (transforms().get(i).kind() == 0) {
                break;
            }
            i++;
        }
        if (i == -1) {
            return null;
        }
        return (AlphaOp) transforms().get(i);
    }

    @Override
    public int hashCode() {
        int type = fillType();
        // XOR ignores order, so the same transforms in any order hash alike, and two equal
        // transforms cancel each other out to 0.
        int hash = 0;
        for (ColorTransform transform : transforms()) {
            hash ^= transform.hashCode();
        }
        return type ^ hash;
    }

    public static ColorFill fromColor(Color2 color) {
        // Channels are scaled to a 0–1 alpha: an alpha of 128 gives about 0.502 and adds an
        // `AlphaOp`, while 255 gives 1.0 and adds none.
        return create(color.alpha() / 255.0, color.red(), color.green(), color.blue());
    }

    public boolean isEmpty() {
        return false;
    }

    public void copyPropertiesTo(ColorFill target) {}

    public abstract Color2 baseColor(ColorContext context);

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!PathUtils.equalsNonNull(this, obj)) {
            return false;
        }
        ColorFill other = (ColorFill) obj;
        return fillType() == other.fillType() && XpsUtils.listsEqual(other.transforms(), transforms());
    }

    public abstract int fillType();

    public abstract ColorFill copyFill();

    public final ArrayList<ColorTransform> transforms() {
        // The field itself can still be null when read directly, for example before the first call
        // here.
        if (this.transformList == null) {
            this.transformList = new ArrayList<>();
        }
        return this.transformList;
    }

}
