/*
 * Holds the four views of item_rv_file_classify_list_style as final, non-null fields: ivIcon and
 * ivSelect as ImageView, and tvInfo and tvName as TextView. The subclass constructor sets all four
 * once from its slot array.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of item_rv_file_classify_list_style, each found once at inflate. No variables are bound.
 */
public abstract class ItemRvFileClassifyListStyleBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final ImageView ivSelect;

    @NonNull
    public final TextView tvInfo;

    @NonNull
    public final TextView tvName;

    /**
     * Parameters come in the order ivIcon, ivSelect, tvInfo, tvName, which differs from the slot
     * numbering the subclass uses, so each argument must be matched by name.
     */
    public ItemRvFileClassifyListStyleBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivIcon, ImageView ivSelect, TextView tvInfo, TextView tvName) {
        super(bindingComponent, root, localFieldCount);
        this.ivIcon = ivIcon;
        this.ivSelect = ivSelect;
        this.tvInfo = tvInfo;
        this.tvName = tvName;
    }
}
