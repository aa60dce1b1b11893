/*
 * Holds the three views of item_rv_move_sort_style as final, non-null fields: ivImage as
 * ImageView, tvIndex as TextView, and vMove as plain View. The subclass constructor sets them once
 * from its slots.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of item_rv_move_sort_style, each found once at inflate. No variables are bound.
 */
public abstract class ItemRvMoveSortStyleBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivImage;

    @NonNull
    public final TextView tvIndex;

    @NonNull
    public final View vMove;

    /**
     * Parameter order ivImage, tvIndex, vMove matches the subclass's slots 1, 2, 3.
     */
    public ItemRvMoveSortStyleBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivImage, TextView tvIndex, View vMove) {
        super(bindingComponent, root, localFieldCount);
        this.ivImage = ivImage;
        this.tvIndex = tvIndex;
        this.vMove = vMove;
    }
}
