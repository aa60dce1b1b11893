/*
 * Keeps the ImageView ivAlbumCover and the TextView tvAlbumName of one list-item layout in final
 * public fields. The constructor sets them once, after forwarding the binding arguments to
 * ViewDataBinding.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of item_rv_album_child_style, each found once at inflate. No variables are bound.
 */
public abstract class ItemRvAlbumChildStyleBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivAlbumCover;

    @NonNull
    public final TextView tvAlbumName;

    public ItemRvAlbumChildStyleBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivAlbumCover, TextView tvAlbumName) {
        super(bindingComponent, root, localFieldCount);
        this.ivAlbumCover = ivAlbumCover;
        this.tvAlbumName = tvAlbumName;
    }
}
