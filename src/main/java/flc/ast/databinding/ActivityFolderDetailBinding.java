/*
 * Declares final typed references for the folder detail screen: the add-file and more icons, the
 * back text, the list and an empty-state text. Each is assigned once in the constructor from views
 * resolved by the subclass.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.container.StkRecycleView;

public abstract class ActivityFolderDetailBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivAddFile;
    @NonNull
    public final ImageView ivMore;
    @NonNull
    public final TextView tvBack;
    @NonNull
    public final StkRecycleView rvList;
    @NonNull
    public final TextView tvNotData;

    /**
     * Parameters come in alphabetical order by name rather than field order, so ivAddFile is first
     * and tvNotData last. The local field count is forwarded unchanged to ViewDataBinding.
     */
    public ActivityFolderDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivAddFile
        , ImageView ivMore
        , StkRecycleView rvList
        , TextView tvBack
        , TextView tvNotData
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAddFile = ivAddFile;
        this.ivMore = ivMore;
        this.tvBack = tvBack;
        this.rvList = rvList;
        this.tvNotData = tvNotData;
    }

}
