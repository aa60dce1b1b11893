/*
 * Maps the id result layout's views to typed fields: an image, a back text, and the texts tvName
 * through tvIndate, each paired with a copy icon. mapBindings fills a 20-slot array with the root
 * at slot 0. The private constructor passes the ten ImageView slots and then the nine TextView
 * slots up in the parent's parameter order. The dirty flag only tracks a pending rebind, since
 * nothing is bound to data.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import gzry.qnsmj.juhns.R;

public class ActivityIdResultBindingImpl extends ActivityIdResultBinding {

    public long mDirtyFlags = -1;

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each text and its copy icon take adjacent slots. For example, tvName is at 4 and
        // ivCopyName at 5, and tvSign at 16 pairs with ivCopyPart at 17.
        sViewsWithIds.put(R.id.ivImg, 1);
        sViewsWithIds.put(R.id.tvBack, 2);
        sViewsWithIds.put(R.id.ivCopy, 3);
        sViewsWithIds.put(R.id.tvName, 4);
        sViewsWithIds.put(R.id.ivCopyName, 5);
        sViewsWithIds.put(R.id.tvGender, 6);
        sViewsWithIds.put(R.id.ivCopyGender, 7);
        sViewsWithIds.put(R.id.tvNation, 8);
        sViewsWithIds.put(R.id.ivCopyNation, 9);
        sViewsWithIds.put(R.id.tvBirth, 10);
        sViewsWithIds.put(R.id.ivCopyBirth, 11);
        sViewsWithIds.put(R.id.tvAddress, 12);
        sViewsWithIds.put(R.id.ivCopyAddress, 13);
        sViewsWithIds.put(R.id.tvId, 14);
        sViewsWithIds.put(R.id.ivCopyId, 15);
        sViewsWithIds.put(R.id.tvSign, 16);
        sViewsWithIds.put(R.id.ivCopyPart, 17);
        sViewsWithIds.put(R.id.tvIndate, 18);
        sViewsWithIds.put(R.id.ivCopyDate, 19);
    }

    public ActivityIdResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 covers slots 0 through 19, which are the root plus ivCopyDate at 19.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, null, sViewsWithIds));
    }
    private ActivityIdResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // ImageView arguments come first (slot 3, then 13, 11, 19 and so on), followed by the
        // TextViews starting with slot 12. Swapping two arguments of the same type still compiles
        // but binds views to the wrong fields.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[16]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind once the fields are set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
        // Returns false because no fields are observed.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
