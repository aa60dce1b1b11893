/*
 * Builds the concrete binding for that dialog, whose root is a RelativeLayout. Six ids map to
 * slots 1 to 6, mapBindings fills a 7-entry array from the inflated tree, and the private
 * constructor casts every slot, including rvTab, into the parent's parameters. With no variables
 * and no observed fields, one dirty-flag long is the only state. invalidateAll raises it and
 * executeBindings clears it.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DialogAddFileStyleBindingImpl extends DialogAddFileStyleBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // For example, rvTab in slot 3 is passed as the second argument, and rvList in slot 4
        // becomes listView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.tvSelCount, 1);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.tvSelectAll, 2);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.rvTab, 3);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.rvList, 4);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.tvCancel, 5);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.tvAdd, 6);
    }

    public DialogAddFileStyleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private DialogAddFileStyleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order is 4, 3, 6, 5, 1, 2. Slot 0 must be a RelativeLayout, and every other
        // cast must match its view's layout type.
        super(bindingComponent, root, 0
            , (stark.common.basic.view.container.StkRecycleView) bindings[4]
            , (stark.common.basic.view.container.StkRecycleView) bindings[3]
            , (stark.common.basic.view.StkTextView) bindings[6]
            , (stark.common.basic.view.StkTextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        ((android.widget.RelativeLayout) bindings[0]).setTag(null);
        // The root is tagged with this binding after its own tag has been cleared.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Lowers the all-ones start value to 1, recording one pending rebind.
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id is reported as set; the value is discarded.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no field is observed.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resets the flag and leaves the views unchanged.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
