/*
 * Binds a four-view dialog layout whose root is a RelativeLayout. mapBindings fills a five-slot
 * array, the private constructor reorders the slots into the base constructor's parameters, and
 * invalidateAll schedules a rebind. With no variables or observable fields, a rebind only resets
 * the dirty flag.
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

public class DialogDeleteStyleBindingImpl extends DialogDeleteStyleBinding {

    @Nullable
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.tvTitle, 1);
        viewIdMap.put(R.id.tvDesc, 2);
        viewIdMap.put(R.id.tvDelete, 3);
        viewIdMap.put(R.id.tvCancel, 4);
    }

    public DialogDeleteStyleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 5, null, viewIdMap));
    }

    private DialogDeleteStyleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are taken in reverse of viewIdMap: bindings[4] (tvCancel) becomes cancelButton,
        // bindings[3] (tvDelete) becomes deleteButton, bindings[2] (tvDesc) becomes descText and
        // bindings[1] (tvTitle) becomes titleText. Changing either order without the other wires
        // views to the wrong fields.
        super(bindingComponent, root, 0, (StkTextView) bindings[4], (StkTextView) bindings[3],
                (TextView) bindings[2], (TextView) bindings[1]);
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
        // Returns true for every variable id without storing anything.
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
