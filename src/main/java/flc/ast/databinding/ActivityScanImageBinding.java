/*
 * Holds fixed references to three views of one inflated layout, a ScanView and two ImageViews. The
 * Impl subclass finds each view once and passes it in, so callers never need a lookup.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import flc.ast.view.ScanView;

/**
 * Views of activity_scan_image, each found once at inflate. No variables are bound.
 */
public abstract class ActivityScanImageBinding extends ViewDataBinding {
    @NonNull
    public final ScanView a;

    @NonNull
    public final ImageView b;

    @NonNull
    public final ImageView c;

    /**
     * The views arrive already found and cast. localFieldCount is the number of observables the
     * base class tracks, and the Impl passes 0.
     */
    public ActivityScanImageBinding(Object bindingComponent, View root, int localFieldCount, ScanView a, ImageView b, ImageView c) {
        super(bindingComponent, root, localFieldCount);
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
