/*
 * Abstract base holding the one TextView of an item_tag_info_style row;
 * ItemTagInfoStyleBindingImpl finds that view and passes it in.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of item_tag_info_style, each found once at inflate. No variables are bound.
 */
public abstract class ItemTagInfoStyleBinding extends ViewDataBinding {
    @NonNull
    public final TextView a;

    /**
     * localFieldCount goes to ViewDataBinding unchanged; the shown subclass passes 0.
     */
    public ItemTagInfoStyleBinding(Object bindingComponent, View root, int localFieldCount, TextView a) {
        super(bindingComponent, root, localFieldCount);
        this.a = a;
    }
}
