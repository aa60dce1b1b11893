/*
 * Binds the add-camera screen layout to typed view fields. A static table maps seven view ids to
 * slots 1 to 7 of the array that ViewDataBinding.mapBindings fills from the inflated root. The
 * private constructor casts those slots into the parent binding's fields. The layout declares no
 * variables or observed fields, so the only state is the dirty flag. invalidateAll sets that flag,
 * hasPendingBindings reads it, and executeBindings clears it.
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
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.otaliastudios.cameraview.CameraView;

import flc.ast.view.CenteredHorizontalScrollView;

import gzry.qnsmj.juhns.R;

public class ActivityAddCameraBindingImpl extends ActivityAddCameraBinding {
    
    /**
     * Values are indices into the bindings array. Slot 0 is the root LinearLayout, which is why
     * mapBindings is asked for 8 slots for 7 ids.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tvBack, 1);
        sViewsWithIds.put(R.id.cameraView, 2);
        sViewsWithIds.put(R.id.chsvScrollView, 3);
        sViewsWithIds.put(R.id.tlTab, 4);
        sViewsWithIds.put(R.id.tvAlbum, 5);
        sViewsWithIds.put(R.id.ivShoot, 6);
        sViewsWithIds.put(R.id.tvLight, 7);
    }
    
    public ActivityAddCameraBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ActivityAddCameraBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order; cameraView,
        // slot 2, comes first. Swapping two casts would throw ClassCastException or wire a field
        // to the wrong view.
        super(bindingComponent, root, 0, (CameraView) bindings[2], (CenteredHorizontalScrollView) bindings[3],
                (ImageView) bindings[6], (TabLayout) bindings[4], (TextView) bindings[5], (TextView) bindings[1],
                (TextView) bindings[7]);
        ((LinearLayout) bindings[0]).setTag(null);
        // Tags the root view with this binding so the binding can later be found from the view.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because executeBindings does not inspect which bits are
                // set; it only clears them.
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
            // Clearing the flags makes hasPendingBindings return false until the next
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
