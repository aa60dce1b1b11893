/*
 * Binds a dialog layout with a RelativeLayout root and four id-mapped views. mapBindings places
 * each view in the slot that viewIdMap assigns, and the private constructor hands those slots to
 * the base fields. invalidateAll then starts a rebind that only clears dirtyFlags.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import gzry.qnsmj.juhns.R;

import stark.common.basic.view.StkTextView;
import stark.common.basic.view.container.StkRecycleView;

public class DialogDocTagStyleBindingImpl extends DialogDocTagStyleBinding {

    @Nullable
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.tvEdit, 1);
        viewIdMap.put(R.id.rvList, 2);
        viewIdMap.put(R.id.tvCancel, 3);
        viewIdMap.put(R.id.tvConfirm, 4);
    }

    public DialogDocTagStyleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: index 0 for the root plus indices 1 to 4 from viewIdMap.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 5, null, viewIdMap));
    }

    private DialogDocTagStyleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Layout slots are reordered for the base parameters: bindings[2] (rvList) becomes list,
        // bindings[3] and bindings[4] (tvCancel, tvConfirm) become the two buttons, and
        // bindings[1] (tvEdit) becomes editButton.
        super(bindingComponent, root, 0, (StkRecycleView) bindings[2], (StkTextView) bindings[3],
                (StkTextView) bindings[4], (TextView) bindings[1]);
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
        // Uses the same lock as invalidateAll and executeBindings, so the read sees their latest
        // write.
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
