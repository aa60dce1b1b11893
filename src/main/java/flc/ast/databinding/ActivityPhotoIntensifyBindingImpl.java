/*
 * Wires ActivityPhotoIntensifyBinding to an inflated LinearLayout root with thirteen mapped
 * children. sViewsWithIds numbers the ids 1 to 13, and mapBindings fills a fourteen-slot array.
 * The private constructor casts every slot to the type its base field expects, clears the root tag
 * and marks the binding dirty. Afterwards only the mDirtyFlags protocol remains, shared by
 * invalidateAll, executeBindings and hasPendingBindings under the instance lock.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.stark.imgedit.view.RotateImageView;
import com.stark.imgedit.view.imagezoom.ImageViewTouch;

import gzry.qnsmj.juhns.R;

import stark.common.basic.view.StkTextView;
import stark.common.basic.view.container.StkRelativeLayout;

public class ActivityPhotoIntensifyBindingImpl extends ActivityPhotoIntensifyBinding  {

    /**
     * Thirteen ids take slots 1 to 13; none shares a slot with the root at 0.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvBack, 1);
        sViewsWithIds.put(R.id.rlEv1Container, 2);
        sViewsWithIds.put(R.id.tvContrast, 3);
        sViewsWithIds.put(R.id.imageViewTouch, 4);
        sViewsWithIds.put(R.id.rotateImgView, 5);
        sViewsWithIds.put(R.id.flFragmentContainer, 6);
        sViewsWithIds.put(R.id.tvRotate, 7);
        sViewsWithIds.put(R.id.tvAdjust, 8);
        sViewsWithIds.put(R.id.tvFilter, 9);
        sViewsWithIds.put(R.id.llModify, 10);
        sViewsWithIds.put(R.id.ivClose, 11);
        sViewsWithIds.put(R.id.ivRight, 12);
        sViewsWithIds.put(R.id.tvSave, 13);
    }

    public ActivityPhotoIntensifyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots are root slot 0 plus slots 1 to 13. Adding a view id means raising this count
        // past its new slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }
    private ActivityPhotoIntensifyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base parameters are alphabetical, so the reads jump around: flFragmentContainer
        // reads slot 6 first, imageViewTouch reads 4, and tvSave reads 13 last. tvContrast is cast
        // to ImageView to match its field.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[6]
            , (ImageViewTouch) bindings[4]
            , (ImageView) bindings[11]
            , (ImageView) bindings[12]
            , (LinearLayout) bindings[10]
            , (StkRelativeLayout) bindings[2]
            , (RotateImageView) bindings[5]
            , (TextView) bindings[8]
            , (TextView) bindings[1]
            , (ImageView) bindings[3]
            , (TextView) bindings[9]
            , (TextView) bindings[7]
            , (StkTextView) bindings[13]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards the flag against a concurrent reset in executeBindings; requestRebind is
        // called outside it.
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
        // Nothing is stored whatever variableId is passed; the method returns the preset true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the local field count is 0, so no change
        // callback ever marks this binding dirty.
        return false;
    }
    @Override
    public void executeBindings() {
        // After this reset, hasPendingBindings returns false until invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
