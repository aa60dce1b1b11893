/*
 * Holds final typed references for the multi-photo edit screen's back text, save text and list,
 * assigned once from views the subclass resolves.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.StkTextView;
import stark.common.basic.view.container.StkRecycleView;

public abstract class ActivityMultiplyPhotoEditBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvBack;
    @NonNull
    public final StkTextView tvSave;
    @NonNull
    public final StkRecycleView rvList;

    /**
     * The order rvList, tvBack, tvSave differs from the field declaration order, so the subclass's
     * arguments must follow this parameter order.
     */
    public ActivityMultiplyPhotoEditBinding(Object _bindingComponent, View _root, int _localFieldCount
        , StkRecycleView rvList
        , TextView tvBack
        , StkTextView tvSave
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvBack = tvBack;
        this.tvSave = tvSave;
        this.rvList = rvList;
    }

}
