// Stand-in for the cameraview library (com.otaliastudios:cameraview, a device: not served): controls.Mode.
package com.otaliastudios.cameraview.controls;

public enum Mode {
    PICTURE, VIDEO
}
