/*
 * Builds the binding for the fragment_doc layout in two steps: the public constructor has
 * mapBindings fill a 12-slot array from the root's view tree, keyed by the id-to-slot table, and
 * the private constructor casts each slot and hands the views to FragmentDocBinding. All binding
 * state is the single dirtyFlags word, guarded by the instance lock. invalidateAll sets it and
 * asks for a rebind, executeBindings clears it, and hasPendingBindings reports whether it is
 * nonzero.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import gzry.qnsmj.juhns.R;
import stark.common.basic.view.container.StkRecycleView;
import stark.common.basic.view.container.StkRelativeLayout;

/**
 * Looks up the views of fragment_doc; with no variables, a rebind only clears the dirty flag.
 */
public class FragmentDocBindingImpl extends FragmentDocBinding {

    // View ids mapped to their slot in the bindings array; slot 0 is the root.
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.etSearch, 1);
        sViewsWithIds.put(R.id.ivSearch, 2);
        sViewsWithIds.put(R.id.ivInput, 3);
        sViewsWithIds.put(R.id.ivAddFolder, 4);
        sViewsWithIds.put(R.id.rlEv1Container, 5);
        sViewsWithIds.put(R.id.rvFolder, 6);
        sViewsWithIds.put(R.id.llPrivacyFolder, 7);
        sViewsWithIds.put(R.id.rvTag, 8);
        sViewsWithIds.put(R.id.tvSort, 9);
        sViewsWithIds.put(R.id.rvList, 10);
        sViewsWithIds.put(R.id.rlEv5Container, 11);
    }

    /**
     * Starts at -1, with every bit set, so the binding already reads as pending before the
     * constructor's invalidateAll replaces the value with 1.
     */
    public long dirtyFlags = -1L;

    public FragmentDocBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: the root plus the 11 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private FragmentDocBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: slot 4 (ivAddFolder) is
        // passed second and slot 2 (ivSearch) fourth. Each cast must match the view's class in the
        // layout, or construction throws ClassCastException.
        super(bindingComponent, root, 0,
            (EditText) bindings[1],
            (ImageView) bindings[4],
            (ImageView) bindings[3],
            (ImageView) bindings[2],
            (LinearLayout) bindings[7],
            (StkRelativeLayout) bindings[5],
            (StkRelativeLayout) bindings[11],
            (StkRecycleView) bindings[6],
            (StkRecycleView) bindings[10],
            (StkRecycleView) bindings[8],
            (TextView) bindings[9]);
        ((LinearLayout) bindings[0]).setTag(null);
        // The root's tag is cleared on the line above and then replaced by this binding, so the
        // binding can later be found from the root view.
        setRootTag(root);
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
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
