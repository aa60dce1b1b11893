/*
 * Builds the tag manager dialog binding. mapBindings walks the inflated root into a five slot
 * array, and the private constructor casts slots 1 to 4 in order into llAdd, rvList, tvCancel and
 * tvConfirm. The root slot must be a RelativeLayout or the cast throws. The rebind state is the
 * single dirtyFlags value, which invalidateAll sets and executeBindings clears, both under the
 * instance lock.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import gzry.qnsmj.juhns.R;

/**
 * Looks up the views of dialog_tag_manager_style; with no variables, a rebind only clears the dirty flag.
 */
public class DialogTagManagerStyleBindingImpl extends DialogTagManagerStyleBinding {

    // View ids mapped to their slot in the bindings array; slot 0 is the root.
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Four ids fill slots 1 to 4. The array size of 5 passed to mapBindings leaves slot 0 for
        // the root.
        sViewsWithIds.put(R.id.llAdd, 1);
        sViewsWithIds.put(R.id.rvList, 2);
        sViewsWithIds.put(R.id.tvCancel, 3);
        sViewsWithIds.put(R.id.tvConfirm, 4);
    }

    /**
     * -1 reports pending work until the first executeBindings resets it.
     */
    public long dirtyFlags = -1L;

    public DialogTagManagerStyleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root plus the 4 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private DialogTagManagerStyleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order matches field order here: 1 is llAdd, 2 is rvList, 3 is tvCancel and 4 is
        // tvConfirm.
        super(bindingComponent, root, 0,
            (LinearLayout) bindings[1],
            (SwipeRecyclerView) bindings[2],
            (TextView) bindings[3],
            (TextView) bindings[4]);
        ((RelativeLayout) bindings[0]).setTag(null);
        // Ties the binding to its root view so it can be retrieved from that view later.
        setRootTag(root);
        // Runs last, so the first rebind is requested only when the fields are final.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads under the lock that the writers use, so it sees the latest value.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so nothing is bound.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables were registered with the base class, so no field change requires a
        // rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only resets the flag, because there is nothing to bind.
            dirtyFlags = 0L;
        }
    }
}
