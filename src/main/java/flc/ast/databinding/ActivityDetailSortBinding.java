/*
 * Abstract binding for the detail-sort screen. It holds final references to its swipeable list,
 * back text view and save text view, which a subclass passes in once through the constructor.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import stark.common.basic.view.StkTextView;

public abstract class ActivityDetailSortBinding extends ViewDataBinding {
    @NonNull
    public final SwipeRecyclerView rvList;
    @NonNull
    public final TextView tvBack;
    @NonNull
    public final StkTextView tvSave;

    public ActivityDetailSortBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     SwipeRecyclerView rvList, TextView tvBack, StkTextView tvSave) {
        // Passes _localFieldCount to ViewDataBinding as the number of observed fields to track;
        // ActivityDetailSortBindingImpl passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.rvList = rvList;
        this.tvBack = tvBack;
        this.tvSave = tvSave;
    }
}
