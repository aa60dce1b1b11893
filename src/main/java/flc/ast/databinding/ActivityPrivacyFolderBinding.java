/*
 * Holds nine views of one screen as final fields: an StkRecycleView list, a ShapeLinearLayout
 * named llManager, an ImageView, and TextViews for back, rename, copy, share, delete and an empty
 * state. ActivityPrivacyFolderBindingImpl passes each one in from its mapped slot.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeLinearLayout;

import stark.common.basic.view.container.StkRecycleView;

public abstract class ActivityPrivacyFolderBinding extends ViewDataBinding {
    public final ImageView ivAddFile;

    public final ShapeLinearLayout llManager;

    public final StkRecycleView rvList;

    public final TextView tvBack;

    public final TextView tvCopy;

    public final TextView tvDelete;

    public final TextView tvNotData;

    public final TextView tvRename;

    public final TextView tvShare;

    /**
     * The base class receives the component, the root and the count of observed fields before the
     * nine assignments. The Impl passes 0 for that count.
     */
    public ActivityPrivacyFolderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivAddFile, ShapeLinearLayout llManager, StkRecycleView rvList
        , TextView tvBack, TextView tvCopy, TextView tvDelete, TextView tvNotData, TextView tvRename
        , TextView tvShare
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAddFile = ivAddFile;
        this.llManager = llManager;
        this.rvList = rvList;
        this.tvBack = tvBack;
        this.tvCopy = tvCopy;
        this.tvDelete = tvDelete;
        this.tvNotData = tvNotData;
        this.tvRename = tvRename;
        this.tvShare = tvShare;
    }
}
