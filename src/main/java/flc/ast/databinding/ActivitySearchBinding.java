/*
 * Exposes four views of the search layout as final fields: an EditText, an ImageView, a
 * LinearLayout and a StkRecycleView. The Impl subclass looks each one up once and passes it to the
 * constructor, so the references stay the same for the binding's whole life.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.container.StkRecycleView;

/**
 * Views of activity_search, each found once at inflate. No variables are bound.
 */
public abstract class ActivitySearchBinding extends ViewDataBinding {
    @NonNull
    public final EditText etSearch;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final LinearLayout rvEmpty;

    @NonNull
    public final StkRecycleView rvList;

    /**
     * Each argument is a view that has already been cast. localFieldCount gives how many
     * observables the base class watches, and the Impl passes 0 because nothing is observed.
     */
    public ActivitySearchBinding(Object bindingComponent, View root, int localFieldCount, EditText etSearch, ImageView ivBack, LinearLayout rvEmpty, StkRecycleView rvList) {
        super(bindingComponent, root, localFieldCount);
        this.etSearch = etSearch;
        this.ivBack = ivBack;
        this.rvEmpty = rvEmpty;
        this.rvList = rvList;
    }
}
