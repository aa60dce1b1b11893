/*
 * Binds a dialog layout with a RelativeLayout root and nine id-mapped views. mapBindings collects
 * them into a ten-slot array, the private constructor reorders the slots into the base
 * constructor's nine view parameters, and invalidateAll schedules a rebind. The layout has no
 * variables, so executeBindings just clears dirtyFlags.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.hjq.shape.layout.ShapeLinearLayout;

import gzry.qnsmj.juhns.R;

import stark.common.basic.view.container.StkRecycleView;

public class DialogEditFileStyleBindingImpl extends DialogEditFileStyleBinding {

    @Nullable
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.tvSelCount, 1);
        viewIdMap.put(R.id.tvSelectAll, 2);
        viewIdMap.put(R.id.tvTitle, 3);
        viewIdMap.put(R.id.rvList, 4);
        viewIdMap.put(R.id.llManager, 5);
        viewIdMap.put(R.id.tvRename, 6);
        viewIdMap.put(R.id.tvCopy, 7);
        viewIdMap.put(R.id.tvShare, 8);
        viewIdMap.put(R.id.tvDelete, 9);
    }

    public DialogEditFileStyleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots cover the root at 0 plus the largest viewIdMap value, 9.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 10, null, viewIdMap));
    }

    private DialogEditFileStyleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base parameters take slots in this order: 5 (llManager, a ShapeLinearLayout), then 4
        // (rvList), then the TextViews in slots 7, 9, 6, 1, 2, 8 and 3, which are tvCopy,
        // tvDelete, tvRename, tvSelCount, tvSelectAll, tvShare and tvTitle. Adding a view means
        // updating viewIdMap, the slot count and this list together.
        super(bindingComponent, root, 0, (ShapeLinearLayout) bindings[5], (StkRecycleView) bindings[4],
                (TextView) bindings[7], (TextView) bindings[9], (TextView) bindings[6],
                (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[8],
                (TextView) bindings[3]);
        this.dirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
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
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every change report is declined.
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
