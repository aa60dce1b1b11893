/*
 * Binds the item_rv_all_file_style layout to typed view fields. The public constructor has
 * mapBindings walk the inflated tree and put each view whose id is in sViewsWithIds into a
 * numbered slot. The private constructor then casts those slots into the eleven fields of
 * ItemRvAllFileStyleBinding. dirtyFlags is the only state and is shared under the instance lock:
 * it starts at -1, invalidateAll sets it to 1 and asks for a rebind, and executeBindings sets it
 * to 0, which is all a rebind does here.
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

import gzry.qnsmj.juhns.R;
import stark.common.basic.view.container.StkRecycleView;

/**
 * Looks up the views of item_rv_all_file_style; with no variables, a rebind only clears the dirty flag.
 */
public class ItemRvAllFileStyleBindingImpl extends ItemRvAllFileStyleBinding {

    // View ids mapped to their slot in the bindings array; slot 0 is the root.
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Built once when the class loads and shared by all instances; each slot number must match
        // the bindings index that the private constructor reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fileContainer, 1);
        sViewsWithIds.put(R.id.ivImage, 2);
        sViewsWithIds.put(R.id.tvCount, 3);
        sViewsWithIds.put(R.id.tvFileName, 4);
        sViewsWithIds.put(R.id.folderContainer, 5);
        sViewsWithIds.put(R.id.tvFolderName, 6);
        sViewsWithIds.put(R.id.folderExtra, 7);
        sViewsWithIds.put(R.id.tvFolderDate, 8);
        sViewsWithIds.put(R.id.tvFolderCount, 9);
        sViewsWithIds.put(R.id.tvInfo, 10);
        sViewsWithIds.put(R.id.rvTags, 11);
    }

    /**
     * Nonzero means a rebind is pending; invalidateAll in the constructor replaces this -1 with 1
     * before the binding is used.
     */
    public long dirtyFlags = -1L;

    public ItemRvAllFileStyleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: the root plus the 11 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private ItemRvAllFileStyleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order: slot 11
        // (rvTags) goes fifth as the StkRecycleView. A view whose type differs from its cast
        // throws ClassCastException here.
        super(bindingComponent, root, 0,
            (LinearLayout) bindings[1],
            (LinearLayout) bindings[5],
            (LinearLayout) bindings[7],
            (ImageView) bindings[2],
            (StkRecycleView) bindings[11],
            (TextView) bindings[3],
            (TextView) bindings[4],
            (TextView) bindings[9],
            (TextView) bindings[8],
            (TextView) bindings[6],
            (TextView) bindings[10]);
        ((LinearLayout) bindings[0]).setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Ensures the first scheduled pass calls executeBindings once, even though nothing is
        // bound.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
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
        // There are no observed fields (the base was given 0), so no field change ever marks this
        // binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
