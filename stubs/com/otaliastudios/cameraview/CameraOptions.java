// Stand-in for the cameraview library (com.otaliastudios:cameraview, a device: not served): CameraOptions.
package com.otaliastudios.cameraview;

/**
 * What the opened camera offers; handed to {@link CameraListener#onCameraOpened(CameraOptions)}.
 */
public class CameraOptions {
    /**
     * Carries no capabilities in this stub.
     */
    CameraOptions() {
    }
}
