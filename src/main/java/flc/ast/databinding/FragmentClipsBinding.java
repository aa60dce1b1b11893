/*
 * Holds the single StkRecycleView of the clips screen, which a subclass assigns once after
 * inflation.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.container.StkRecycleView;

/**
 * Views of fragment_clips, each found once at inflate. No variables are bound.
 */
public abstract class FragmentClipsBinding extends ViewDataBinding {
    @NonNull
    public final StkRecycleView rvRatio;

    /**
     * Stores the one view it is given. The base class receives the root and the count of observed
     * fields.
     */
    public FragmentClipsBinding(Object bindingComponent, View root, int localFieldCount, StkRecycleView rvRatio) {
        super(bindingComponent, root, localFieldCount);
        this.rvRatio = rvRatio;
    }
}
