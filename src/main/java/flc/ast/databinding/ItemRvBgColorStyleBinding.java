/*
 * Holds the two views of item_rv_bg_color_style as final, non-null fields: vColor and vSelected,
 * both typed as plain View. The subclass constructor sets them once from its looked-up slots.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of item_rv_bg_color_style, each found once at inflate. No variables are bound.
 */
public abstract class ItemRvBgColorStyleBinding extends ViewDataBinding {
    @NonNull
    public final View vColor;

    @NonNull
    public final View vSelected;

    /**
     * Parameter order is vColor then vSelected, and the subclass must pass its slots in that
     * order.
     */
    public ItemRvBgColorStyleBinding(Object bindingComponent, View root, int localFieldCount, View vColor, View vSelected) {
        super(bindingComponent, root, localFieldCount);
        this.vColor = vColor;
        this.vSelected = vSelected;
    }
}
