/*
 * Float flavor of PackedMetrics: values travel packed into a long through CommonUtils, and offsets
 * for aligned placement are computed from the first packed float.
 */
package app.layout;

import app.util.CommonUtils;

public abstract class FloatMetrics extends PackedMetrics {

    @Override
    public final long pack(float a, float b) {
        return CommonUtils.packFloats(a, b);
    }

    @Override
    public final float unpackValue(long bundle) {
        return CommonUtils.unpackFirst(bundle);
    }

    @Override
    public final float toFloat(long bundle) {
        // Reads the low 32 bits of the bundle as raw float bits.
        return Float.intBitsToFloat((int) bundle);
    }

    @Override
    public final float computeOffset(float lastValue, long range,
            int propertyType, int stackIndex) {
        // Index 0 takes the whole gap, 1 takes half of it and 2 takes none. For example, a first
        // packed value of 100 and lastValue 40 give 60, 30 and 0.
        var by = switch (stackIndex) {
        case 0 -> CommonUtils.unpackFirst(range) - lastValue;
        case 2 -> 0;
        case 1 -> (CommonUtils.unpackFirst(range)
                   - lastValue) / 2;
        default -> throw new IllegalStateException(
                "Unexpected node alignment.");
        };
        return by;
    }

    @Override
    public final void renderLine(LayoutAxis gg, float code, TransformResult position) {
        position.applyOffset(code, gg);
    }

    @Override
    public final void renderAt(LayoutAxis gg, long area, TransformResult position) {
        position.applyExtent(CommonUtils.unpackFirst(area), gg);
    }
}
