/*
 * Binds a dialog layout with a RelativeLayout root and five id-mapped views. mapBindings fills a
 * six-slot array using viewIdMap, the private constructor routes the slots to the base fields, and
 * invalidateAll marks the binding dirty and requests a rebind. The layout has no variables, so a
 * rebind only clears dirtyFlags.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import gzry.qnsmj.juhns.R;

import stark.common.basic.view.StkTextView;

public class DialogInputQuestionStyleBindingImpl extends DialogInputQuestionStyleBinding {

    @Nullable
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.tvTips, 1);
        viewIdMap.put(R.id.tvQuestion, 2);
        viewIdMap.put(R.id.ivChange, 3);
        viewIdMap.put(R.id.etQuestion, 4);
        viewIdMap.put(R.id.tvNext, 5);
    }

    public DialogInputQuestionStyleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 6, null, viewIdMap));
    }

    private DialogInputQuestionStyleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 4, 3, 5, 2 and 1 (etQuestion, ivChange, tvNext, tvQuestion, tvTips) feed
        // questionInput, changeIcon, nextButton, questionText and tipsText, in that order.
        super(bindingComponent, root, 0, (EditText) bindings[4], (ImageView) bindings[3],
                (StkTextView) bindings[5], (TextView) bindings[2], (TextView) bindings[1]);
        this.dirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        // Runs after slot 0's tag is cleared, attaching this binding to the root so the binding
        // can be retrieved from that view.
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true from construction until the first executeBindings, because the
        // constructor's invalidateAll sets the flag to 1.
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
