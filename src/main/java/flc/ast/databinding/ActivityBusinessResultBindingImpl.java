/*
 * Binds the business-licence result screen layout to typed view fields. Twenty-four view ids map
 * to slots 1 to 24 of the array that mapBindings fills from the inflated root: an image, eleven
 * copy icons, eleven text views and a StkRelativeLayout container. Slot 0 holds the root
 * LinearLayout. The private constructor casts the slots into the parent binding's fields. No
 * variables are bound, so the other methods only set, test and clear a dirty flag.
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

import stark.common.basic.view.container.StkRelativeLayout;

public class ActivityBusinessResultBindingImpl extends ActivityBusinessResultBinding {
    
    /**
     * Each id's slot index must be unique and below 25, the array size passed to mapBindings.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ivImg, 1);
        sViewsWithIds.put(R.id.tvBack, 2);
        sViewsWithIds.put(R.id.ivCopy, 3);
        sViewsWithIds.put(R.id.tvName, 4);
        sViewsWithIds.put(R.id.ivCopyName, 5);
        sViewsWithIds.put(R.id.tvClassify, 6);
        sViewsWithIds.put(R.id.ivCopyClassify, 7);
        sViewsWithIds.put(R.id.tvNation, 8);
        sViewsWithIds.put(R.id.ivCopyLegal, 9);
        sViewsWithIds.put(R.id.tvRegister, 10);
        sViewsWithIds.put(R.id.ivCopyCapital, 11);
        sViewsWithIds.put(R.id.tvCreateTime, 12);
        sViewsWithIds.put(R.id.ivCopyTime, 13);
        sViewsWithIds.put(R.id.tvYyDate, 14);
        sViewsWithIds.put(R.id.ivCopyDate, 15);
        sViewsWithIds.put(R.id.tvAddress, 16);
        sViewsWithIds.put(R.id.ivCopyAddress, 17);
        sViewsWithIds.put(R.id.tvRange, 18);
        sViewsWithIds.put(R.id.ivCopyRange, 19);
        sViewsWithIds.put(R.id.tvSocialCode, 20);
        sViewsWithIds.put(R.id.ivCopySocialCode, 21);
        sViewsWithIds.put(R.id.tvIdCode, 22);
        sViewsWithIds.put(R.id.ivCopyIdCode, 23);
        // rlEv5Container takes the last slot, 24, and is cast to StkRelativeLayout in the
        // constructor rather than to a plain view class.
        sViewsWithIds.put(R.id.rlEv5Container, 24);
    }
    
    public ActivityBusinessResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, null, sViewsWithIds));
    }

    private ActivityBusinessResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order matches the parent constructor's parameters: icons first, then the image,
        // container and text views. With this many same-typed arguments, swapping two slots
        // compiles and runs but shows data in the wrong field.
        super(bindingComponent, root, 0, (ImageView) bindings[3], (ImageView) bindings[17], (ImageView) bindings[11],
                (ImageView) bindings[7], (ImageView) bindings[15], (ImageView) bindings[23], (ImageView) bindings[9],
                (ImageView) bindings[5], (ImageView) bindings[19], (ImageView) bindings[21], (ImageView) bindings[13],
                (ImageView) bindings[1], (StkRelativeLayout) bindings[24], (TextView) bindings[16],
                (TextView) bindings[2], (TextView) bindings[6], (TextView) bindings[12], (TextView) bindings[22],
                (TextView) bindings[4], (TextView) bindings[8], (TextView) bindings[18], (TextView) bindings[10],
                (TextView) bindings[20], (TextView) bindings[14]);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Invalidating after setRootTag schedules the first rebind once the binding is attached to
        // its root.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets one bit so hasPendingBindings returns true until the pending rebind runs.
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
            // Resetting the flags completes the pass; there are no variables or expressions to
            // evaluate.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
