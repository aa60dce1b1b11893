/*
 * Binds a dialog layout with a RelativeLayout root and five id-mapped views. mapBindings fills a
 * six-slot array, the private constructor routes slots to the base fields, and invalidateAll marks
 * the binding dirty and requests a rebind. That rebind only clears dirtyFlags because the layout
 * has no variables.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import gzry.qnsmj.juhns.R;

import stark.common.basic.view.StkEditText;
import stark.common.basic.view.StkTextView;

public class DialogRenameStyleBindingImpl extends DialogRenameStyleBinding {

    @Nullable
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.tvTitle, 1);
        viewIdMap.put(R.id.etName, 2);
        viewIdMap.put(R.id.tvClear, 3);
        viewIdMap.put(R.id.tvCancel, 4);
        viewIdMap.put(R.id.tvConfirm, 5);
    }

    public DialogRenameStyleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 6, null, viewIdMap));
    }

    private DialogRenameStyleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 (etName) maps to nameInput, 4 (tvCancel) to cancelButton, 3 (tvClear) to
        // clearIcon as an ImageView, 5 (tvConfirm) to confirmButton and 1 (tvTitle) to titleText.
        // The tvClear view must be an ImageView, or the cast throws ClassCastException.
        super(bindingComponent, root, 0, (StkEditText) bindings[2], (StkTextView) bindings[4],
                (ImageView) bindings[3], (StkTextView) bindings[5], (TextView) bindings[1]);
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
            // Resetting to 0 is the whole rebind; no view is updated.
            this.dirtyFlags = 0;
        }
    }
}
