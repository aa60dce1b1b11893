/*
 * Creates ActivityPdf2ImgResultBinding for a LinearLayout root with five mapped children: a
 * BannerViewPager, two StkFrameLayouts and two TextViews. The public constructor computes the slot
 * array with mapBindings, the private one casts the slots and then requests the first rebind.
 * Rebinding has no view updates to run, so the methods only move mDirtyFlags between pending and
 * clear.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.zhpan.bannerview.BannerViewPager;

import gzry.qnsmj.juhns.R;

import stark.common.basic.view.container.StkFrameLayout;

public class ActivityPdf2ImgResultBindingImpl extends ActivityPdf2ImgResultBinding  {

    /**
     * The highest slot here is 5, which is why mapBindings is asked for 6 slots.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvBack, 1);
        sViewsWithIds.put(R.id.bvpBanner, 2);
        sViewsWithIds.put(R.id.tvPage, 3);
        sViewsWithIds.put(R.id.flSaveImg, 4);
        sViewsWithIds.put(R.id.flSaveLong, 5);
    }

    public ActivityPdf2ImgResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private ActivityPdf2ImgResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the base class fields alphabetically, so bvpBanner reads slot 2 first
        // and tvPage reads slot 3 last.
        super(bindingComponent, root, 0
            , (BannerViewPager) bindings[2]
            , (StkFrameLayout) bindings[4]
            , (StkFrameLayout) bindings[5]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets mDirtyFlags to 1 and asks for a rebind, so the new binding starts out pending.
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
        return false;
    }
    @Override
    public void executeBindings() {
        // Resetting the flag is the whole rebind, since no expression writes to any view.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
