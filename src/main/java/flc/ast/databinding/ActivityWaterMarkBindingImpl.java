package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Builds the concrete binding for that screen. Eight ids take slots 1 to 8, mapBindings fills a
 * 9-entry array from the inflated tree, and the private constructor casts each slot to the
 * parent's field type. There are no variables and no observed fields, so the only mutable state is
 * a dirty-flag long. The constructor sets it through invalidateAll, executeBindings clears it, and
 * hasPendingBindings reports whether it is nonzero.
 */
public class ActivityWaterMarkBindingImpl extends ActivityWaterMarkBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root. For example, watermarkImg in slot 2 becomes watermarkView, and
        // sbAlpha in slot 4 becomes alphaSeekBar.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.rlEv1Container, 1);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.watermarkImg, 2);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.etName, 3);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.sbAlpha, 4);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.sbSize, 5);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.rvAngle, 6);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.rvColor, 7);
        sViewsWithIds.put(gzry.qnsmj.juhns.R.id.tvSave, 8);
    }

    public ActivityWaterMarkBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private ActivityWaterMarkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed as 3, 1, 6, 7, 4, 5, 8, 2 to match the parent's parameter order. A
        // layout view of a different type throws ClassCastException at its cast.
        super(bindingComponent, root, 0
            , (stark.common.basic.view.StkEditText) bindings[3]
            , (stark.common.basic.view.container.StkRelativeLayout) bindings[1]
            , (stark.common.basic.view.container.StkRecycleView) bindings[6]
            , (stark.common.basic.view.container.StkRecycleView) bindings[7]
            , (android.widget.SeekBar) bindings[4]
            , (android.widget.SeekBar) bindings[5]
            , (stark.common.basic.view.StkTextView) bindings[8]
            , (com.stark.customview.img.StkWatermarkImgView) bindings[2]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        // Runs after the root tag is cleared, mapping the root view back to this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 1 marks a pending rebind, replacing the all-ones start value.
                mDirtyFlags = 1;
        }
        // Requests a later executeBindings rather than running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while the flag holds any bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and keeps no value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable field was registered.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing is written to the views; only the flag is reset.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
