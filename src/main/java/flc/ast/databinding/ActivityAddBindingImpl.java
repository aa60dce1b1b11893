/*
 * Concrete binding for the add screen: it finds the layout's views once, hands them to
 * ActivityAddBinding, and keeps a dirty flag that data binding checks before rebinding. The layout
 * declares no variables, so executeBindings only clears that flag and setVariable stores nothing.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.view.RoundImageView;
import stark.common.basic.view.StkEditText;
import stark.common.basic.view.container.StkFrameLayout;

public class ActivityAddBindingImpl extends ActivityAddBinding {

    // View ids mapped to their index in the bindings array
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the array mapBindings fills; slot 0 is the root, so the
        // six ids take slots 1 to 6 of a seven-slot array. The etAddPlantContent id fills the
        // etPlantContent field, and the container id fills containerLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivAddBack, 1);
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.etAddPlantContent, 3);
        sViewsWithIds.put(R.id.flAddImage, 4);
        sViewsWithIds.put(R.id.ivAddImage, 5);
        sViewsWithIds.put(R.id.tvAddConfirm, 6);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports pending work even before the
     * constructor's invalidateAll runs.
     */
    public long dirtyFlags = -1L;

    public ActivityAddBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ActivityAddBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent,
            root,
            0,
            (RelativeLayout) bindings[2],
            (StkEditText) bindings[3],
            (StkFrameLayout) bindings[4],
            (ImageView) bindings[1],
            (RoundImageView) bindings[5],
            (TextView) bindings[6]);
        ((LinearLayout) bindings[0]).setTag(null);
        // Slot 0 holds the root LinearLayout; its tag is cleared first, then setRootTag ties the
        // root to this binding, and invalidateAll sets the flag to 1 and schedules the first pass.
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
