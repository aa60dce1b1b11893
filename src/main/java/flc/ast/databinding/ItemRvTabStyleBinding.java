/*
 * Abstract holder for the tvTab TextView and the vIndicator view of a tab row, set once by
 * ItemRvTabStyleBindingImpl and then read directly.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of item_rv_tab_style, each found once at inflate. No variables are bound.
 */
public abstract class ItemRvTabStyleBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvTab;

    @NonNull
    public final View vIndicator;

    /**
     * vIndicator is typed as plain View, so any view class in that slot is accepted; the subclass
     * passes 0 for localFieldCount.
     */
    public ItemRvTabStyleBinding(Object bindingComponent, View root, int localFieldCount, TextView tvTab, View vIndicator) {
        super(bindingComponent, root, localFieldCount);
        this.tvTab = tvTab;
        this.vIndicator = vIndicator;
    }
}
