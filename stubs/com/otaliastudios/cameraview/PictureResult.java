// Stand-in for the cameraview library (com.otaliastudios:cameraview, a device: not served): PictureResult.
package com.otaliastudios.cameraview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.exifinterface.media.ExifInterface;

import com.otaliastudios.cameraview.size.Size;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * A taken picture: the encoded bytes (JPEG or PNG) and its size once its EXIF rotation is applied.
 */
public class PictureResult {

    private final byte[] data;
    private final int rotation;
    private final Size size;

    PictureResult(@NonNull byte[] data, int rawWidth, int rawHeight) {
        this.data = data;
        this.rotation = readRotation(data);
        this.size = rotation % 180 == 0 ? new Size(rawWidth, rawHeight) : new Size(rawHeight, rawWidth);
    }

    @NonNull
    public byte[] getData() {
        return data;
    }

    /**
     * The picture's size, width and height swapped when its EXIF rotation is 90 or 270 degrees.
     */
    @NonNull
    public Size getSize() {
        return size;
    }

    /**
     * Decodes the picture, upright and scaled down (aspect ratio kept) to fit maxWidth x maxHeight,
     * and hands it to the callback on the main thread; the callback gets null when decoding fails.
     */
    public void toBitmap(int maxWidth, int maxHeight, @NonNull final BitmapCallback callback) {
        // Decoding runs here on the calling thread and only the callback is posted to the main
        // thread, unlike the library, which decodes on a background worker before calling back on
        // the main thread.
        final Bitmap bitmap = decode(maxWidth, maxHeight);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onBitmapReady(bitmap);
            }
        });
    }

    private Bitmap decode(int maxWidth, int maxHeight) {
        // Bounds are compared in the picture's upright orientation.
        boolean swap = rotation % 180 != 0;
        int rawW = swap ? size.getHeight() : size.getWidth();
        int rawH = swap ? size.getWidth() : size.getHeight();
        int maxRawW = swap ? maxHeight : maxWidth;
        int maxRawH = swap ? maxWidth : maxHeight;
        if (maxRawW <= 0) maxRawW = Integer.MAX_VALUE;
        if (maxRawH <= 0) maxRawH = Integer.MAX_VALUE;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (rawW / (options.inSampleSize * 2) >= maxRawW || rawH / (options.inSampleSize * 2) >= maxRawH) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
        if (bitmap == null) return null;
        float scale = Math.min(1f, Math.min((float) maxRawW / bitmap.getWidth(), (float) maxRawH / bitmap.getHeight()));
        if (scale >= 1f && rotation == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (result != bitmap) bitmap.recycle();
        return result;
    }

    private static int readRotation(byte[] data) {
        try {
            ExifInterface exif = new ExifInterface(new ByteArrayInputStream(data));
            return exif.getRotationDegrees();
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
