/*
 * Keeps the single StkRecycleView of its layout in the final rvFilter field; the constructor
 * passes the binding arguments to ViewDataBinding and then stores the view.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.container.StkRecycleView;

/**
 * Views of fragment_filter, each found once at inflate. No variables are bound.
 */
public abstract class FragmentFilterBinding extends ViewDataBinding {
    @NonNull
    public final StkRecycleView rvFilter;

    public FragmentFilterBinding(Object bindingComponent, View root, int localFieldCount, StkRecycleView rvFilter) {
        super(bindingComponent, root, localFieldCount);
        this.rvFilter = rvFilter;
    }
}
