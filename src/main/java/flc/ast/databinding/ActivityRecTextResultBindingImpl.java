/*
 * Builds the concrete binding for that screen. A static table gives each view id a slot, and
 * mapBindings walks the inflated tree to fill an array of views. The private constructor then
 * casts each slot into the parent's fields. The binding has no variables and observes no fields,
 * so the dirty flag is its only state: invalidateAll raises it, executeBindings clears it, and
 * hasPendingBindings reports it.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityRecTextResultBindingImpl extends ActivityRecTextResultBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 belongs to the root and the ids take slots 1 to 6, so mapBindings gets a size of
        // 7. For example, tvBack lands in slot 1 and becomes backText.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.tvBack, 1);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.ivImg, 2);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.ivShow, 3);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.etResult, 4);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.tvTransfer, 5);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.tvCopy, 6);
    }

    public ActivityRecTextResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private ActivityRecTextResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts must match each view's real type in the layout, or construction throws
        // ClassCastException. Zero local fields are passed because nothing is observed.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (stark.common.basic.view.StkTextView) bindings[6]
            , (stark.common.basic.view.StkTextView) bindings[5]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        // The root's own tag is cleared first, then the root is tagged with this binding so the
        // view tree maps back to this object.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets 1 as the single pending-rebind bit. The field starts with all 64 bits set
                // (-1), but the constructor's call here lowers it to 1.
                mDirtyFlags = 1;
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
            // Returns true for any id and value and keeps neither.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Writes no view and only clears the flag, so hasPendingBindings turns false once a
            // rebind has run.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
