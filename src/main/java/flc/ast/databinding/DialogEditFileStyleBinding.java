/*
 * Gives typed access to nine views of the file editing dialog: a ShapeLinearLayout, a
 * StkRecycleView and seven TextViews. A subclass finds the views in the inflated layout and passes
 * them to the constructor. The constructor stores each view in a final field, so a reference never
 * changes for the life of the binding.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeLinearLayout;
import stark.common.basic.view.container.StkRecycleView;

/**
 * Views of dialog_edit_file_style, each found once at inflate. No variables are bound.
 */
public abstract class DialogEditFileStyleBinding extends ViewDataBinding {
    /**
     * The only container field. It is kept as ShapeLinearLayout so methods of that type can be
     * called without a cast.
     */
    @NonNull
    public final ShapeLinearLayout llManager;

    @NonNull
    public final StkRecycleView rvList;

    @NonNull
    public final TextView tvCopy;

    @NonNull
    public final TextView tvDelete;

    @NonNull
    public final TextView tvRename;

    @NonNull
    public final TextView tvSelCount;

    @NonNull
    public final TextView tvSelectAll;

    @NonNull
    public final TextView tvShare;

    @NonNull
    public final TextView tvTitle;

    /**
     * Seven of the nine parameters are TextViews, in alphabetical field order from tvCopy through
     * tvTitle. An argument passed one position off still compiles and binds the wrong label.
     */
    public DialogEditFileStyleBinding(Object bindingComponent, View root, int localFieldCount, ShapeLinearLayout llManager, StkRecycleView rvList, TextView tvCopy, TextView tvDelete, TextView tvRename, TextView tvSelCount, TextView tvSelectAll, TextView tvShare, TextView tvTitle) {
        super(bindingComponent, root, localFieldCount);
        this.llManager = llManager;
        this.rvList = rvList;
        this.tvCopy = tvCopy;
        this.tvDelete = tvDelete;
        this.tvRename = tvRename;
        this.tvSelCount = tvSelCount;
        this.tvSelectAll = tvSelectAll;
        this.tvShare = tvShare;
        this.tvTitle = tvTitle;
    }
}
