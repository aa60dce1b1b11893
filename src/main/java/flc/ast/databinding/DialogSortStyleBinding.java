/*
 * Exposes the sort dialog's StkRecycleView and its cancel and confirm TextViews as fields, which a
 * subclass sets once after inflation.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.container.StkRecycleView;

/**
 * Views of dialog_sort_style, each found once at inflate. No variables are bound.
 */
public abstract class DialogSortStyleBinding extends ViewDataBinding {
    @NonNull
    public final StkRecycleView rvList;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvConfirm;

    /**
     * tvCancel and tvConfirm share a type, so their positions must match the fields. Swapping them
     * compiles and reverses the two views.
     */
    public DialogSortStyleBinding(Object bindingComponent, View root, int localFieldCount, StkRecycleView rvList, TextView tvCancel, TextView tvConfirm) {
        super(bindingComponent, root, localFieldCount);
        this.rvList = rvList;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
    }
}
