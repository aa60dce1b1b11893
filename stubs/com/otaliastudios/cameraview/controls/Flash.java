// Stand-in for the cameraview library (com.otaliastudios:cameraview, a device: not served): controls.Flash.
package com.otaliastudios.cameraview.controls;

public enum Flash {
    OFF, ON, AUTO, TORCH
}
