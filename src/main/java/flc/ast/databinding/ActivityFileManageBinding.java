/*
 * Holds final references to the file management screen's views, so screen code reads them as
 * fields instead of finding them by id. The subclass locates each view and passes it to the
 * constructor, which forwards the binding component, root and field count to ViewDataBinding.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import stark.common.basic.view.StkTextView;

public abstract class ActivityFileManageBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout containerLayout;

    @NonNull
    public final FrameLayout flControl;

    /**
     * 返回
     */
    @NonNull
    public final ImageView ivBack;

    /**
     * 删除
     */
    @NonNull
    public final ImageView ivDelete;

    /**
     * 编辑
     */
    @NonNull
    public final StkTextView ivEdit;

    /**
     * 无数据
     */
    @NonNull
    public final TextView ivNoData;

    /**
     * Rv
     */
    @NonNull
    public final RecyclerView rvFileManage;

    /**
     * 标题
     */
    @NonNull
    public final TextView tvTitle;

    /**
     * Eight views arrive in a fixed order; swapping two arguments of the same type, such as ivBack
     * and ivDelete or ivNoData and tvTitle, would compile but wire the wrong view.
     */
    public ActivityFileManageBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout containerLayout, FrameLayout flControl, ImageView ivBack, ImageView ivDelete, StkTextView ivEdit, TextView ivNoData, RecyclerView rvFileManage, TextView tvTitle) {
        super(bindingComponent, root, localFieldCount);
        this.containerLayout = containerLayout;
        this.flControl = flControl;
        this.ivBack = ivBack;
        this.ivDelete = ivDelete;
        this.ivEdit = ivEdit;
        this.ivNoData = ivNoData;
        this.rvFileManage = rvFileManage;
        this.tvTitle = tvTitle;
    }

}
