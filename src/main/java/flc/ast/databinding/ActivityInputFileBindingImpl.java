/*
 * Resolves the input file layout's seven identified views. mapBindings fills an 8-slot array with
 * the root at slot 0, and the private constructor casts slots 3, 7, 5, 4, 1, 2 and 6 into the
 * parent's parameters. Nothing is bound to data, so the dirty flag only marks a pending rebind
 * until executeBindings resets it.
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

public class ActivityInputFileBindingImpl extends ActivityInputFileBinding {

    /**
     * -1 leaves every bit set, so the binding is pending from creation.
     */
    public long mDirtyFlags = -1;

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tvBack, 1);
        sViewsWithIds.put(R.id.tvConfirm, 2);
        // The two containers sit at slots 3 and 7 and become the first two arguments to the
        // parent.
        sViewsWithIds.put(R.id.rlEv1Container, 3);
        sViewsWithIds.put(R.id.rvTab, 4);
        sViewsWithIds.put(R.id.rvList, 5);
        sViewsWithIds.put(R.id.tvNotData, 6);
        sViewsWithIds.put(R.id.rlEv5Container, 7);
    }

    public ActivityInputFileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots hold the root plus ids 1 through 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private ActivityInputFileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (stark.common.basic.view.container.StkRelativeLayout) bindings[3]
            , (stark.common.basic.view.container.StkRelativeLayout) bindings[7]
            , (stark.common.basic.view.container.StkRecycleView) bindings[5]
            , (stark.common.basic.view.container.StkRecycleView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it here.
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
        // Returns true for any id, with nothing stored.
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
            mDirtyFlags = 0;
        }
    }
}
