/*
 * Holds final references to eight views under one-letter names: a RelativeLayout, a FrameLayout,
 * four ImageViews, a TextView and a StkRecycleView. The constructor forwards the binding
 * component, root and observed-field count to ViewDataBinding and assigns each argument to the
 * field of the same letter.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.container.StkRecycleView;

/**
 * Views of activity_gallery, each found once at inflate. No variables are bound.
 */
public abstract class ActivityGalleryBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout a;

    @NonNull
    public final FrameLayout b;

    @NonNull
    public final ImageView c;

    @NonNull
    public final ImageView d;

    @NonNull
    public final ImageView e;

    @NonNull
    public final TextView f;

    @NonNull
    public final ImageView g;

    @NonNull
    public final StkRecycleView h;

    /**
     * Letters follow declaration order, not slot order: ActivityGalleryBindingImpl passes slots 6,
     * 4, 3, 1, 5, 2, 7 and 8 for a through h.
     */
    public ActivityGalleryBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout a, FrameLayout b, ImageView c, ImageView d, ImageView e, TextView f, ImageView g, StkRecycleView h) {
        super(bindingComponent, root, localFieldCount);
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
    }
}
