/*
 * Concrete binding for the app screen. mapBindings collects the views named in sViewsWithIds into
 * a seven-slot array, and the private constructor casts each slot into the base class's fields. A
 * dirty flag tells the data binding runtime whether a pass is pending; with no layout variables,
 * executeBindings just clears it.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import gzry.qnsmj.juhns.R;

import stark.common.basic.view.StkTextView;

public class ActivityAppBindingImpl extends ActivityAppBinding {

    // View ids mapped to their index in the bindings array
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers are indices into the bindings array, with slot 0 left for the root. The
        // flAppControl id feeds flControl, and the container id feeds containerLayout.
        sViewsWithIds.put(R.id.ivAppBack, 1);
        sViewsWithIds.put(R.id.ivAppEdit, 2);
        sViewsWithIds.put(R.id.container, 3);
        sViewsWithIds.put(R.id.rvApp, 4);
        sViewsWithIds.put(R.id.flAppControl, 5);
        sViewsWithIds.put(R.id.ivAppShare, 6);
    }

    public long dirtyFlags = -1L;

    public ActivityAppBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 7 gives indices 0 to 6, just enough for the root plus the highest slot, 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ActivityAppBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent,
            root,
            0,
            (RelativeLayout) bindings[3],
            (FrameLayout) bindings[5],
            (ImageView) bindings[1],
            (StkTextView) bindings[2],
            (ImageView) bindings[6],
            (RecyclerView) bindings[4]);
        ((LinearLayout) bindings[0]).setTag(null);
        // Clearing the root's tag and then calling setRootTag ties the root to this object;
        // invalidateAll then sets the flag to 1 and requests a rebind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

}
