/*
 * Binds a dialog layout that has a RelativeLayout root and four id-mapped views, among them an
 * IndicatorDots and a PinLockView from the pinlockview library. mapBindings fills a five-slot
 * array, the private constructor passes the slots to the base fields, and invalidateAll requests a
 * rebind that only resets dirtyFlags.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockView;

import gzry.qnsmj.juhns.R;

public class DialogInputPwdStyleBindingImpl extends DialogInputPwdStyleBinding {

    @Nullable
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.tvTitle, 1);
        viewIdMap.put(R.id.tvForget, 2);
        viewIdMap.put(R.id.indicator_dots, 3);
        viewIdMap.put(R.id.pin_lock_view, 4);
    }

    public DialogInputPwdStyleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 5, null, viewIdMap));
    }

    private DialogInputPwdStyleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order for the base parameters is 3 (indicator_dots), 4 (pin_lock_view), 2
        // (tvForget), then 1 (tvTitle). A cast throws ClassCastException if a mapped view has
        // another type.
        super(bindingComponent, root, 0, (IndicatorDots) bindings[3], (PinLockView) bindings[4],
                (TextView) bindings[2], (TextView) bindings[1]);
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
        // requestRebind schedules executeBindings instead of running it now, so hasPendingBindings
        // stays true in between.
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
        // Any variable id is reported as set, but nothing is stored.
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
