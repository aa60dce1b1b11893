/*
 * Holds four views of the input password dialog as final fields: an IndicatorDots, a PinLockView
 * and two TextViews. A subclass fills them once after inflation.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockView;

/**
 * Views of dialog_input_pwd_style, each found once at inflate. No variables are bound.
 */
public abstract class DialogInputPwdStyleBinding extends ViewDataBinding {
    @NonNull
    public final IndicatorDots indicatorDots;

    @NonNull
    public final PinLockView pinLockView;

    @NonNull
    public final TextView tvForget;

    @NonNull
    public final TextView tvTitle;

    /**
     * Parameters follow alphabetical field order. tvForget and tvTitle are both TextViews, so
     * their order must match, or each field receives the other view with no compile error.
     */
    public DialogInputPwdStyleBinding(Object bindingComponent, View root, int localFieldCount, IndicatorDots indicatorDots, PinLockView pinLockView, TextView tvForget, TextView tvTitle) {
        super(bindingComponent, root, localFieldCount);
        this.indicatorDots = indicatorDots;
        this.pinLockView = pinLockView;
        this.tvForget = tvForget;
        this.tvTitle = tvTitle;
    }
}
