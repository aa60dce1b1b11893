/*
 * Holds the three views of item_rv_img_filter_style as final, non-null fields: ivIcon as
 * ImageView, tvName as TextView, and vSelect as plain View. The subclass sets them once from its
 * slot array.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of item_rv_img_filter_style, each found once at inflate. No variables are bound.
 */
public abstract class ItemRvImgFilterStyleBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final View vSelect;

    /**
     * Parameters come in the order ivIcon, tvName, vSelect, which here matches the subclass's slot
     * numbers 1, 2, 3.
     */
    public ItemRvImgFilterStyleBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivIcon, TextView tvName, View vSelect) {
        super(bindingComponent, root, localFieldCount);
        this.ivIcon = ivIcon;
        this.tvName = tvName;
        this.vSelect = vSelect;
    }
}
