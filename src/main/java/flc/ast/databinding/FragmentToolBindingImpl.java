/*
 * For fragment_tool, mapBindings collects the root and eight id-matched TextViews into a nine-slot
 * array. The private constructor reorders them into FragmentToolBinding's alphabetical parameter
 * list. Nothing is bound, so dirtyFlags, guarded by the instance lock, only records whether a
 * rebind is pending between invalidateAll and executeBindings.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import gzry.qnsmj.juhns.R;

/**
 * Looks up the views of fragment_tool; with no variables, a rebind only clears the dirty flag.
 */
public class FragmentToolBindingImpl extends FragmentToolBinding {

    // View ids mapped to their slot in the bindings array; slot 0 is the root.
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Slots follow the table order, from tvScanDoc first to tvRecText last, which differs from
        // the field order; the private constructor's indices translate between the two.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvScanDoc, 1);
        sViewsWithIds.put(R.id.tvImg2Pdf, 2);
        sViewsWithIds.put(R.id.tvPdf2Img, 3);
        sViewsWithIds.put(R.id.tvLongImg, 4);
        sViewsWithIds.put(R.id.tvRepair, 5);
        sViewsWithIds.put(R.id.tvIntensify, 6);
        sViewsWithIds.put(R.id.tvWaterMark, 7);
        sViewsWithIds.put(R.id.tvRecText, 8);
    }

    public long dirtyFlags = -1L;

    public FragmentToolBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root plus the 8 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private FragmentToolBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, tvImg2Pdf sits in slot 2 and is passed first, while tvScanDoc sits in slot
        // 1 and is passed seventh.
        super(bindingComponent, root, 0,
            (TextView) bindings[2],
            (TextView) bindings[6],
            (TextView) bindings[4],
            (TextView) bindings[3],
            (TextView) bindings[8],
            (TextView) bindings[5],
            (TextView) bindings[1],
            (TextView) bindings[7]);
        ((LinearLayout) bindings[0]).setTag(null);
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

    /**
     * True from construction until executeBindings runs, since the initial -1 and the 1 set by
     * invalidateAll are both nonzero.
     */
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
