/*
 * Builds ActivityPdf2ImgBinding from an inflated root. A static table assigns the six view ids
 * slots 1 to 6, and mapBindings fills a seven-slot array whose slot 0 is the root LinearLayout.
 * The private constructor then casts each slot to its field type. With nothing to bind, the only
 * state is mDirtyFlags: invalidateAll raises it to 1, executeBindings resets it to 0, and
 * hasPendingBindings tests it for non-zero.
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
import stark.common.basic.view.container.StkRelativeLayout;

public class ActivityPdf2ImgBindingImpl extends ActivityPdf2ImgBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 1);
        sViewsWithIds.put(R.id.tvConfirm, 2);
        sViewsWithIds.put(R.id.rlEv1Container, 3);
        sViewsWithIds.put(R.id.rvList, 4);
        sViewsWithIds.put(R.id.ivNotData, 5);
        sViewsWithIds.put(R.id.rlEv5Container, 6);
    }

    public ActivityPdf2ImgBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots are the root plus the six ids, covering indices 0 through 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private ActivityPdf2ImgBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read in the base class's alphabetical parameter order, not in slot order:
        // ivNotData comes first but reads slot 5, and tvTitle comes last but reads slot 1. A view
        // of another type in a slot would make its cast throw ClassCastException.
        super(bindingComponent, root, 0
            , (ImageView) bindings[5]
            , (StkRelativeLayout) bindings[3]
            , (StkRelativeLayout) bindings[6]
            , (StkRecycleView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write from interleaving with the read in hasPendingBindings or the
        // reset in executeBindings on another thread; requestRebind runs after the lock is
        // released.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
