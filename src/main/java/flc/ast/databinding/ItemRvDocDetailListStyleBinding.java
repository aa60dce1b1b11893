/*
 * Holds the ivImage view of item_rv_doc_detail_list_style as a final, non-null field, which the
 * subclass sets once from its looked-up slot.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of item_rv_doc_detail_list_style, each found once at inflate. No variables are bound.
 */
public abstract class ItemRvDocDetailListStyleBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivImage;

    /**
     * The single ImageView argument must come from slot 1 of the subclass's array.
     */
    public ItemRvDocDetailListStyleBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivImage) {
        super(bindingComponent, root, localFieldCount);
        this.ivImage = ivImage;
    }
}
