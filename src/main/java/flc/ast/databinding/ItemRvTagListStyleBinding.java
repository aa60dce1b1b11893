/*
 * Abstract holder for the single TextView of a tag row, filled once by
 * ItemRvTagListStyleBindingImpl and read directly after that.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of item_rv_tag_list_style, each found once at inflate. No variables are bound.
 */
public abstract class ItemRvTagListStyleBinding extends ViewDataBinding {
    @NonNull
    public final TextView a;

    /**
     * The one view arrives pre-cast; the subclass passes 0 for localFieldCount.
     */
    public ItemRvTagListStyleBinding(Object bindingComponent, View root, int localFieldCount, TextView a) {
        super(bindingComponent, root, localFieldCount);
        this.a = a;
    }
}
