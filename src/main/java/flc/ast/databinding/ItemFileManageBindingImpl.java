/*
 * Concrete binding for the file-manage item layout. A static id table tells
 * ViewDataBinding.mapBindings which array slot each child view lands in, the private constructor
 * casts those slots into the superclass's view parameters, and dirtyFlags records whether a rebind
 * is pending. With no variables or observed fields, executeBindings only clears that flag.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.view.RoundImageView;
import stark.common.basic.view.StkTextView;
import stark.common.basic.view.container.StkFrameLayout;
import stark.common.basic.view.container.StkLinearLayout;

public class ItemFileManageBindingImpl extends ItemFileManageBinding {

    /**
     * Maps each child view id to its slot in the mapBindings array; slot 0 is reserved for the
     * root, so the ids take slots 1 to 9.
     */
    @Nullable
    public static final SparseIntArray viewIdMap;

    /**
     * A value of 1 means a rebind is pending; 0 means the bindings are current.
     */
    public long dirtyFlags;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.flFileManageBg, 1);
        viewIdMap.put(R.id.ivFileManageIcon, 2);
        viewIdMap.put(R.id.ivFileManageImage, 3);
        viewIdMap.put(R.id.tvFileManageTime, 4);
        viewIdMap.put(R.id.tvFileManageName, 5);
        viewIdMap.put(R.id.tvFileManageData, 6);
        viewIdMap.put(R.id.tvFileManageSize, 7);
        viewIdMap.put(R.id.ivFileManageSelector, 8);
        viewIdMap.put(R.id.ivFileManageMore, 9);
    }

    public ItemFileManageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root at index 0 plus the nine ids in viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, viewIdMap));
    }

    private ItemFileManageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index must match viewIdMap, not argument order: for example, ivFileManageMore comes
        // from slot 9 and ivFileManageSelector from slot 8, and a wrong index or view type throws
        // ClassCastException here.
        super(bindingComponent, root, 0, (StkFrameLayout) bindings[1], (ImageView) bindings[2], (RoundImageView) bindings[3], (ImageView) bindings[9], (ImageView) bindings[8], (StkLinearLayout) bindings[0], (TextView) bindings[6], (TextView) bindings[5], (TextView) bindings[7], (StkTextView) bindings[4]);
        this.dirtyFlags = -1;
        // The root's tag is cleared once mapping is done, and setRootTag then attaches this
        // binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the single dirty bit and asks for a rebind; hasPendingBindings stays true until
            // executeBindings resets it.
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
        // Returns true for any variable id and stores nothing.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // No variables are bound, so running the bindings amounts to clearing the dirty bit.
            this.dirtyFlags = 0L;
        }
    }
}
