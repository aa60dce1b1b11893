/*
 * Holds the set password dialog's IndicatorDots, PinLockView and title TextView as final fields,
 * which a subclass assigns once after inflation.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockView;

/**
 * Views of dialog_set_pwd_style, each found once at inflate. No variables are bound.
 */
public abstract class DialogSetPwdStyleBinding extends ViewDataBinding {
    @NonNull
    public final IndicatorDots indicatorDots;

    @NonNull
    public final PinLockView pinLockView;

    @NonNull
    public final TextView tvTitle;

    /**
     * Each parameter has a distinct type, so passing variables in the wrong order fails to compile
     * instead of mislabeling a view.
     */
    public DialogSetPwdStyleBinding(Object bindingComponent, View root, int localFieldCount, IndicatorDots indicatorDots, PinLockView pinLockView, TextView tvTitle) {
        super(bindingComponent, root, localFieldCount);
        this.indicatorDots = indicatorDots;
        this.pinLockView = pinLockView;
        this.tvTitle = tvTitle;
    }
}
