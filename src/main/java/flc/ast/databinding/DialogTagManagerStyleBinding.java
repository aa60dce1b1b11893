/*
 * Keeps the tag manager dialog's LinearLayout, SwipeRecyclerView and two TextViews as final
 * fields, which a subclass assigns once from the inflated layout.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * Views of dialog_tag_manager_style, each found once at inflate. No variables are bound.
 */
public abstract class DialogTagManagerStyleBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llAdd;

    /**
     * Typed as SwipeRecyclerView, so methods of that type are available without a cast.
     */
    @NonNull
    public final SwipeRecyclerView rvList;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvConfirm;

    /**
     * tvCancel and tvConfirm are both TextViews. Their argument order decides which field holds
     * which view, and a swap still compiles.
     */
    public DialogTagManagerStyleBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout llAdd, SwipeRecyclerView rvList, TextView tvCancel, TextView tvConfirm) {
        super(bindingComponent, root, localFieldCount);
        this.llAdd = llAdd;
        this.rvList = rvList;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
    }
}
