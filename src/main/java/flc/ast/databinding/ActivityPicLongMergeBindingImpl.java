/*
 * Turns an inflated LinearLayout root into ActivityPicLongMergeBinding by mapping tvBack, tvSave,
 * scaleImgView and ivChange to slots 1 to 4. The public constructor fills the slot array and the
 * private one casts it. The constructor ends by marking the binding dirty. executeBindings only
 * clears that mark, and hasPendingBindings reports whether it is still set.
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

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import gzry.qnsmj.juhns.R;

public class ActivityPicLongMergeBindingImpl extends ActivityPicLongMergeBinding  {

    /**
     * Each view id maps to its slot in the array that mapBindings returns.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvBack, 1);
        sViewsWithIds.put(R.id.tvSave, 2);
        sViewsWithIds.put(R.id.scaleImgView, 3);
        sViewsWithIds.put(R.id.ivChange, 4);
    }

    public ActivityPicLongMergeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots are the root plus four ids; the largest id slot, 4, must stay below this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private ActivityPicLongMergeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // ivChange is first in the base's alphabetical order, so slot 4 is read first and the
        // TextViews from slots 1 and 2 come last.
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (SubsamplingScaleImageView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        // Links the root view back to this binding object.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag write is locked so that another thread's executeBindings cannot clear it
        // midway.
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
        // The argument is ignored for every variableId, and the preset true is returned.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so the method never asks for a rebind.
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
