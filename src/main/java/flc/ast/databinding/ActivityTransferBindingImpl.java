/*
 * Builds the concrete binding for that screen, whose root is a StkNestedScrollView. The five ids
 * map to slots 1 to 5, mapBindings fills a 6-entry array from the tree, and the private
 * constructor casts the slots into the parent's fields. One dirty-flag long is the only state,
 * since there are no variables or observed fields. invalidateAll raises the flag and
 * executeBindings lowers it.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityTransferBindingImpl extends ActivityTransferBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // For example, tvResult in slot 5 is cast to EditText and stored as resultEdit, while
        // etContent in slot 3 becomes contentEdit.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.tvBack, 1);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.tvResultLan, 2);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.etContent, 3);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.ivTransfer, 4);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.tvResult, 5);
    }

    public ActivityTransferBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private ActivityTransferBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is cast to StkNestedScrollView here, not LinearLayout. The layout's root must
        // therefore be that type.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.EditText) bindings[5]
            , (stark.common.basic.view.StkTextView) bindings[2]
            );
        ((stark.common.basic.view.container.StkNestedScrollView) bindings[0]).setTag(null);
        // The root gets this binding as its tag once its own tag is cleared.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single rebind bit to 1 over the all-ones start value.
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value reports pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every id as set while storing nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // A rebind only zeroes the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
