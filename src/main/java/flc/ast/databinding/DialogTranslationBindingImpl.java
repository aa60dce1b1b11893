/*
 * Creates the translation dialog binding from an inflated root. mapBindings fills a three slot
 * array, and the private constructor casts slot 1 to ImageView and slot 2 to StkRecycleView for
 * the base class. The root is then tagged and marked dirty. dirtyFlags is the only state, because
 * the layout has no variables: invalidateAll sets it, hasPendingBindings reads it and
 * executeBindings resets it.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import gzry.qnsmj.juhns.R;
import stark.common.basic.view.container.StkRecycleView;

/**
 * Looks up the views of dialog_translation; with no variables, a rebind only clears the dirty flag.
 */
public class DialogTranslationBindingImpl extends DialogTranslationBinding {

    // View ids mapped to their slot in the bindings array; slot 0 is the root.
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // ivTranslationClose fills closeIcon; the field name does not follow the id.
        sViewsWithIds.put(R.id.ivTranslationClose, 1);
        sViewsWithIds.put(R.id.translateList, 2);
    }

    /**
     * Starts with all bits set, so the binding is pending before the constructor finishes.
     */
    public long dirtyFlags = -1L;

    public DialogTranslationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root plus the 2 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private DialogTranslationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A view of another type at either id makes its cast throw here, during construction.
        super(bindingComponent, root, 0,
            (ImageView) bindings[1],
            (StkRecycleView) bindings[2]);
        ((RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Comes after setRootTag, so the first rebind is requested on a fully built binding.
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
            // Returns true from construction until the first executeBindings, and again after each
            // invalidateAll.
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
        // No local fields are observed, so false never leads to a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // The lock makes the reset visible to threads that read the flag in
            // hasPendingBindings.
            dirtyFlags = 0L;
        }
    }
}
