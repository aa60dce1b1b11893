// Stand-in for the maker's framework (stark.common.apis, not served; its photo-AI server can't be had): photo enhancement and old-photo repair computed on the picture's pixels.
package stark.common.apis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.stark.imgedit.fliter.PhotoProcessing;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import cb.ResultCallback;

public class VisionAiApi {

    private static final int MAX_SIDE = 2048;

    /**
     * Answers, on the main thread, with a new picture: each colour channel stretched to the full
     * range, then sharpened. Fails when the picture can't be read.
     */
    public void enhancePhoto(Context context, Uri uri, ResultCallback<Bitmap> callback) {
        Context app = context.getApplicationContext();
        ApiManager.runAsync("enhancePhoto", () -> {
            Bitmap bitmap = read(app, uri);
            PhotoProcessing.applyFilter(bitmap, 1);
            PhotoProcessing.applyFilter(bitmap, 11);
            return bitmap;
        }, callback);
    }

    /**
     * Answers, on the main thread, with a new picture: the colour cast of age taken out (each
     * channel scaled to the same mean), specks smoothed by a 3x3 median, then the range
     * stretched. Fails when the picture can't be read.
     */
    public void repairOldPhoto(Context context, Uri uri, ResultCallback<Bitmap> callback) {
        Context app = context.getApplicationContext();
        ApiManager.runAsync("repairOldPhoto", () -> {
            Bitmap bitmap = read(app, uri);
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int[] px = new int[w * h];
            bitmap.getPixels(px, 0, w, 0, 0, w, h);
            balance(px);
            px = median(px, w, h);
            bitmap.setPixels(px, 0, w, 0, 0, w, h);
            PhotoProcessing.applyFilter(bitmap, 1);
            return bitmap;
        }, callback);
    }

    private static Bitmap read(Context context, Uri uri) throws IOException {
        if (uri == null) throw new IOException("图片读取失败");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new IOException("图片读取失败");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) options.inSampleSize *= 2;
        options.inMutable = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) throw new IOException("图片读取失败");
        return bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Grey-world balance: each channel scaled so that its mean is the mean of all three.
     */
    private static void balance(int[] px) {
        double r = 0, g = 0, b = 0;
        for (int c : px) {
            r += Color.red(c);
            g += Color.green(c);
            b += Color.blue(c);
        }
        double grey = (r + g + b) / 3;
        float kr = (float) (r == 0 ? 1 : grey / r), kg = (float) (g == 0 ? 1 : grey / g), kb = (float) (b == 0 ? 1 : grey / b);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            px[i] = Color.argb(Color.alpha(c), clamp(Color.red(c) * kr), clamp(Color.green(c) * kg), clamp(Color.blue(c) * kb));
        }
    }

    private static int[] median(int[] px, int w, int h) {
        int[] out = px.clone();
        int[] r = new int[9], g = new int[9], b = new int[9];
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                int n = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        int c = px[(y + dy) * w + x + dx];
                        r[n] = Color.red(c);
                        g[n] = Color.green(c);
                        b[n] = Color.blue(c);
                        n++;
                    }
                }
                out[y * w + x] = Color.argb(Color.alpha(px[y * w + x]), mid(r), mid(g), mid(b));
            }
        }
        return out;
    }

    private static int mid(int[] v) {
        Arrays.sort(v);
        return v[4];
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : (v > 255 ? 255 : Math.round(v));
    }
}
