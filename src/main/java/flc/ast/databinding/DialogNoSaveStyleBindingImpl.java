/*
 * Binds a dialog layout with a RelativeLayout root and two buttons. mapBindings fills a three-slot
 * array from viewIdMap, the private constructor passes slot 1 as cancelButton and slot 2 as
 * confirmButton, and invalidateAll then requests a rebind.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import gzry.qnsmj.juhns.R;

import stark.common.basic.view.StkTextView;

public class DialogNoSaveStyleBindingImpl extends DialogNoSaveStyleBinding {

    @Nullable
    public static final SparseIntArray viewIdMap;
    /**
     * Starts at -1, becomes 1 through the constructor's invalidateAll, and drops to 0 once
     * executeBindings runs; any nonzero value counts as pending.
     */
    public long dirtyFlags;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.tvCancel, 1);
        viewIdMap.put(R.id.tvConfirm, 2);
    }

    public DialogNoSaveStyleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 3, null, viewIdMap));
    }

    private DialogNoSaveStyleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (StkTextView) bindings[1], (StkTextView) bindings[2]);
        this.dirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);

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
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is reported as handled, though nothing is kept.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered (the constructor passes a count of 0), so change
        // reports are always declined.
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
