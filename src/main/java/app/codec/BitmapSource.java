/*
 * Wraps an Android bitmap together with image metadata and reports its size and resolution. DPI
 * comes from the metadata unless configure marked the format as using a fixed 96 DPI.
 */
package app.codec;

import android.graphics.Bitmap;

import java.io.Closeable;

public class BitmapSource implements Closeable {
    public Bitmap bitmap;
    public boolean useDefaultDpi;
    public ImageInfo imageInfo;
    public int sourceType;

    /**
     * Recycles the bitmap and drops it so its pixel memory is released. The size getters
     * dereference the bitmap, so they throw once it is null.
     */
    public final void releaseBitmap() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        imageInfo = null;
    }

    @Override
    public void close() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        imageInfo = null;
    }

    public final float getDpiY() {
        return useDefaultDpi ? 96.0f : (float) imageInfo.dpiY;
    }

    public final float getDpiX() {
        return useDefaultDpi ? 96.0f : (float) imageInfo.dpiX;
    }

    /**
     * Only sets the DPI flag. The info argument is not stored into imageInfo, so getDpiX and
     * getDpiY still need imageInfo set some other way when the flag is false.
     */
    public final void configure(ImageInfo info, int format) {
        useDefaultDpi = ImageFormats.isRasterFormat(format)
                || info.forceDefaultDpi;
    }

    public final int getHeight() {
        return bitmap.getHeight();
    }

    public final int getWidth() {
        return bitmap.getWidth();
    }
}
