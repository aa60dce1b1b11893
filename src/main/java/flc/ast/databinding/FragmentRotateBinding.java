/*
 * Keeps two TextViews of its layout, tvRotate90 and tvRotateLr, in final public fields; the
 * constructor forwards the binding arguments to ViewDataBinding and then stores both views.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of fragment_rotate, each found once at inflate. No variables are bound.
 */
public abstract class FragmentRotateBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvRotate90;

    @NonNull
    public final TextView tvRotateLr;

    public FragmentRotateBinding(Object bindingComponent, View root, int localFieldCount, TextView tvRotate90, TextView tvRotateLr) {
        super(bindingComponent, root, localFieldCount);
        this.tvRotate90 = tvRotate90;
        this.tvRotateLr = tvRotateLr;
    }
}
