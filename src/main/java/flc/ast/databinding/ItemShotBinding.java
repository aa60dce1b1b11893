/*
 * Declares the abstract binding for a layout whose only view is a TextView, exposed as shotText.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemShotBinding extends ViewDataBinding {
    @NonNull
    public final TextView shotText;

    public ItemShotBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView shotText2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.shotText = shotText2;
    }
}
