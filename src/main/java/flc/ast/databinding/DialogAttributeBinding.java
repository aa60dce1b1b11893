/*
 * Holds direct references to the five views of the attribute dialog, so code reaches them as
 * fields instead of looking each one up by id. A concrete subclass finds the views and passes them
 * to the constructor, which stores each one once. The ViewDataBinding base keeps the root view and
 * the rebind state.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of dialog_attribute, each found once at inflate. No variables are bound.
 */
public abstract class DialogAttributeBinding extends ViewDataBinding {
    @NonNull
    public final ImageView cancelIcon;

    @NonNull
    public final LinearLayout durationRow;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final TextView pathText;

    @NonNull
    public final TextView sizeText;

    /**
     * Arguments are stored by position. durationText, pathText and sizeText share one type, so two
     * swapped arguments still compile and put text into the wrong view.
     */
    public DialogAttributeBinding(Object bindingComponent, View root, int localFieldCount, ImageView cancelIcon, LinearLayout durationRow, TextView durationText, TextView pathText, TextView sizeText) {
        super(bindingComponent, root, localFieldCount);
        this.cancelIcon = cancelIcon;
        this.durationRow = durationRow;
        this.durationText = durationText;
        this.pathText = pathText;
        this.sizeText = sizeText;
    }
}
