/*
 * Holds the tvCount, tvDate and tvName text views of item_rv_folder_list_style as final, non-null
 * fields. The subclass constructor sets them once from its looked-up slots.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of item_rv_folder_list_style, each found once at inflate. No variables are bound.
 */
public abstract class ItemRvFolderListStyleBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvCount;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvName;

    /**
     * Parameters are ordered tvCount, tvDate, tvName, the reverse of how the subclass numbers the
     * slots.
     */
    public ItemRvFolderListStyleBinding(Object bindingComponent, View root, int localFieldCount, TextView tvCount, TextView tvDate, TextView tvName) {
        super(bindingComponent, root, localFieldCount);
        this.tvCount = tvCount;
        this.tvDate = tvDate;
        this.tvName = tvName;
    }
}
