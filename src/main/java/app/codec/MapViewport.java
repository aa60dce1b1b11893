/*
 * Keeps a map viewport's horizontal and vertical scales as packed pairs: the low 32 bits are read
 * as float bits and highBits gives the other half. It rescales those pairs when scales, units or
 * extents change. Construction stores origin, extent and reference, sets mode 1 and puts both
 * scales at DEFAULT_SCALE. Only modes 7 and 8 accept new scales, and in mode 7 the horizontal
 * scale is re-derived through rescaleFrame.
 */
package app.codec;

import app.graphics.XpsUtils;

public final class MapViewport extends MapViewBase {

    public static long DEFAULT_SCALE = PropertyNodeCodec.pair(1.0F, 1.0F);
    public long originBase;
    public long extent;
    public long reference;

    public final void rescaleFrame(float scaleFactor) {
        float base, shift;

        // Chooses which half to recompute. If the high half times scaleFactor is smaller in
        // magnitude than the low half, the high half is kept and the new low half is the high half
        // scaled by a power of ten and by scaleFactor. Otherwise the low half is kept and the new
        // high half is the low half's magnitude scaled by a power of ten and divided by
        // scaleFactor.
        if (Math.abs(PropertyNodeCodec.highBits(scaleX)) * scaleFactor
                < Math.abs(Float.intBitsToFloat((int) scaleX))) {
            float power = NumberUtil.powerOfTen(Float.intBitsToFloat((int) scaleX));
            base = MathUtil.toIntSafe(Math.abs(PropertyNodeCodec.highBits(scaleX)) * power * scaleFactor);
            shift = PropertyNodeCodec.highBits(scaleX);
        } else {
            float power = NumberUtil.powerOfTen(PropertyNodeCodec.highBits(scaleX));
            base = Float.intBitsToFloat((int) scaleX);
            shift = MathUtil.toIntSafe((Math.abs(Float.intBitsToFloat((int) scaleX)) * power) / scaleFactor);
        }

        scaleX = PropertyNodeCodec.pair(base, shift);
    }

    public final void applyUnitScale(float metersPerUnit) {
        // The horizontal scale is taken from originBase with its high half negated. The vertical
        // scale divides each int half of extent by metersPerUnit, so halves 100 and 50 with 0.1
        // become about 1000 and 500.
        scaleX = PropertyNodeCodec.pair((int) originBase, -(int) (originBase >>> 32));

        scaleY = PropertyNodeCodec.pair(MathUtil.toIntSafe((int) extent / metersPerUnit),
                MathUtil.toIntSafe((int) (extent >>> 32) / metersPerUnit));
    }

    public MapViewport(long origin, long extentValue, long referenceValue) {
        originBase = origin;
        extent = extentValue;
        reference = referenceValue;
        mode = 1;

        scaleX = DEFAULT_SCALE;
        scaleY = DEFAULT_SCALE;
    }

    // Ratio of the low half to the high half of a packed pair, as a magnitude.
    public static float scaleMagnitude(long packed) {
        return Math.abs(Float.intBitsToFloat((int) packed) / PropertyNodeCodec.highBits(packed));
    }

    @Override
    public final void setScaleX(long packedScale) {
        switch (mode) {
            case 7:
                // The old ratio is read before the new scale is stored, and that ratio then
                // rescales the new value.
                float oldWidth = scaleMagnitude(scaleX);
                scaleX = packedScale;
                rescaleFrame(oldWidth);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                break;
            case 8:
                scaleX = packedScale;
                break;
            default:
                throw new IllegalStateException("Unexpected map mode.");
        }
        invalidate();
    }

    @Override
    public final void setScaleY(long packedScale) {
        float oldWidth, newWidth, combined;

        switch (mode) {
            case 7:
                oldWidth = scaleMagnitude(scaleY);
                newWidth = scaleMagnitude(packedScale);
                // Multiplies the horizontal ratio by the change in the vertical ratio. For
                // example, a horizontal ratio of 2 with the vertical ratio going from 4 to 6 gives
                // 2*6/4 = 3.
                combined = (scaleMagnitude(scaleX) * newWidth) / oldWidth;
                scaleY = packedScale;
                rescaleFrame(combined);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                break;
            case 8:
                scaleY = packedScale;
                break;
            default:
                throw new IllegalStateException("Unexpected map mode.");
        }
        invalidate();
    }

    @Override
    public final void recalculate() {
        // The vertical scale is extent with both halves multiplied by 10. The horizontal scale is
        // rebuilt from originBase and rescaled by the extent magnitude times the ratio of origin
        // to reference.
        scaleY = PropertyNodeCodec.pair((int) extent * 10, (int) (extent >>> 32) * 10);

        float base = scaleMagnitude(XpsUtils.normalizeLong(originBase))
                / scaleMagnitude(XpsUtils.normalizeLong(reference));
        float total = scaleMagnitude(XpsUtils.normalizeLong(extent)) * base;

        scaleX = PropertyNodeCodec.pair((int) originBase, -(int) (originBase >>> 32));

        rescaleFrame(total);
    }

    @Override
    public final void reset() {
        scaleX = DEFAULT_SCALE;
        scaleY = DEFAULT_SCALE;
    }

    @Override
    public final void setUnitDecimeter() {
        applyUnitScale(0.1f);
    }

    @Override
    public final void setUnitCentimeter() {
        applyUnitScale(0.01f);
    }

    @Override
    public final void setUnitDecimetersPerInch() {
        applyUnitScale(0.254f);
    }

    @Override
    public final void setUnitMeter() {
        applyUnitScale(0.0254f);
    }

    @Override
    public final void setUnitPixel() {
        applyUnitScale(0.017638888f);
    }

    @Override
    public final void setOriginX(long packedOrigin) {
        originX = packedOrigin;
        invalidate();
    }

    @Override
    public final void setOriginY(long packedOrigin) {
        originY = packedOrigin;
        invalidate();
    }
}
