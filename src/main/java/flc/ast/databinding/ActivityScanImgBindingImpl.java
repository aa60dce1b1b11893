package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Builds the concrete binding for that screen. Six ids are mapped to slots 1 to 6, mapBindings
 * fills a 7-entry array from the inflated tree, and the private constructor casts the slots into
 * the parent's fields. There are no variables or observed fields, so a single dirty-flag long
 * tracks whether a rebind is pending. The constructor raises that flag through invalidateAll, and
 * executeBindings clears it again.
 */
public class ActivityScanImgBindingImpl extends ActivityScanImgBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is reserved for the root view. For example, ivCircle in slot 4 becomes
        // circleImage, the first view argument below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.tvTitle, 1);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.rlEv1Container, 2);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.ivImg, 3);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.ivCircle, 4);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.ivTop2Bottom, 5);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.tvTips, 6);
    }

    public ActivityScanImgBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private ActivityScanImgBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order differs from the argument order: 4, 3, 5, 2, 6, 1. Each cast must match
        // the view type declared in the layout.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (stark.common.basic.view.container.StkRelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        // The root's tag is cleared first, then this binding is attached as the root tag.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 1 marks one pending rebind, replacing the all-ones start value.
                mDirtyFlags = 1;
        }
        // Asks the library to schedule executeBindings rather than running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // True is returned for every id, yet nothing is stored.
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
            // Clearing the flag is the only work done; no view property changes.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
