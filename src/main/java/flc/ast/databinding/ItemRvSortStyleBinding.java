/*
 * Abstract holder for one ImageView and one TextView of a row layout, set once by
 * ItemRvSortStyleBindingImpl and read directly afterwards.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of item_rv_sort_style, each found once at inflate. No variables are bound.
 */
public abstract class ItemRvSortStyleBinding extends ViewDataBinding {
    @NonNull
    public final ImageView a;

    @NonNull
    public final TextView b;

    /**
     * Views arrive pre-cast as a then b; the subclass passes 0 for localFieldCount.
     */
    public ItemRvSortStyleBinding(Object bindingComponent, View root, int localFieldCount, ImageView a, TextView b) {
        super(bindingComponent, root, localFieldCount);
        this.a = a;
        this.b = b;
    }
}
