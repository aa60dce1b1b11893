/*
 * Connects the scan result editing layout to typed fields. These are a photo view, rotate and crop
 * views, a fragment container, and the rotate, crop, adjust, filter and save controls. mapBindings
 * fills a 16-slot array from the inflated tree, with slot 0 as the root LinearLayout, and the
 * private constructor casts slots 1 to 15 into the parent's parameters. There are no variables, so
 * executeBindings has nothing to evaluate and only resets the dirty flag.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import gzry.qnsmj.juhns.R;

public class ActivityDocScanResultBindingImpl extends ActivityDocScanResultBinding {

    /**
     * Begins with all bits set, so the binding counts as dirty until its first executeBindings.
     */
    public long mDirtyFlags = -1;

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Fifteen ids take slots 1 to 15. The array size of 16 given to mapBindings is this
        // highest slot plus one.
        sViewsWithIds.put(R.id.tvBack, 1);
        sViewsWithIds.put(R.id.ivEdit, 2);
        sViewsWithIds.put(R.id.flBg, 3);
        sViewsWithIds.put(R.id.imageViewTouch, 4);
        sViewsWithIds.put(R.id.rotateImgView, 5);
        sViewsWithIds.put(R.id.cropImgView, 6);
        sViewsWithIds.put(R.id.flFragmentContainer, 7);
        sViewsWithIds.put(R.id.tvRotate, 8);
        sViewsWithIds.put(R.id.tvCrop, 9);
        sViewsWithIds.put(R.id.tvAdjust, 10);
        sViewsWithIds.put(R.id.tvFilter, 11);
        sViewsWithIds.put(R.id.llModify, 12);
        sViewsWithIds.put(R.id.ivClose, 13);
        sViewsWithIds.put(R.id.ivRight, 14);
        sViewsWithIds.put(R.id.tvSave, 15);
    }

    public ActivityDocScanResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }
    private ActivityDocScanResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The first argument is slot 6 cast to CropImageView, followed by slots 3 and 7 as
        // FrameLayouts. The list follows the parent's parameter order, so a new view must be
        // inserted where the parent expects it.
        super(bindingComponent, root, 0
            , (com.stark.imgedit.view.CropImageView) bindings[6]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[7]
            , (com.github.chrisbanes.photoview.PhotoView) bindings[4]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[12]
            , (com.stark.imgedit.view.RotateImageView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (stark.common.basic.view.StkTextView) bindings[15]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Invalidating last ensures a rebind is requested only after all fields exist.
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
            // Returns true while any dirty bit remains, meaning from construction or invalidateAll
            // until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable field is registered, so changes never trigger
        // rebinding.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
