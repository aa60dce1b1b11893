/*
 * Holds three TextView references for a screen, each assigned once after ViewDataBinding receives
 * the binding component, root and observed-field count.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_home, each found once at inflate. No variables are bound.
 */
public abstract class ActivityHomeBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvDoc;

    @NonNull
    public final TextView tvScan;

    @NonNull
    public final TextView tvTool;

    /**
     * All three parameters are TextViews, so a swapped order still compiles;
     * ActivityHomeBindingImpl passes slots 2, 3 and 1 for tvDoc, tvScan and tvTool.
     */
    public ActivityHomeBinding(Object bindingComponent, View root, int localFieldCount, TextView tvDoc, TextView tvScan, TextView tvTool) {
        super(bindingComponent, root, localFieldCount);
        this.tvDoc = tvDoc;
        this.tvScan = tvScan;
        this.tvTool = tvTool;
    }
}
