/*
 * Holds final references to four views of a dialog layout: two StkTextView buttons and two
 * TextViews. A subclass locates them in the inflated layout and passes them in. The constructor's
 * parameter order, not the layout order, decides which view lands in which field.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.StkTextView;

public abstract class DialogDeleteStyleBinding extends ViewDataBinding {

    @NonNull
    public final StkTextView cancelButton;

    @NonNull
    public final StkTextView deleteButton;

    @NonNull
    public final TextView descText;

    @NonNull
    public final TextView titleText;

    public DialogDeleteStyleBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    StkTextView cancelButton, StkTextView deleteButton,
                                    TextView descText, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.deleteButton = deleteButton;
        this.descText = descText;
        this.titleText = titleText;
    }
}
