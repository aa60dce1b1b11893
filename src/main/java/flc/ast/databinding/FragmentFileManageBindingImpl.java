/*
 * Inflating fragment_file_manage goes through two constructors. The public one asks mapBindings to
 * collect 20 views, the root plus every id in the table, and the private one casts them and passes
 * them up to FragmentFileManageBinding. There are no bound variables or observed fields, so the
 * only state is dirtyFlags under the instance lock. invalidateAll marks it and requests a rebind,
 * and executeBindings just zeroes it.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import flc.ast.view.CircleProgressView;
import gzry.qnsmj.juhns.R;

/**
 * Looks up the views of fragment_file_manage; with no variables, a rebind only clears the dirty flag.
 */
public class FragmentFileManageBindingImpl extends FragmentFileManageBinding {

    // View ids mapped to their slot in the bindings array; slot 0 is the root.
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Each slot number belongs to exactly one id. A new id needs the next free slot, a larger
        // array size in the public constructor and a matching argument in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.a, 1);
        sViewsWithIds.put(R.id.c, 2);
        sViewsWithIds.put(R.id.q, 3);
        sViewsWithIds.put(R.id.p, 4);
        sViewsWithIds.put(R.id.o, 5);
        sViewsWithIds.put(R.id.n, 6);
        sViewsWithIds.put(R.id.llFileManageApp, 7);
        sViewsWithIds.put(R.id.j, 8);
        sViewsWithIds.put(R.id.llFileManageAudio, 9);
        sViewsWithIds.put(R.id.k, 10);
        sViewsWithIds.put(R.id.llFileManageCompress, 11);
        sViewsWithIds.put(R.id.l, 12);
        sViewsWithIds.put(R.id.llFileManageDocument, 13);
        sViewsWithIds.put(R.id.m, 14);
        sViewsWithIds.put(R.id.llFileManagePic, 15);
        sViewsWithIds.put(R.id.r, 16);
        sViewsWithIds.put(R.id.llFileManageVideo, 17);
        sViewsWithIds.put(R.id.s, 18);
        sViewsWithIds.put(R.id.b, 19);
    }

    public long dirtyFlags = -1L;

    public FragmentFileManageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 slots: the root plus the 19 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, null, sViewsWithIds));
    }

    private FragmentFileManageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are taken out of slot order to match the superclass. Slot 19 goes second, the
        // six LinearLayouts come from the odd slots 7 to 17, and the TextViews come from 8, 10, 12
        // and 14, then 6 down to 3, then 16 and 18.
        super(bindingComponent, root, 0,
            (RelativeLayout) bindings[1],
            (RelativeLayout) bindings[19],
            (CircleProgressView) bindings[2],
            (LinearLayout) bindings[7],
            (LinearLayout) bindings[9],
            (LinearLayout) bindings[11],
            (LinearLayout) bindings[13],
            (LinearLayout) bindings[15],
            (LinearLayout) bindings[17],
            (TextView) bindings[8],
            (TextView) bindings[10],
            (TextView) bindings[12],
            (TextView) bindings[14],
            (TextView) bindings[6],
            (TextView) bindings[5],
            (TextView) bindings[4],
            (TextView) bindings[3],
            (TextView) bindings[16],
            (TextView) bindings[18]);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Runs after every view and the root tag are in place, so the binding is already marked
        // pending when the constructor returns.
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
