/*
 * Holds the tvCard text view of item_rv_card_style as a final, non-null field, which the subclass
 * sets once from the view it looked up.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of item_rv_card_style, each found once at inflate. No variables are bound.
 */
public abstract class ItemRvCardStyleBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvCard;

    /**
     * localFieldCount goes straight to ViewDataBinding; the shown subclass passes 0.
     */
    public ItemRvCardStyleBinding(Object bindingComponent, View root, int localFieldCount, TextView tvCard) {
        super(bindingComponent, root, localFieldCount);
        this.tvCard = tvCard;
    }
}
