/*
 * Exposes ten views of one layout as final public fields: two RelativeLayouts, seven ImageViews
 * and one StkRecycleView. The constructor hands bindingComponent, root and localFieldCount to
 * ViewDataBinding and then stores each view argument in the same-named field, so the fields are
 * fixed for the binding's life.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.container.StkRecycleView;

/**
 * Views of fragment_plant_recognition, each found once at inflate. No variables are bound.
 */
public abstract class FragmentPlantRecognitionBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout a;

    @NonNull
    public final RelativeLayout b;

    @NonNull
    public final ImageView c;

    @NonNull
    public final ImageView d;

    @NonNull
    public final ImageView e;

    @NonNull
    public final ImageView f;

    @NonNull
    public final ImageView g;

    @NonNull
    public final ImageView h;

    @NonNull
    public final ImageView i;

    @NonNull
    public final StkRecycleView j;

    /**
     * Seven ImageView parameters sit side by side, so the caller's argument order alone decides
     * which view lands in which field.
     */
    public FragmentPlantRecognitionBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout a, RelativeLayout b, ImageView c, ImageView d, ImageView e, ImageView f, ImageView g, ImageView h, ImageView i, StkRecycleView j) {
        super(bindingComponent, root, localFieldCount);
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
    }
}
