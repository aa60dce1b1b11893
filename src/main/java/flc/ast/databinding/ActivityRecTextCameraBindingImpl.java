/*
 * Resolves seven views of a LinearLayout-rooted layout, among them a CameraView, a
 * CenteredHorizontalScrollView and a TabLayout, and hands them to ActivityRecTextCameraBinding's
 * constructor. sViewsWithIds gives each id a slot, mapBindings fills eight slots, and the private
 * constructor casts them. The only state is the single mDirtyFlags field. invalidateAll sets it to
 * 1, executeBindings clears it and hasPendingBindings checks it, all under this object's lock.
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

import com.google.android.material.tabs.TabLayout;
import com.otaliastudios.cameraview.CameraView;

import flc.ast.view.CenteredHorizontalScrollView;

import gzry.qnsmj.juhns.R;

public class ActivityRecTextCameraBindingImpl extends ActivityRecTextCameraBinding  {

    /**
     * Maps each of the seven view ids to slots 1 to 7.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvBack, 1);
        sViewsWithIds.put(R.id.cameraView, 2);
        sViewsWithIds.put(R.id.chsvScrollView, 3);
        sViewsWithIds.put(R.id.tlTab, 4);
        sViewsWithIds.put(R.id.tvPic, 5);
        sViewsWithIds.put(R.id.ivShoot, 6);
        sViewsWithIds.put(R.id.tvLight, 7);
    }

    public ActivityRecTextCameraBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root at 0 plus the seven mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private ActivityRecTextCameraBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts run in alphabetical name order: cameraView from slot 2, chsvScrollView from 3,
        // ivShoot from 6 and tlTab from 4, then tvBack from 1, tvLight from 7 and tvPic from 5.
        // The CenteredHorizontalScrollView cast needs that custom view in the layout.
        super(bindingComponent, root, 0
            , (CameraView) bindings[2]
            , (CenteredHorizontalScrollView) bindings[3]
            , (ImageView) bindings[6]
            , (TabLayout) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[7]
            , (TextView) bindings[5]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // The constructor ends with the binding marked dirty and a rebind requested.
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
            // Returns true from construction until executeBindings clears the flag, and again
            // after any later invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The method ignores both arguments and returns the preset true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field count 0 means no observable is registered, so this callback has nothing to
        // react to.
        return false;
    }
    @Override
    public void executeBindings() {
        // The flag reset is locked like its writes in invalidateAll, so the two do not interleave.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
