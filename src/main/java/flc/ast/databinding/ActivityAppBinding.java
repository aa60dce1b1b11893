/*
 * Holds final references to the app screen's views, supplied by the subclass and passed, with the
 * binding component, root and field count, up to ViewDataBinding. ivAppEdit is typed as a
 * StkTextView, and flControl holds the control area.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import stark.common.basic.view.StkTextView;

public abstract class ActivityAppBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout containerLayout;

    @NonNull
    public final FrameLayout flControl;

    /**
     * 返回
     */
    @NonNull
    public final ImageView ivAppBack;

    /**
     * 编辑按钮
     */
    @NonNull
    public final StkTextView ivAppEdit;

    /**
     * 分享
     */
    @NonNull
    public final ImageView ivAppShare;

    /**
     * Rv
     */
    @NonNull
    public final RecyclerView rvApp;

    /**
     * Argument order fixes which view lands in which field, so the subclass must pass the views in
     * exactly this order.
     */
    public ActivityAppBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout containerLayout, FrameLayout flControl, ImageView ivAppBack, StkTextView ivAppEdit, ImageView ivAppShare, RecyclerView rvApp) {
        super(bindingComponent, root, localFieldCount);
        this.containerLayout = containerLayout;
        this.flControl = flControl;
        this.ivAppBack = ivAppBack;
        this.ivAppEdit = ivAppEdit;
        this.ivAppShare = ivAppShare;
        this.rvApp = rvApp;
    }

}
