/*
 * Binds fragment_plant_recognition. mapBindings walks the root's tree and places the root and ten
 * id-matched views in an 11-slot array, and the private constructor casts those slots into
 * FragmentPlantRecognitionBinding's fields. dirtyFlags, shared by invalidateAll,
 * hasPendingBindings and executeBindings under the instance lock, is the whole binding state,
 * since no variables or fields are observed.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import gzry.qnsmj.juhns.R;
import stark.common.basic.view.container.StkRecycleView;

/**
 * Looks up the views of fragment_plant_recognition; with no variables, a rebind only clears the dirty flag.
 */
public class FragmentPlantRecognitionBindingImpl extends FragmentPlantRecognitionBinding {

    // View ids mapped to their slot in the bindings array; slot 0 is the root.
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.a, 1);
        sViewsWithIds.put(R.id.ivPlantRecognitionFlower, 2);
        sViewsWithIds.put(R.id.ivPlantRecognitionFruit, 3);
        sViewsWithIds.put(R.id.ivPlantRecognitionVegetable, 4);
        sViewsWithIds.put(R.id.ivPlantRecognitionVegetation, 5);
        sViewsWithIds.put(R.id.ivPlantRecognitionShot, 6);
        sViewsWithIds.put(R.id.ivPlantRecognitionClean, 7);
        sViewsWithIds.put(R.id.c, 8);
        sViewsWithIds.put(R.id.j, 9);
        sViewsWithIds.put(R.id.b, 10);
    }

    public long dirtyFlags = -1L;

    public FragmentPlantRecognitionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root plus the 10 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private FragmentPlantRecognitionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The ImageView arguments come from slots 8, 7, 2, 3, 6, 4 and 5 in that order, and the
        // StkRecycleView from slot 9. Renumbering the id table means updating these indices too.
        super(bindingComponent, root, 0,
            (RelativeLayout) bindings[1],
            (RelativeLayout) bindings[10],
            (ImageView) bindings[8],
            (ImageView) bindings[7],
            (ImageView) bindings[2],
            (ImageView) bindings[3],
            (ImageView) bindings[6],
            (ImageView) bindings[4],
            (ImageView) bindings[5],
            (StkRecycleView) bindings[9]);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets dirtyFlags to 1 and requests a rebind. The later executeBindings returns the flag
        // to 0, after which hasPendingBindings is false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Reports true from construction until the first executeBindings, because both the initial -1
     * and the 1 set by invalidateAll are nonzero.
     */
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
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
