/*
 * Holds final references to five views of a dialog layout: a StkEditText, two StkTextView buttons,
 * an ImageView and a TextView. A subclass locates the views and passes them to the constructor,
 * which stores each one once and forwards the local field count to ViewDataBinding.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.StkEditText;
import stark.common.basic.view.StkTextView;

public abstract class DialogRenameStyleBinding extends ViewDataBinding {

    @NonNull
    public final StkEditText nameInput;

    @NonNull
    public final StkTextView cancelButton;

    @NonNull
    public final ImageView clearIcon;

    @NonNull
    public final StkTextView confirmButton;

    @NonNull
    public final TextView titleText;

    /**
     * The two StkTextView parameters sit in second and fourth place, so swapping the slots passed
     * for them still compiles.
     */
    public DialogRenameStyleBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    StkEditText nameInput, StkTextView cancelButton,
                                    ImageView clearIcon, StkTextView confirmButton,
                                    TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameInput = nameInput;
        this.cancelButton = cancelButton;
        this.clearIcon = clearIcon;
        this.confirmButton = confirmButton;
        this.titleText = titleText;
    }
}
