/*
 * Holds three views of one layout as final public fields: a RelativeLayout named container and two
 * ImageViews, ivRec and ivRecord. The constructor forwards the binding arguments to
 * ViewDataBinding and then assigns each view once.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of fragment_scan, each found once at inflate. No variables are bound.
 */
public abstract class FragmentScanBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final ImageView ivRec;

    @NonNull
    public final ImageView ivRecord;

    public FragmentScanBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout container, ImageView ivRec, ImageView ivRecord) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.ivRec = ivRec;
        this.ivRecord = ivRecord;
    }
}
