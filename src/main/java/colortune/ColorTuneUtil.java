/*
 * Builds one ColorMatrix from three slider-style values and draws the source through it into a new
 * ARGB_8888 bitmap of the same size, leaving the source untouched. Saturation is set first, then
 * brightness, then contrast, because each postConcat applies after the matrix built so far.
 */
package colortune;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Brightness, saturation and contrast of a picture through one colour matrix.
 */
public class ColorTuneUtil {

    /**
     * A new bitmap with the tune applied; null for no source.
     *
     * @param brightness factor on every colour channel, 1 leaves it as it is
     * @param saturation 0 grey, 1 as it is, above 1 stronger colours
     * @param contrast   0 as it is, above 0 more, down to -1 flat grey
     */
    public static Bitmap tune(Bitmap src, float brightness, float saturation, float contrast) {
        if (src == null || src.isRecycled()) return null;
        Bitmap ret = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(getColorMatrix(brightness, saturation, contrast)));
        new Canvas(ret).drawBitmap(src, 0, 0, paint);
        return ret;
    }

    public static ColorMatrix getColorMatrix(float brightness, float saturation, float contrast) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);

        ColorMatrix brightnessMatrix = new ColorMatrix();
        // Alpha keeps factor 1, so transparency is untouched; a brightness of 1.2 turns a channel
        // value of 100 into 120.
        brightnessMatrix.setScale(brightness, brightness, brightness, 1f);
        matrix.postConcat(brightnessMatrix);

        // scales each channel about the middle grey (128)
        float scale = Math.max(0f, 1f + contrast);
        // Example: contrast 0.5 gives scale 1.5 and translate -64, so 200 becomes 236 and 128
        // stays 128, and results past 255 are clamped. Contrast -1 or lower gives scale 0 and
        // translate 128, so every channel becomes 128.
        float translate = 128f * (1f - scale);
        ColorMatrix contrastMatrix = new ColorMatrix(new float[]{
                scale, 0, 0, 0, translate,
                0, scale, 0, 0, translate,
                0, 0, scale, 0, translate,
                0, 0, 0, 1, 0});
        matrix.postConcat(contrastMatrix);
        return matrix;
    }
}
