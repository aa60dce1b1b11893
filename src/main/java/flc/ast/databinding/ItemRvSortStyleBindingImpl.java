/*
 * Builds the concrete binding for item_rv_sort_style. mapBindings scans the root once into a
 * three-slot array, and the private constructor casts the two view slots into the base fields. It
 * then clears the root's tag, attaches the binding to the root and calls invalidateAll.
 * dirtyFlags, guarded by the instance lock, is the single piece of state the remaining methods
 * share.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import gzry.qnsmj.juhns.R;

/**
 * Looks up the views of item_rv_sort_style; with no variables, a rebind only clears the dirty flag.
 */
public class ItemRvSortStyleBindingImpl extends ItemRvSortStyleBinding {

    // View ids mapped to their slot in the bindings array; slot 0 is the root.
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot order is reversed from field order: b is slot 1 and a is slot 2.
        sViewsWithIds.put(R.id.b, 1);
        sViewsWithIds.put(R.id.a, 2);
    }

    /**
     * Begins with every bit set; the constructor's invalidateAll sets it to 1.
     */
    public long dirtyFlags = -1L;

    public ItemRvSortStyleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root plus the 2 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ItemRvSortStyleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Worked trace: a is read from slot 2 as an ImageView, and b from slot 1 as a TextView.
        // Swapping these indices would make both casts throw ClassCastException.
        super(bindingComponent, root, 0,
            (ImageView) bindings[2],
            (TextView) bindings[1]);
        ((LinearLayout) bindings[0]).setTag(null);
        // Lets the data binding library find this binding from the root view.
        setRootTag(root);
        // Last step of construction, so the rebind it schedules sees both fields set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // Schedules executeBindings; its only effect here is clearing dirtyFlags.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
        // No observables are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Resets under the lock, so hasPendingBindings reads a settled value.
            dirtyFlags = 0L;
        }
    }
}
