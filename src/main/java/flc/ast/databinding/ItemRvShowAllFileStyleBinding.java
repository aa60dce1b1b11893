/*
 * Abstract holder for two ImageViews, a StkRecycleView and three TextViews of a row layout.
 * ItemRvShowAllFileStyleBindingImpl finds them once and passes them in, and the final fields are
 * then read directly.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.container.StkRecycleView;

/**
 * Views of item_rv_show_all_file_style, each found once at inflate. No variables are bound.
 */
public abstract class ItemRvShowAllFileStyleBinding extends ViewDataBinding {
    @NonNull
    public final ImageView a;

    @NonNull
    public final ImageView b;

    @NonNull
    public final StkRecycleView c;

    @NonNull
    public final TextView d;

    @NonNull
    public final TextView e;

    @NonNull
    public final TextView f;

    /**
     * Six views arrive pre-cast, in the order a to f, and the subclass passes 0 for
     * localFieldCount. Swapping two arguments of the same type would compile but attach the wrong
     * views.
     */
    public ItemRvShowAllFileStyleBinding(Object bindingComponent, View root, int localFieldCount, ImageView a, ImageView b, StkRecycleView c, TextView d, TextView e, TextView f) {
        super(bindingComponent, root, localFieldCount);
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
