// Stand-in for the maker's novel reader (com.stark.novelreader, not served): a Glide transformation that blurs a picture.
package com.stark.novelreader.book.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.stark.novelreader.book.utils.BlurTransformation";
    private final int mRadius;

    /**
     * @param radius blur radius in pixels (1 to 25)
     */
    public BlurTransformation(Context context, int radius) {
        mRadius = Math.max(1, Math.min(25, radius));
    }

    /**
     * Three passes of a box blur, each way, which come close to a Gaussian blur.
     */
    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth(), h = toTransform.getHeight();
        int[] px = new int[w * h];
        toTransform.getPixels(px, 0, w, 0, 0, w, h);
        int[] tmp = new int[px.length];
        int r = Math.max(1, mRadius / 3);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(px, tmp, w, h, r, true);
            boxBlur(tmp, px, w, h, r, false);
        }
        Bitmap out = pool.get(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = src[horizontal ? line * w + k : k * w + line];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                dst[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).mRadius == mRadius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + mRadius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + mRadius).getBytes(StandardCharsets.UTF_8));
    }
}
