/*
 * Exposes the three text options of the more dialog as fields, which a subclass fills once from
 * the inflated layout.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of dialog_more, each found once at inflate. No variables are bound.
 */
public abstract class DialogMoreBinding extends ViewDataBinding {
    @NonNull
    public final TextView attributeText;

    @NonNull
    public final TextView cancelText;

    @NonNull
    public final TextView renameText;

    /**
     * All three arguments are TextViews in alphabetical order: attributeText, cancelText,
     * renameText. This differs from the slot order in DialogMoreBindingImpl, where rename comes
     * first.
     */
    public DialogMoreBinding(Object bindingComponent, View root, int localFieldCount, TextView attributeText, TextView cancelText, TextView renameText) {
        super(bindingComponent, root, localFieldCount);
        this.attributeText = attributeText;
        this.cancelText = cancelText;
        this.renameText = renameText;
    }
}
