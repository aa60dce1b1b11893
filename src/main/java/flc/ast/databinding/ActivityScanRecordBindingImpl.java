/*
 * Builds the concrete binding for that three-view screen. mapBindings fills a 4-entry array using
 * the slot table, and the private constructor casts slots 3, 1 and 2 into the parent's fields.
 * Apart from the view fields, the only state is the dirty flag. invalidateAll sets it,
 * executeBindings clears it, and hasPendingBindings tests it.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityScanRecordBindingImpl extends ActivityScanRecordBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // tvBack takes slot 1, tvNotData slot 2 and rvRecord slot 3, with the root in slot 0,
        // giving a size of 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.tvBack, 1);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.tvNotData, 2);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.rvRecord, 3);
    }

    public ActivityScanRecordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private ActivityScanRecordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // rvRecord in slot 3 becomes recordList, and tvNotData in slot 2 becomes emptyText. A type
        // mismatch in the layout throws ClassCastException here.
        super(bindingComponent, root, 0
            , (flc.ast.view.SlideRecyclerView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        // The root is tagged with this binding after its own tag has been cleared.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with 1.
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id is accepted and the value is dropped.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because nothing is observed.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
