/*
 * Exposes the cancel and confirm views of the clean dialog as fields, which a subclass sets once
 * after finding them in the inflated layout.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of dialog_clean, each found once at inflate. No variables are bound.
 */
public abstract class DialogCleanBinding extends ViewDataBinding {
    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final TextView confirmButton;

    /**
     * Both views are TextViews, so the argument order alone decides which field holds which view.
     * Swapping the arguments still compiles.
     */
    public DialogCleanBinding(Object bindingComponent, View root, int localFieldCount, TextView cancelButton, TextView confirmButton) {
        super(bindingComponent, root, localFieldCount);
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
    }
}
