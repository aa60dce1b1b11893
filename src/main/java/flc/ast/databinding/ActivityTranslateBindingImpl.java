/*
 * Builds the binding in one pass. mapBindings walks the tree into a 10-slot array, with the root
 * in slot 0 and the nine id-tagged views in slots 1 to 9. The private constructor casts every slot
 * into the parent's fields and then marks the binding dirty. dirtyFlags is the only mutable state:
 * invalidateAll sets it, executeBindings clears it and hasPendingBindings reads it, all under the
 * instance lock.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import gzry.qnsmj.juhns.R;

/**
 * Looks up the views of activity_translate; with no variables, a rebind only clears the dirty flag.
 */
public class ActivityTranslateBindingImpl extends ActivityTranslateBinding {

    // View ids mapped to their slot in the bindings array; slot 0 is the root.
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivTranslateBack, 1);
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.tvTranslateTargetSpeech, 3);
        sViewsWithIds.put(R.id.ivTranslateChange, 4);
        sViewsWithIds.put(R.id.tvTranslateResultSpeech, 5);
        sViewsWithIds.put(R.id.etTranslateContent, 6);
        sViewsWithIds.put(R.id.tvTranslateConfirm, 7);
        sViewsWithIds.put(R.id.tvTranslateResult, 8);
        sViewsWithIds.put(R.id.tvTranslateCopy, 9);
    }

    /**
     * Starts at -1 so every bit is dirty until the constructor's invalidateAll sets it to 1.
     */
    public long dirtyFlags = -1L;

    public ActivityTranslateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root plus the 9 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    /**
     * Indices map to the parent's parameter order. container comes from slot 2, etTranslateContent
     * from 6, ivTranslateBack from 1, ivTranslateChange from 4 and tvTranslateConfirm from 7.
     * tvTranslateCopy comes from 9, tvTranslateResult from 8, tvTranslateResultSpeech from 5 and
     * tvTranslateTargetSpeech from 3. Reordering the id table needs the same change here.
     */
    private ActivityTranslateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
            (RelativeLayout) bindings[2],
            (EditText) bindings[6],
            (ImageView) bindings[1],
            (ImageView) bindings[4],
            (TextView) bindings[7],
            (TextView) bindings[9],
            (TextView) bindings[8],
            (TextView) bindings[5],
            (TextView) bindings[3]);
        ((LinearLayout) bindings[0]).setTag(null);
        // Tags the root with this binding so it can be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // Runs outside the lock. The scheduled rebind ends in executeBindings, which resets the
        // flag to 0.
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
        // localFieldCount is 0, so no observable field can trigger a change.
        return false;
    }

    /**
     * No expressions exist, so a pass only clears the flag, and hasPendingBindings then returns
     * false.
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
