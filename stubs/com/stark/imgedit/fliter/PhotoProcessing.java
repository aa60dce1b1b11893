// Stand-in for the maker's image-edit library (com.stark.imgedit, not served): the photo filters, computed on the bitmap's pixels.
package com.stark.imgedit.fliter;

import android.graphics.Bitmap;
import android.graphics.Color;

public class PhotoProcessing {

    /**
     * 0 original, 1 auto levels, 2 document grey, 3 vivid, 4 cross process, 5 retro, 6 black and
     * white, 7 sepia, 8 cyanotype, 9 warm bright, 10 sahara, 11 sharpen.
     */
    public static final int FILTER_COUNT = 12;

    /**
     * Applies filter {@code index} to the pixels of {@code bitmap} in place (a mutable bitmap);
     * an immutable one is left as it is and a filtered copy is returned. Unknown indices leave
     * the pixels unchanged.
     */
    public static Bitmap applyFilter(Bitmap bitmap, int index) {
        if (bitmap == null || bitmap.isRecycled() || index <= 0 || index >= FILTER_COUNT) return bitmap;
        Bitmap target = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = target.getWidth();
        int h = target.getHeight();
        int[] px = new int[w * h];
        target.getPixels(px, 0, w, 0, 0, w, h);
        switch (index) {
            case 1:
                stretch(px, false);
                break;
            case 2:
                grey(px);
                stretch(px, true);
                break;
            case 3:
                matrix(px, saturation(1.4f));
                curve(px, contrastLut(0.25f), contrastLut(0.25f), contrastLut(0.25f));
                matrix(px, scale(1.06f, 1.0f, 0.94f));
                break;
            case 4:
                curve(px, contrastLut(0.45f), contrastLut(0.3f), linearLut(0.7f, 50));
                break;
            case 5:
                matrix(px, saturation(0.6f));
                curve(px, linearLut(0.8f, 40), linearLut(0.78f, 38), linearLut(0.65f, 30));
                break;
            case 6:
                grey(px);
                threshold(px, otsu(px));
                break;
            case 7:
                matrix(px, new float[]{
                        0.393f, 0.769f, 0.189f, 0, 0,
                        0.349f, 0.686f, 0.168f, 0, 0,
                        0.272f, 0.534f, 0.131f, 0, 0,
                        0, 0, 0, 1, 0});
                break;
            case 8:
                grey(px);
                curve(px, linearLut(0.55f, 0), linearLut(0.85f, 25), linearLut(0.8f, 60));
                break;
            case 9:
                curve(px, linearLut(1.1f, 12), linearLut(1.05f, 10), linearLut(0.95f, 6));
                break;
            case 10:
                matrix(px, saturation(0.5f));
                curve(px, linearLut(0.85f, 45), linearLut(0.8f, 35), linearLut(0.7f, 25));
                break;
            case 11:
                px = sharpen(px, w, h);
                break;
            default:
                break;
        }
        target.setPixels(px, 0, w, 0, 0, w, h);
        return target;
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : (v > 255 ? 255 : Math.round(v));
    }

