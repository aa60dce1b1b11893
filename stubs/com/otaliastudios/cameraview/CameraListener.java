// Stand-in for the cameraview library (com.otaliastudios:cameraview, a device: not served): CameraListener.
package com.otaliastudios.cameraview;

import androidx.annotation.NonNull;

/**
 * Camera events, all delivered on the main thread. Every method does nothing by default.
 */
public abstract class CameraListener {

    public void onCameraOpened(@NonNull CameraOptions options) {
    }

    public void onCameraClosed() {
    }

    public void onCameraError(@NonNull CameraException exception) {
    }

    public void onPictureTaken(@NonNull PictureResult result) {
    }
}
