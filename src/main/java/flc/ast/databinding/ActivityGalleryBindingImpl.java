/*
 * Builds a table at class load from eight view ids to slots 1 through 8, with slot 0 kept for the
 * root. Construction runs mapBindings over the inflated tree with that table, casts the returned
 * views into ActivityGalleryBinding's one-letter fields, tags the root and marks the binding
 * dirty. The dirty flag is the only state: invalidateAll sets it and schedules a rebind,
 * executeBindings clears it and hasPendingBindings reports it.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import gzry.qnsmj.juhns.R;
import stark.common.basic.view.container.StkRecycleView;

/**
 * Looks up the views of activity_gallery; with no variables, a rebind only clears the dirty flag.
 */
public class ActivityGalleryBindingImpl extends ActivityGalleryBinding {

    // View ids mapped to their slot in the bindings array; slot 0 is the root.
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Put order fixes the slots: R.id.ivGalleryBack, slot 1, reaches field d, and
        // R.id.ivGalleryEdit, slot 2, reaches field f, which is typed TextView.
        sViewsWithIds.put(R.id.ivGalleryBack, 1);
        sViewsWithIds.put(R.id.ivGalleryEdit, 2);
        sViewsWithIds.put(R.id.ivGalleryAdd, 3);
        sViewsWithIds.put(R.id.b, 4);
        sViewsWithIds.put(R.id.ivGalleryDelete, 5);
        sViewsWithIds.put(R.id.a, 6);
        sViewsWithIds.put(R.id.g, 7);
        sViewsWithIds.put(R.id.h, 8);
    }

    /**
     * Holds -1 only until the constructor's invalidateAll replaces it with 1.
     */
    public long dirtyFlags = -1L;

    public ActivityGalleryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root plus the 8 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private ActivityGalleryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Traced: bindings[6] holds the view with id R.id.a and becomes field a, and bindings[4]
        // holds R.id.b and becomes field b. An id absent from the layout gives a null slot, and a
        // view of another type throws ClassCastException on its cast.
        super(bindingComponent, root, 0,
            (RelativeLayout) bindings[6],
            (FrameLayout) bindings[4],
            (ImageView) bindings[3],
            (ImageView) bindings[1],
            (ImageView) bindings[5],
            (TextView) bindings[2],
            (ImageView) bindings[7],
            (StkRecycleView) bindings[8]);
        ((LinearLayout) bindings[0]).setTag(null);
        // The root's plain tag is cleared first; setRootTag then stores this binding on the root
        // so it can be recovered from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // Schedules executeBindings for a later frame rather than running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so nothing is bound.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never trigger a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // There is nothing to write into views, so clearing the flag under the lock completes the
        // pass.
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
