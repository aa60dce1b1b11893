/*
 * Keeps the progress dialog's SeekBar and title TextView as final fields, which a subclass fills
 * once from the inflated layout.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of dialog_progress_style, each found once at inflate. No variables are bound.
 */
public abstract class DialogProgressStyleBinding extends ViewDataBinding {
    /**
     * Its range and listener are not set here; callers configure the SeekBar themselves.
     */
    @NonNull
    public final SeekBar sbProgress;

    @NonNull
    public final TextView tvTitle;

    public DialogProgressStyleBinding(Object bindingComponent, View root, int localFieldCount, SeekBar sbProgress, TextView tvTitle) {
        super(bindingComponent, root, localFieldCount);
        this.sbProgress = sbProgress;
        this.tvTitle = tvTitle;
    }
}
