/*
 * Holds final references to a dialog layout's LinearLayout and StkRecycleView. A subclass finds
 * both views in the inflated tree and passes them to the constructor, after which the references
 * never change.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.container.StkRecycleView;

public abstract class DialogCopyStyleBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout privacyFolder;

    @NonNull
    public final StkRecycleView list;

    /**
     * The local field count goes to ViewDataBinding unchanged; the subclass shown passes 0, so no
     * observable fields are tracked.
     */
    public DialogCopyStyleBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  LinearLayout privacyFolder, StkRecycleView list) {
        super(_bindingComponent, _root, _localFieldCount);
        this.privacyFolder = privacyFolder;
        this.list = list;
    }
}