    private static void grey(int[] px) {
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int y = clamp(0.299f * Color.red(c) + 0.587f * Color.green(c) + 0.114f * Color.blue(c));
            px[i] = Color.argb(Color.alpha(c), y, y, y);
        }
    }

    /**
     * Spreads each channel (or the shared range when {@code shared}) so that its 1st and 99th
     * percentiles become 0 and 255.
     */
    private static void stretch(int[] px, boolean shared) {
        int[][] hist = new int[3][256];
        for (int c : px) {
            hist[0][Color.red(c)]++;
            hist[1][Color.green(c)]++;
            hist[2][Color.blue(c)]++;
        }
        int[][] luts = new int[3][];
        int sharedLo = 255, sharedHi = 0;
        int[] lo = new int[3], hi = new int[3];
        for (int ch = 0; ch < 3; ch++) {
            lo[ch] = percentile(hist[ch], px.length, 0.01f);
            hi[ch] = percentile(hist[ch], px.length, 0.99f);
            sharedLo = Math.min(sharedLo, lo[ch]);
            sharedHi = Math.max(sharedHi, hi[ch]);
        }
        for (int ch = 0; ch < 3; ch++) {
            int l = shared ? sharedLo : lo[ch];
            int hgh = shared ? sharedHi : hi[ch];
            luts[ch] = new int[256];
            for (int v = 0; v < 256; v++) {
                luts[ch][v] = hgh <= l ? v : clamp((v - l) * 255f / (hgh - l));
            }
        }
        curve(px, luts[0], luts[1], luts[2]);
    }

    private static int percentile(int[] hist, int total, float p) {
        long limit = (long) (total * p);
        long sum = 0;
        for (int v = 0; v < 256; v++) {
            sum += hist[v];
            if (sum > limit) return v;
        }
        return 255;
    }

    private static int otsu(int[] greyPx) {
        int[] hist = new int[256];
        for (int c : greyPx) hist[Color.red(c)]++;
        long total = greyPx.length;
        double sumAll = 0;
        for (int v = 0; v < 256; v++) sumAll += (double) v * hist[v];
        double sumB = 0, best = -1;
        long wB = 0;
        int threshold = 128;
        for (int v = 0; v < 256; v++) {
            wB += hist[v];
            if (wB == 0) continue;
            long wF = total - wB;
            if (wF == 0) break;
            sumB += (double) v * hist[v];
            double mB = sumB / wB;
            double mF = (sumAll - sumB) / wF;
            double between = (double) wB * wF * (mB - mF) * (mB - mF);
            if (between > best) {
                best = between;
                threshold = v;
            }
        }
        return threshold;
    }

    private static void threshold(int[] greyPx, int t) {
        for (int i = 0; i < greyPx.length; i++) {
            int c = greyPx[i];
            int v = Color.red(c) > t ? 255 : 0;
            greyPx[i] = Color.argb(Color.alpha(c), v, v, v);
        }
    }

    private static void curve(int[] px, int[] r, int[] g, int[] b) {
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            px[i] = Color.argb(Color.alpha(c), r[Color.red(c)], g[Color.green(c)], b[Color.blue(c)]);
        }
    }

    /**
     * v * scale + offset.
     */
    private static int[] linearLut(float scale, float offset) {
        int[] lut = new int[256];
        for (int v = 0; v < 256; v++) lut[v] = clamp(v * scale + offset);
        return lut;
    }

    /**
     * Moves each value toward a cosine S-curve about the middle grey by {@code amount} (0 leaves
     * the values as they are, 1 is the full curve).
     */
    private static int[] contrastLut(float amount) {
        int[] lut = new int[256];
        for (int v = 0; v < 256; v++) {
            float x = v / 255f;
            float s = (float) (0.5 - Math.cos(Math.PI * x) / 2);
            lut[v] = clamp(255f * (x + amount * (s - x)));
        }
        return lut;
    }

    private static float[] saturation(float s) {
        float rw = 0.299f * (1 - s), gw = 0.587f * (1 - s), bw = 0.114f * (1 - s);
        return new float[]{
                rw + s, gw, bw, 0, 0,
                rw, gw + s, bw, 0, 0,
                rw, gw, bw + s, 0, 0,
                0, 0, 0, 1, 0};
    }

    private static float[] scale(float r, float g, float b) {
        return new float[]{
                r, 0, 0, 0, 0,
                0, g, 0, 0, 0,
                0, 0, b, 0, 0,
                0, 0, 0, 1, 0};
    }

    private static void matrix(int[] px, float[] m) {
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int r = Color.red(c), g = Color.green(c), b = Color.blue(c), a = Color.alpha(c);
            px[i] = Color.argb(a,
                    clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]),
                    clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]),
                    clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]));
        }
    }

    /**
     * A 3x3 sharpen (centre 5, edges -1); the border rows and columns stay as they are.
     */
    private static int[] sharpen(int[] px, int w, int h) {
        int[] out = px.clone();
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                int i = y * w + x;
                int c = px[i], up = px[i - w], dn = px[i + w], lf = px[i - 1], rt = px[i + 1];
                out[i] = Color.argb(Color.alpha(c),
                        clamp(5 * Color.red(c) - Color.red(up) - Color.red(dn) - Color.red(lf) - Color.red(rt)),
                        clamp(5 * Color.green(c) - Color.green(up) - Color.green(dn) - Color.green(lf) - Color.green(rt)),
                        clamp(5 * Color.blue(c) - Color.blue(up) - Color.blue(dn) - Color.blue(lf) - Color.blue(rt)));
            }
        }
        return out;
    }
}
