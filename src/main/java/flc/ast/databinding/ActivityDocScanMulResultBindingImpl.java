/*
 * Resolves the three views of the multi-page scan result layout into the fields of
 * ActivityDocScanMulResultBinding. mapBindings fills a 4-slot array, with the root at slot 0 and
 * the views at slots 1 to 3, and the private constructor passes them on. The layout binds no data,
 * so executeBindings only clears the pending flag set at construction.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import gzry.qnsmj.juhns.R;

public class ActivityDocScanMulResultBindingImpl extends ActivityDocScanMulResultBinding {

    public long mDirtyFlags = -1;

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These slot numbers index the array built by mapBindings. For example, tvBack lands in
        // slot 1, which becomes the parent's second argument.
        sViewsWithIds.put(R.id.tvBack, 1);
        sViewsWithIds.put(R.id.tvSave, 2);
        sViewsWithIds.put(R.id.rvList, 3);
    }

    public ActivityDocScanMulResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private ActivityDocScanMulResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order is rvList (slot 3), tvBack (slot 1), tvSave (slot 2), matching the parent
        // constructor's parameters.
        super(bindingComponent, root, 0
            , (stark.common.basic.view.container.StkRecycleView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (stark.common.basic.view.StkTextView) bindings[2]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules its first rebind only after every field has been
        // assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id yields true, and no variable is kept.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
