/*
 * Builds ActivityPrivacyFolderBinding for a LinearLayout root with nine mapped children.
 * sViewsWithIds numbers the ids 1 to 9, mapBindings fills ten slots, and the private constructor
 * casts the slots in the base's alphabetical parameter order. After construction the binding is
 * dirty. Because there are no variables or observed fields, executeBindings does nothing but clear
 * mDirtyFlags, and hasPendingBindings reports whether it is non-zero.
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

import com.hjq.shape.layout.ShapeLinearLayout;

import gzry.qnsmj.juhns.R;

import stark.common.basic.view.container.StkRecycleView;

public class ActivityPrivacyFolderBindingImpl extends ActivityPrivacyFolderBinding  {

    /**
     * Gives each view id its slot; slot 0 belongs to the root.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvBack, 1);
        sViewsWithIds.put(R.id.rvList, 2);
        sViewsWithIds.put(R.id.tvNotData, 3);
        sViewsWithIds.put(R.id.ivAddFile, 4);
        sViewsWithIds.put(R.id.llManager, 5);
        sViewsWithIds.put(R.id.tvRename, 6);
        sViewsWithIds.put(R.id.tvCopy, 7);
        sViewsWithIds.put(R.id.tvShare, 8);
        sViewsWithIds.put(R.id.tvDelete, 9);
    }

    public ActivityPrivacyFolderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots are root slot 0 plus ids 1 to 9. A slot number equal to or above this count
        // would not fit the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private ActivityPrivacyFolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // ivAddFile comes first and reads slot 4. The five TextViews follow in name order, so
        // tvBack reads 1, tvCopy 7, tvDelete 9, tvNotData 3, tvRename 6 and tvShare 8.
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (ShapeLinearLayout) bindings[5]
            , (StkRecycleView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[7]
            , (TextView) bindings[9]
            , (TextView) bindings[3]
            , (TextView) bindings[6]
            , (TextView) bindings[8]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The dirty mark is set under the lock and the rebind is requested after it is released.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Any non-zero value counts as pending, including the all-ones starting value.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The method stores nothing and returns true for each call.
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
