/*
 * Binds the camera scan screen's 18 identified views, from the camera preview to the multi-shot
 * count, to typed fields. The public constructor lets mapBindings fill a 19-slot array from the
 * inflated tree. The private constructor casts each slot to its view type and passes it to the
 * parent constructor. With no layout variables, the dirty flag only records that a rebind is
 * pending until executeBindings clears it.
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

public class ActivityDocScanCameraBindingImpl extends ActivityDocScanCameraBinding {

    /**
     * -1 sets every bit, so a freshly built binding reports pending bindings.
     */
    public long mDirtyFlags = -1;

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Ids map to slots 1 through 18, leaving slot 0 for the root. Adding a view needs a new
        // slot number and a larger array size passed to mapBindings.
        sViewsWithIds.put(R.id.tvBack, 1);
        sViewsWithIds.put(R.id.rlEv1Container, 2);
        sViewsWithIds.put(R.id.cameraView, 3);
        sViewsWithIds.put(R.id.ivPic, 4);
        sViewsWithIds.put(R.id.llRefer, 5);
        sViewsWithIds.put(R.id.tvRefer, 6);
        sViewsWithIds.put(R.id.ivRefer, 7);
        sViewsWithIds.put(R.id.llCard, 8);
        sViewsWithIds.put(R.id.rvType, 9);
        sViewsWithIds.put(R.id.chsvScrollView, 10);
        sViewsWithIds.put(R.id.tlTab, 11);
        sViewsWithIds.put(R.id.tvAlbum, 12);
        sViewsWithIds.put(R.id.tvMultiplyBack, 13);
        sViewsWithIds.put(R.id.ivShoot, 14);
        sViewsWithIds.put(R.id.tvLight, 15);
        sViewsWithIds.put(R.id.llMultiply, 16);
        sViewsWithIds.put(R.id.ivImg, 17);
        sViewsWithIds.put(R.id.tvCount, 18);
    }

    public ActivityDocScanCameraBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the largest slot, 18, plus one for the root at slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, null, sViewsWithIds));
    }
    private ActivityDocScanCameraBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order is the parent's parameter order: slot 3, cast to CameraView, comes first
        // and slot 10, cast to CenteredHorizontalScrollView, comes second. Each cast must match
        // the view's actual type in the inflated layout, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (com.otaliastudios.cameraview.CameraView) bindings[3]
            , (flc.ast.view.CenteredHorizontalScrollView) bindings[10]
            , (stark.common.basic.view.RoundImageView) bindings[17]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[16]
            , (stark.common.basic.view.container.StkLinearLayout) bindings[5]
            , (stark.common.basic.view.container.StkRelativeLayout) bindings[2]
            , (stark.common.basic.view.container.StkRecycleView) bindings[9]
            , (com.google.android.material.tabs.TabLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[1]
            , (com.hjq.shape.view.ShapeTextView) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[6]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Runs after the fields and root tag are set, so the requested rebind covers a complete
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings instead of running it immediately.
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
