/*
 * Binds the bank-card result screen layout to typed view fields. Seven view ids, an image, three
 * copy icons and three text views, map to slots 1 to 7 of the array filled by mapBindings. Slot 0
 * is the root LinearLayout. The private constructor casts the slots into the parent binding's
 * fields. With no binding variables, the remaining methods only manage a dirty flag.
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
import androidx.databinding.ViewDataBinding;

import gzry.qnsmj.juhns.R;

public class ActivityBankResultBindingImpl extends ActivityBankResultBinding {
    
    /**
     * Slot 0 is left for the root, so the ids start at 1 and the array size passed to mapBindings
     * is 8.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ivImg, 1);
        sViewsWithIds.put(R.id.tvBack, 2);
        sViewsWithIds.put(R.id.ivCopy, 3);
        sViewsWithIds.put(R.id.tvName, 4);
        sViewsWithIds.put(R.id.ivCopyName, 5);
        sViewsWithIds.put(R.id.tvNum, 6);
        sViewsWithIds.put(R.id.ivCopyNum, 7);
    }
    
    public ActivityBankResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ActivityBankResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 (ivCopy) comes first because arguments follow the parent's parameter order, not
        // slot order. A mismatch here silently binds the wrong view or throws ClassCastException.
        super(bindingComponent, root, 0, (ImageView) bindings[3], (ImageView) bindings[5], (ImageView) bindings[7],
                (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[4], (TextView) bindings[6]);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Called last so the rebind it requests sees fully assigned view fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value means a rebind is pending; one bit is enough because no
                // individual variables are tracked.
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
            // Clearing the flag is all this pass does, since the layout has no bound expressions.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
