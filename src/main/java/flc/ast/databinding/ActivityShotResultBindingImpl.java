/*
 * Builds the binding in one pass. mapBindings walks the inflated tree into an 8-slot array, with
 * the root in slot 0 and seven id-tagged views in slots 1 to 7. The private constructor casts each
 * slot into the parent's fields and then marks the binding dirty. dirtyFlags is the only mutable
 * state: invalidateAll sets it, executeBindings clears it and hasPendingBindings reads it, all
 * under the instance lock.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.stark.imgedit.view.CropImageView;
import gzry.qnsmj.juhns.R;

/**
 * Looks up the views of activity_shot_result; with no variables, a rebind only clears the dirty flag.
 */
public class ActivityShotResultBindingImpl extends ActivityShotResultBinding {

    // View ids mapped to their slot in the bindings array; slot 0 is the root.
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivShotResultBack, 1);
        sViewsWithIds.put(R.id.tvShotResultTitle, 2);
        sViewsWithIds.put(R.id.container, 3);
        sViewsWithIds.put(R.id.cropImageView, 4);
        sViewsWithIds.put(R.id.ivShotResultLeft, 5);
        sViewsWithIds.put(R.id.ivShotResultRight, 6);
        sViewsWithIds.put(R.id.ivShotResultConfirm, 7);
    }

    /**
     * Starts at -1 so every bit is dirty until invalidateAll in the constructor sets it to 1.
     */
    public long dirtyFlags = -1L;

    public ActivityShotResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root plus the 7 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    /**
     * Arguments are in the parent's parameter order. container comes from slot 3, cropImageView
     * from 4, ivShotResultBack from 1 and ivShotResultConfirm from 7. ivShotResultLeft comes from
     * 5, ivShotResultRight from 6 and tvShotResultTitle from 2. Changing the id table means
     * changing these indices to match.
     */
    private ActivityShotResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
            (RelativeLayout) bindings[3],
            (CropImageView) bindings[4],
            (ImageView) bindings[1],
            (ImageView) bindings[7],
            (ImageView) bindings[5],
            (ImageView) bindings[6],
            (TextView) bindings[2]);
        ((LinearLayout) bindings[0]).setTag(null);
        // Tags the root with this binding so the binding can be found from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // Runs outside the synchronized block. The scheduled pass calls executeBindings, which
        // puts the flag back to 0.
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
        // localFieldCount is 0, so no observable field exists to report a change.
        return false;
    }

    /**
     * With no expressions, a pass only clears the flag, and hasPendingBindings then returns false.
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
