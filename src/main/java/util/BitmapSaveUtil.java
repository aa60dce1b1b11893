/*
 * Static bitmap helpers with no shared state. The scale, rotate and crop helpers take a recycle
 * flag and recycle the source only when a different bitmap comes back, so the returned one is
 * always usable. Load and save work on file paths, and getRotateDegree pairs with rotateBitmap to
 * turn a photo upright from its EXIF tag.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The app's bitmap helpers: load, save as PNG/JPEG, scale, rotate, crop, draw a view.
 */
public class BitmapSaveUtil {

    /**
     * Writes the bitmap to path (its folder is made when missing) at full quality; false when there
     * is nothing to write or the write fails.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || bitmap.isRecycled() || TextUtils.isEmpty(path)) return false;
        File file = new File(path);
        File parent = file.getParentFile();
        // A parent that already is a folder skips mkdirs; only a missing folder that can't be made
        // stops the write.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) return false;
        try (OutputStream out = new FileOutputStream(file)) {
            // An existing file is overwritten; the quality of 100 matters for JPEG, and PNG
            // ignores it.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Decodes the picture at path; null when it is missing or not a picture.
     */
    public static Bitmap getBitmap(String path) {
        if (TextUtils.isEmpty(path)) return null;
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Draws the view with its background into a new bitmap of the view's size.
     */
    public static Bitmap viewToBitmap(View view) {
        if (view == null) return null;
        int width = view.getWidth();
        int height = view.getHeight();
        // A view not yet laid out reports zero size, so it is measured without limits and laid out
        // at the origin to get one.
        if (width <= 0 || height <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
            view.layout(0, 0, width, height);
        }
        // Bitmap.createBitmap rejects zero sizes, so an empty view gives null.
        if (width <= 0 || height <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        }
        view.draw(canvas);
        return bitmap;
    }

    public static Bitmap scaleBitmap(Bitmap src, int newWidth, int newHeight, boolean recycle) {
        if (src == null || newWidth <= 0 || newHeight <= 0) return null;
        Bitmap ret = Bitmap.createScaledBitmap(src, newWidth, newHeight, true);
        // The ret != src check keeps the result alive when the platform hands back the source
        // itself.
        if (recycle && ret != src) src.recycle();
        return ret;
    }

    /**
     * Rotates by degrees about (px, py); the source itself when there is nothing to turn.
     */
    public static Bitmap rotateBitmap(Bitmap src, int degrees, float px, float py, boolean recycle) {
        if (src == null) return null;
        // Covers 0, 360 and -360; the source is returned without recycling even when recycle is
        // true, while -90 (remainder -90) still rotates.
        if (degrees % 360 == 0) return src;
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees, px, py);
        Bitmap ret = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        if (recycle && ret != src) src.recycle();
        return ret;
    }

    /**
     * The rotation that the picture's EXIF orientation asks for: 0, 90, 180 or 270.
     */
    public static int getRotateDegree(String path) {
        if (TextUtils.isEmpty(path)) return 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Flipped or transposed orientations are not rotations and give 0, as does a file
                // whose EXIF can't be read.
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap crop(Bitmap src, int x, int y, int width, int height, boolean recycle) {
        if (src == null) return null;
        // The rectangle must lie inside src; Bitmap.createBitmap throws otherwise.
        Bitmap ret = Bitmap.createBitmap(src, x, y, width, height);
        if (recycle && ret != src) src.recycle();
        return ret;
    }
}
