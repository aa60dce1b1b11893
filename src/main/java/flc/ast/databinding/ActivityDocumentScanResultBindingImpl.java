/*
 * Concrete binding for the scan result screen, built from eleven view ids plus the root.
 * mapBindings fills a twelve-slot array, and the private constructor casts each slot and hands the
 * views to the base class in its parameter order. A dirty flag reports whether a binding pass is
 * pending; no variables are bound, so a pass only resets the flag.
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
import androidx.databinding.ViewDataBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.view.RoundImageView;

public class ActivityDocumentScanResultBindingImpl extends ActivityDocumentScanResultBinding {

    // View ids mapped to their index in the bindings array
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot order here differs from the constructor's argument order, where container (slot 2)
        // goes first and container5 (slot 10) second, so a change to either list needs the other
        // rechecked.
        sViewsWithIds.put(R.id.ivDocumentScanResultBack, 1);
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.llDocumentScanResultOther, 3);
        sViewsWithIds.put(R.id.tvDocumentScanResultFront, 4);
        sViewsWithIds.put(R.id.ivDocumentScanResultFront, 5);
        sViewsWithIds.put(R.id.tvDocumentScanResultVerso, 6);
        sViewsWithIds.put(R.id.ivDocumentScanResultVerso, 7);
        sViewsWithIds.put(R.id.llDocumentScanResultBusiness, 8);
        sViewsWithIds.put(R.id.ivDocumentScanResultBusinessImage, 9);
        sViewsWithIds.put(R.id.container5, 10);
        sViewsWithIds.put(R.id.tvDocumentScanResultPrint, 11);
    }

    /**
     * -1 sets every bit, so any check before the constructor's invalidateAll sees pending work;
     * afterwards the flag only holds 1 or 0.
     */
    public long dirtyFlags = -1L;

    public ActivityDocumentScanResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots cover the root at index 0 and the ids at 1 to 11.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private ActivityDocumentScanResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent,
            root,
            0,
            (RelativeLayout) bindings[2],
            (RelativeLayout) bindings[10],
            (ImageView) bindings[1],
            (RoundImageView) bindings[9],
            (RoundImageView) bindings[5],
            (RoundImageView) bindings[7],
            (LinearLayout) bindings[8],
            (LinearLayout) bindings[3],
            (TextView) bindings[4],
            (TextView) bindings[11],
            (TextView) bindings[6]);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Schedules the first binding pass; hasPendingBindings stays true until executeBindings
        // resets dirtyFlags to 0.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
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
            dirtyFlags = 0L;
        }
    }

}
