/*
 * Exposes the brightness and contrast SeekBars of the adjust screen as final fields, which a
 * subclass sets once.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of fragment_adjust, each found once at inflate. No variables are bound.
 */
public abstract class FragmentAdjustBinding extends ViewDataBinding {
    @NonNull
    public final SeekBar sbBrightness;

    @NonNull
    public final SeekBar sbContrast;

    /**
     * Both arguments are SeekBars, so passing them in swapped order compiles and stores each bar
     * under the other's name.
     */
    public FragmentAdjustBinding(Object bindingComponent, View root, int localFieldCount, SeekBar sbBrightness, SeekBar sbContrast) {
        super(bindingComponent, root, localFieldCount);
        this.sbBrightness = sbBrightness;
        this.sbContrast = sbContrast;
    }
}
