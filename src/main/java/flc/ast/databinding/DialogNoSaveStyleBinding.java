/*
 * Holds final references to the two StkTextView buttons of a dialog layout, assigned once by the
 * constructor from views a subclass has located and never changed afterwards.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.StkTextView;

public abstract class DialogNoSaveStyleBinding extends ViewDataBinding {

    @NonNull
    public final StkTextView cancelButton;

    @NonNull
    public final StkTextView confirmButton;

    public DialogNoSaveStyleBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    StkTextView cancelButton, StkTextView confirmButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
    }
}
