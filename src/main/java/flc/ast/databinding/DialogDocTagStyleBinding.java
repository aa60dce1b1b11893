/*
 * Holds final references to a StkRecycleView list, two StkTextView buttons and a TextView for a
 * dialog layout. The constructor sets the references once from views a subclass has already
 * located, and passes the local field count to ViewDataBinding unchanged.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.StkTextView;
import stark.common.basic.view.container.StkRecycleView;

public abstract class DialogDocTagStyleBinding extends ViewDataBinding {

    @NonNull
    public final StkRecycleView list;

    @NonNull
    public final StkTextView cancelButton;

    @NonNull
    public final StkTextView confirmButton;

    @NonNull
    public final TextView editButton;

    /**
     * Parameter order, not layout order, fixes which view each field gets.
     */
    public DialogDocTagStyleBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    StkRecycleView list, StkTextView cancelButton,
                                    StkTextView confirmButton, TextView editButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.editButton = editButton;
    }
}
