/*
 * Concrete binding for the plant item layout. mapBindings returns four slots, with the root
 * StkLinearLayout at 0 and the image, name and description at 1 to 3 as listed in viewIdMap. The
 * constructor casts them for the superclass, and dirtyFlags tracks a pending rebind that
 * executeBindings only clears.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.view.RoundImageView;
import stark.common.basic.view.container.StkLinearLayout;

public class ItemPlantBindingImpl extends ItemPlantBinding {

    /**
     * Slot 0 is kept for the root, so the three ids here take 1 to 3, which is why four slots are
     * requested.
     */
    @Nullable
    public static final SparseIntArray viewIdMap;

    public long dirtyFlags;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.ivPlantImage, 1);
        viewIdMap.put(R.id.tvPlantName, 2);
        viewIdMap.put(R.id.tvPlantDesc, 3);
    }

    public ItemPlantBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIdMap));
    }

    private ItemPlantBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The indexes cross: tvPlantDesc comes from slot 3 and tvPlantName from slot 2, following
        // viewIdMap rather than argument order.
        super(bindingComponent, root, 0, (RoundImageView) bindings[1], (StkLinearLayout) bindings[0], (TextView) bindings[3], (TextView) bindings[2]);
        this.dirtyFlags = -1;
        // Clears the root's tag after mapping; setRootTag then attaches this binding to the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks the single dirty bit and requests a rebind.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any variable id and keeps nothing.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // With nothing to bind, executing bindings only resets the dirty bit.
            this.dirtyFlags = 0L;
        }
    }
}
