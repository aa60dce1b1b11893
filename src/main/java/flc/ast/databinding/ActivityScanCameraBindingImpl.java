/*
 * Binds a layout holding a CameraView, a tab strip, a horizontal scroll view, images, labels and
 * two Stk containers to the fields of its parent binding class. The static table gives each of
 * twelve ids a slot, and mapBindings walks the inflated tree to fill a 13-entry array whose slot 0
 * is the root. The private constructor casts each slot to the type the parent expects. With no
 * variables and no observed fields, one long dirty flag is the only state: invalidateAll raises
 * it, executeBindings clears it, and hasPendingBindings reads it.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityScanCameraBindingImpl extends ActivityScanCameraBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots run from 1 to 12 in this order, leaving 0 for the root. mapBindings therefore
        // needs a size of 13, one more than the highest slot.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.tvBack, 1);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.rlEv1Container, 2);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.cameraView, 3);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.ivPic, 4);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.llRefer, 5);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.tvRefer, 6);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.ivRefer, 7);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.chsvScrollView, 8);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.tlTab, 9);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.tvPic, 10);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.ivShoot, 11);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.tvLight, 12);
    }

    public ActivityScanCameraBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }
    private ActivityScanCameraBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the parent constructor, not slot order. Slot 3 (cameraView) goes
        // first, while slot 1 (tvBack) comes ninth. A layout view of a different type makes its
        // cast throw ClassCastException.
        super(bindingComponent, root, 0
            , (com.otaliastudios.cameraview.CameraView) bindings[3]
            , (flc.ast.view.CenteredHorizontalScrollView) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[11]
            , (stark.common.basic.view.container.StkLinearLayout) bindings[5]
            , (stark.common.basic.view.container.StkRelativeLayout) bindings[2]
            , (com.google.android.material.tabs.TabLayout) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        // Runs after the root tag is cleared, linking the root view back to this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones start value with 1, recording one pending rebind.
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts, including the -1 the field holds before the constructor
            // lowers it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports success for every id without storing the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable field is registered; the constructor passed a count
        // of 0.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No view is written; a rebind only resets the flag to 0.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
