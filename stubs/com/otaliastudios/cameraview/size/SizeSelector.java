// Stand-in for the cameraview library (com.otaliastudios:cameraview, a device: not served): size.SizeSelector.
package com.otaliastudios.cameraview.size;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Picks, from the sizes a camera offers, the ones to use (best first).
 */
public interface SizeSelector {
    @NonNull
    List<Size> select(@NonNull List<Size> source);
}
