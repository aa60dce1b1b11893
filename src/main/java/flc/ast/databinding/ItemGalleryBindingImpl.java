/*
 * Concrete binding for the gallery item layout. mapBindings fills a five-slot array with the root
 * at 0 and the four ids of viewIdMap at 1 to 4. The private constructor casts those slots for the
 * superclass, and dirtyFlags records a pending rebind that executeBindings simply clears.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.view.RoundImageView;

public class ItemGalleryBindingImpl extends ItemGalleryBinding {

    /**
     * Slots run in the order put here, so ivGalleryImage is 1 and ivGallerySelector is 4.
     */
    @Nullable
    public static final SparseIntArray viewIdMap;

    public long dirtyFlags;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.ivGalleryImage, 1);
        viewIdMap.put(R.id.ivGalleryIcon, 2);
        viewIdMap.put(R.id.tvGalleryName, 3);
        viewIdMap.put(R.id.ivGallerySelector, 4);
    }

    public ItemGalleryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewIdMap));
    }

    private ItemGalleryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // ivGalleryIcon comes from bindings[2] even though it is the superclass's first view
        // argument; any wrong index or type throws ClassCastException at construction.
        super(bindingComponent, root, 0, (ImageView) bindings[2], (RoundImageView) bindings[1], (ImageView) bindings[4], (TextView) bindings[3]);
        this.dirtyFlags = -1;
        ((FrameLayout) bindings[0]).setTag(null);
        // The FrameLayout in slot 0 is the root; its tag is cleared just above, and setRootTag
        // then ties this binding to it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One dirty bit covers the whole layout; hasPendingBindings reports it until
            // executeBindings clears it.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any variable id and stores nothing.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }
}
