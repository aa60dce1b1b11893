/*
 * Holds the ivSelect, tvInfo and tvName views of item_rv_file_style as final, non-null fields. The
 * subclass constructor sets them once, taking each from its own slot.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of item_rv_file_style, each found once at inflate. No variables are bound.
 */
public abstract class ItemRvFileStyleBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivSelect;

    @NonNull
    public final TextView tvInfo;

    @NonNull
    public final TextView tvName;

    /**
     * Parameter order is ivSelect, tvInfo, tvName, which is the reverse of the subclass's slot
     * numbering.
     */
    public ItemRvFileStyleBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivSelect, TextView tvInfo, TextView tvName) {
        super(bindingComponent, root, localFieldCount);
        this.ivSelect = ivSelect;
        this.tvInfo = tvInfo;
        this.tvName = tvName;
    }
}
