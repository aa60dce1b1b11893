// Stand-in for the cameraview library (com.otaliastudios:cameraview, a device: not served): BitmapCallback.
package com.otaliastudios.cameraview;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * Receives the bitmap decoded by {@link PictureResult#toBitmap}, or null when decoding failed.
 */
public interface BitmapCallback {
    void onBitmapReady(@Nullable Bitmap bitmap);
}
