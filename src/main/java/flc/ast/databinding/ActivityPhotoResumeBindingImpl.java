/*
 * Produces ActivityPhotoResumeBinding from a LinearLayout root with four mapped children. The
 * static table gives each id a slot, and mapBindings returns the views in those slots. The private
 * constructor casts the slots into the base fields and marks the binding for a rebind. The binding
 * carries no variables, so its only state is the mDirtyFlags value read and written under the
 * object's lock.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import gzry.qnsmj.juhns.R;

import stark.common.basic.view.StkTextView;

public class ActivityPhotoResumeBindingImpl extends ActivityPhotoResumeBinding  {

    /**
     * Slot numbers start at 1 because index 0 holds the root view.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvBack, 1);
        sViewsWithIds.put(R.id.tvContrast, 2);
        sViewsWithIds.put(R.id.ivRet, 3);
        sViewsWithIds.put(R.id.tvSave, 4);
    }

    public ActivityPhotoResumeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root and the four ids, indexed 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private ActivityPhotoResumeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base takes ivRet first, so slot 3 is read before slots 1, 2 and 4. tvContrast reads
        // slot 2 as an ImageView.
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (TextView) bindings[1]
            , (ImageView) bindings[2]
            , (StkTextView) bindings[4]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Setting the flag here makes hasPendingBindings true from construction until the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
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
        // The method returns the preset true and keeps no reference to the argument.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void executeBindings() {
        // Only the flag is cleared; no view property is set here.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
