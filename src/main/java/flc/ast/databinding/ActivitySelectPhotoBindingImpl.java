package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Builds the concrete binding for that eight-view screen. The static table places each id in a
 * slot from 1 to 8, mapBindings fills a 9-entry array from the inflated tree, and the private
 * constructor casts the slots into the parent's fields. The binding declares no variables and
 * observes no fields, so a dirty-flag long is its only state. It is raised on construction and by
 * invalidateAll, and cleared by executeBindings.
 */
public class ActivitySelectPhotoBindingImpl extends ActivitySelectPhotoBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With the root in slot 0, the highest slot 8 gives a size of 9. For example, rvChild in
        // slot 8 becomes childList and rvList in slot 4 becomes listView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.tvTitle, 1);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.tvConfirm, 2);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.rlEv1Container, 3);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.rvList, 4);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.ivNotData, 5);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.llBottom, 6);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.tvTips, 7);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.rvChild, 8);
    }

    public ActivitySelectPhotoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private ActivitySelectPhotoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the order 5, 6, 3, 8, 4, 2, 7, 1 to match the parent's parameters.
        // Each cast must equal the layout's view type.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (stark.common.basic.view.container.StkRelativeLayout) bindings[3]
            , (stark.common.basic.view.container.StkRecycleView) bindings[8]
            , (stark.common.basic.view.container.StkRecycleView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        // This follows clearing the root's tag, so the root now maps to this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 1 records one pending rebind, replacing the all-ones start value.
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero flag means a rebind is still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id; nothing is kept.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // False is returned because no field is watched.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only the flag is reset; no view is written.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
