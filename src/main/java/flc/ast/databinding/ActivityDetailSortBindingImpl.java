/*
 * Binds the detail-sort screen layout to typed view fields. The back button, save button and
 * swipeable list ids map to slots 1 to 3 of the array filled by mapBindings, with slot 0 holding
 * the root LinearLayout. The constructor casts those slots into the fields declared by
 * ActivityDetailSortBinding. No variables are bound, so the remaining methods only manage a dirty
 * flag.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import gzry.qnsmj.juhns.R;

import stark.common.basic.view.StkTextView;

public class ActivityDetailSortBindingImpl extends ActivityDetailSortBinding {
    
    /**
     * Three ids plus the root in slot 0 give the array size 4 passed to mapBindings.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tvBack, 1);
        sViewsWithIds.put(R.id.tvSave, 2);
        sViewsWithIds.put(R.id.rvList, 3);
    }
    
    public ActivityDetailSortBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ActivityDetailSortBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // rvList, slot 3, comes first to match ActivityDetailSortBinding's parameter order.
        // Casting it to another type would throw ClassCastException at construction.
        super(bindingComponent, root, 0, (SwipeRecyclerView) bindings[3], (TextView) bindings[1],
                (StkTextView) bindings[2]);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests the first rebind after every field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough for hasPendingBindings to report a pending rebind.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flags is the entire pass, so hasPendingBindings stays false until
        // invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
