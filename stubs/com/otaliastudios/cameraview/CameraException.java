// Stand-in for the cameraview library (com.otaliastudios:cameraview, a device: not served): CameraException.
package com.otaliastudios.cameraview;

/**
 * An error of the camera, handed to {@link CameraListener#onCameraError(CameraException)}.
 */
public class CameraException extends RuntimeException {

    public static final int REASON_UNKNOWN = 0;
    /**
     * The library defines more reasons; this stub raises only this one.
     */
    public static final int REASON_PICTURE_FAILED = 4;

    private final int reason;

    public CameraException(Throwable cause, int reason) {
        super(cause);
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }
}
