/*
 * Abstract holder for an ImageView, a StkRecycleView and three TextViews of a row layout;
 * ItemRvRecentStyleBindingImpl finds them once and passes them in, and callers read the final
 * fields afterwards.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.container.StkRecycleView;

/**
 * Views of item_rv_recent_style, each found once at inflate. No variables are bound.
 */
public abstract class ItemRvRecentStyleBinding extends ViewDataBinding {
    @NonNull
    public final ImageView a;

    @NonNull
    public final StkRecycleView b;

    @NonNull
    public final TextView c;

    @NonNull
    public final TextView d;

    @NonNull
    public final TextView e;

    /**
     * Arguments come already cast, in the order a, b, c, d, e; the subclass passes 0 for
     * localFieldCount because it observes no fields.
     */
    public ItemRvRecentStyleBinding(Object bindingComponent, View root, int localFieldCount, ImageView a, StkRecycleView b, TextView c, TextView d, TextView e) {
        super(bindingComponent, root, localFieldCount);
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
