/*
 * Concrete binding for the file management screen. mapBindings gathers the root and eight
 * id-tagged views into a nine-slot array, and the private constructor casts them into the
 * ActivityFileManageBinding fields. dirtyFlags records whether a binding pass is pending; the
 * layout has no variables, so a pass only resets the flag.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import gzry.qnsmj.juhns.R;

import stark.common.basic.view.StkTextView;

public class ActivityFileManageBindingImpl extends ActivityFileManageBinding {

    // View ids mapped to their index in the bindings array
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Ids differ from field names: ivFileManageBack fills ivBack, tvFileManageTitle fills
        // tvTitle, ivFileManageEdit fills ivEdit, flFileManageControl fills flControl and
        // ivFileManageDelete fills ivDelete.
        sViewsWithIds.put(R.id.ivFileManageBack, 1);
        sViewsWithIds.put(R.id.tvFileManageTitle, 2);
        sViewsWithIds.put(R.id.ivFileManageEdit, 3);
        sViewsWithIds.put(R.id.container, 4);
        sViewsWithIds.put(R.id.rvFileManage, 5);
        sViewsWithIds.put(R.id.ivNoData, 6);
        sViewsWithIds.put(R.id.flFileManageControl, 7);
        sViewsWithIds.put(R.id.ivFileManageDelete, 8);
    }

    public long dirtyFlags = -1L;

    public ActivityFileManageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root at 0 plus the eight ids at 1 to 8.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private ActivityFileManageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent,
            root,
            0,
            (RelativeLayout) bindings[4],
            (FrameLayout) bindings[7],
            (ImageView) bindings[1],
            (ImageView) bindings[8],
            (StkTextView) bindings[3],
            (TextView) bindings[6],
            (RecyclerView) bindings[5],
            (TextView) bindings[2]);
        ((LinearLayout) bindings[0]).setTag(null);
        // Slot 0 holds the root LinearLayout; its tag is cleared and replaced through setRootTag,
        // then invalidateAll requests the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id without storing anything, since the layout declares no
        // variables.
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
