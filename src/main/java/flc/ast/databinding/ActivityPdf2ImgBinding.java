/*
 * Holds final references to six views of one screen, each typed as the layout declares it, so
 * activity code reaches them as fields. ActivityPdf2ImgBindingImpl supplies each view from its
 * mapped slot.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.container.StkRecycleView;
import stark.common.basic.view.container.StkRelativeLayout;

/**
 * PDF转图片
 */
public abstract class ActivityPdf2ImgBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivNotData;
    @NonNull
    public final StkRelativeLayout rlEv1Container;
    @NonNull
    public final StkRelativeLayout rlEv5Container;
    @NonNull
    public final StkRecycleView rvList;
    @NonNull
    public final TextView tvConfirm;
    @NonNull
    public final TextView tvTitle;
    /**
     * The arguments arrive in alphabetical field order and are stored unchanged. _localFieldCount
     * is the number of observable fields for the base class to track; the Impl passes 0.
     */
    public ActivityPdf2ImgBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivNotData, StkRelativeLayout rlEv1Container, StkRelativeLayout rlEv5Container
        , StkRecycleView rvList, TextView tvConfirm, TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivNotData = ivNotData;
        this.rlEv1Container = rlEv1Container;
        this.rlEv5Container = rlEv5Container;
        this.rvList = rvList;
        this.tvConfirm = tvConfirm;
        this.tvTitle = tvTitle;
    }
}
