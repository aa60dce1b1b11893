/*
 * Declares final references for the input file screen. These are two container layouts, a tab
 * list, a file list, and back, confirm and empty-state texts, each set once in the constructor.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.container.StkRecycleView;
import stark.common.basic.view.container.StkRelativeLayout;

public abstract class ActivityInputFileBinding extends ViewDataBinding {

    @NonNull
    public final StkRelativeLayout rlEv1Container;
    @NonNull
    public final StkRelativeLayout rlEv5Container;
    @NonNull
    public final StkRecycleView rvList;
    @NonNull
    public final StkRecycleView rvTab;
    @NonNull
    public final TextView tvBack;
    @NonNull
    public final TextView tvConfirm;
    @NonNull
    public final TextView tvNotData;

    /**
     * Parameters run in name order, from rlEv1Container to tvNotData. Subclasses must pass views
     * in exactly this order, and the local field count is forwarded to ViewDataBinding.
     */
    public ActivityInputFileBinding(Object _bindingComponent, View _root, int _localFieldCount
        , StkRelativeLayout rlEv1Container
        , StkRelativeLayout rlEv5Container
        , StkRecycleView rvList
        , StkRecycleView rvTab
        , TextView tvBack
        , TextView tvConfirm
        , TextView tvNotData
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rlEv1Container = rlEv1Container;
        this.rlEv5Container = rlEv5Container;
        this.rvList = rvList;
        this.rvTab = rvTab;
        this.tvBack = tvBack;
        this.tvConfirm = tvConfirm;
        this.tvNotData = tvNotData;
    }

}
