/*
 * Binds a dialog layout with a RelativeLayout root, a SeekBar and a TextView. mapBindings fills a
 * three-slot array, the private constructor passes slot 2 (sbProgress) and slot 1 (tvTitle) to the
 * base constructor, and invalidateAll requests a rebind. No variables exist, so executeBindings
 * only clears dirtyFlags.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import gzry.qnsmj.juhns.R;

public class DialogProgressStyleBindingImpl extends DialogProgressStyleBinding {

    @Nullable
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.tvTitle, 1);
        viewIdMap.put(R.id.sbProgress, 2);
    }

    public DialogProgressStyleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0 plus viewIdMap's values 1 and 2. A larger value in the map
        // would need a larger count.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 3, null, viewIdMap));
    }

    private DialogProgressStyleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (SeekBar) bindings[2], (TextView) bindings[1]);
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
        // The rebind is scheduled, not run here, so hasPendingBindings reports true until
        // executeBindings clears the flag.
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
