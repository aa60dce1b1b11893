/*
 * Declares the abstract binding for a file-manage list item. Its constructor receives every view
 * of the item layout but stores only rootLayout, passing the binding component, root and local
 * field count on to ViewDataBinding.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.RoundImageView;
import stark.common.basic.view.StkTextView;
import stark.common.basic.view.container.StkFrameLayout;
import stark.common.basic.view.container.StkLinearLayout;

public abstract class ItemFileManageBinding extends ViewDataBinding {
    @NonNull
    public final StkLinearLayout rootLayout;

    /**
     * The nine other view arguments are accepted and dropped, so rootLayout is the only view this
     * binding exposes.
     */
    public ItemFileManageBinding(Object _bindingComponent, View _root, int _localFieldCount, StkFrameLayout flFileManageBg, ImageView ivFileManageIcon, RoundImageView ivFileManageImage, ImageView ivFileManageMore, ImageView ivFileManageSelector, StkLinearLayout rootLayout, TextView tvFileManageData, TextView tvFileManageName, TextView tvFileManageSize, StkTextView tvFileManageTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }
}
