/*
 * Binds a dialog layout with a RelativeLayout root. mapBindings collects the root and two
 * id-mapped views into a three-slot array, the private constructor passes slots 1 and 2 to the
 * base fields, and invalidateAll then requests a rebind. The layout has no variables, so
 * executeBindings only clears the dirty flag.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import gzry.qnsmj.juhns.R;

import stark.common.basic.view.container.StkRecycleView;

public class DialogCopyStyleBindingImpl extends DialogCopyStyleBinding {

    /**
     * Slot numbers for mapBindings: llPrivacyFolder fills slot 1 and rvList fills slot 2, while
     * slot 0 holds the root.
     */
    @Nullable
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.llPrivacyFolder, 1);
        viewIdMap.put(R.id.rvList, 2);
    }

    public DialogCopyStyleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 3, null, viewIdMap));
    }

    private DialogCopyStyleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (StkRecycleView) bindings[2]);
        // Nonzero means a rebind is pending, and the -1 set here is overwritten by invalidateAll
        // below. executeBindings sets it to 0, so hasPendingBindings reads true until the
        // scheduled rebind runs.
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
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
