/*
 * Concrete binding for the translate item layout. mapBindings returns two slots, the root
 * FrameLayout at 0 and tvTranslateName at 1. Only slot 1 is passed to the superclass; the root is
 * used just to clear its tag. dirtyFlags marks a pending rebind that executeBindings only clears.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.view.StkTextView;

public class ItemTranslateBindingImpl extends ItemTranslateBinding {

    /**
     * Holds the one child id; slot 0 is reserved for the root, which is why two slots are
     * requested.
     */
    @Nullable
    public static final SparseIntArray viewIdMap;

    public long dirtyFlags;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.tvTranslateName, 1);
    }

    public ItemTranslateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, viewIdMap));
    }

    private ItemTranslateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A root that is not a FrameLayout, or a slot 1 that is not a StkTextView, throws
        // ClassCastException during construction.
        super(bindingComponent, root, 0, (StkTextView) bindings[1]);
        this.dirtyFlags = -1;
        ((FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the single dirty bit and requests a rebind.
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
        // Accepts any variable id without storing it.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }
}
