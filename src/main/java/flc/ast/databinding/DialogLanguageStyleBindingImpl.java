/*
 * Binds a dialog layout with a RelativeLayout root and three id-mapped views. mapBindings fills a
 * four-slot array, the private constructor hands the slots to the base fields, and invalidateAll
 * requests a rebind. That rebind only clears dirtyFlags because no variables exist.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import gzry.qnsmj.juhns.R;

public class DialogLanguageStyleBindingImpl extends DialogLanguageStyleBinding {

    @Nullable
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.ivBack, 1);
        viewIdMap.put(R.id.rv_general_lan, 2);
        viewIdMap.put(R.id.rv_all_lan, 3);
    }

    public DialogLanguageStyleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0 and the viewIdMap values 1 to 3.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 4, null, viewIdMap));
    }

    private DialogLanguageStyleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 (rv_all_lan) becomes allLanguageList and slot 2 (rv_general_lan) becomes
        // generalLanguageList. Both are RecyclerView, so swapping them would compile without error
        // yet wire the wrong list.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (RecyclerView) bindings[3],
                (RecyclerView) bindings[2]);
        this.dirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // Scheduling rather than binding at once keeps hasPendingBindings true until the rebind
        // runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
