/*
 * Builds the adjust screen binding from an inflated root. mapBindings fills a three slot array,
 * with the root in slot 0 and the two SeekBars in slots 1 and 2, and the private constructor casts
 * them into sbBrightness and sbContrast. The root here is a LinearLayout. With no variables, the
 * binding tracks only dirtyFlags and a rebind just resets it.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import gzry.qnsmj.juhns.R;

/**
 * Looks up the views of fragment_adjust; with no variables, a rebind only clears the dirty flag.
 */
public class FragmentAdjustBindingImpl extends FragmentAdjustBinding {

    // View ids mapped to their slot in the bindings array; slot 0 is the root.
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sbBrightness, 1);
        // Slot 1 is the brightness bar and slot 2 the contrast bar. The constructor relies on this
        // order.
        sViewsWithIds.put(R.id.sbContrast, 2);
    }

    /**
     * -1 means dirty from the start; invalidateAll then stores 1.
     */
    public long dirtyFlags = -1L;

    public FragmentAdjustBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root plus the 2 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FragmentAdjustBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Both casts are to SeekBar, so swapping the two slot indexes would compile and exchange
        // the bars.
        super(bindingComponent, root, 0,
            (SeekBar) bindings[1],
            (SeekBar) bindings[2]);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Requests the first rebind after the fields and the root tag are set.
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
            // Any nonzero value, including the initial -1, means work is pending.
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
        // No observable fields exist, so this callback never asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the entire rebind for this layout.
            dirtyFlags = 0L;
        }
    }
}
