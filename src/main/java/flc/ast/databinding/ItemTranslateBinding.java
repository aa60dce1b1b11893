/*
 * Declares the abstract binding for a translate list item; its constructor accepts a
 * tvTranslateName view but does not keep it.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.StkTextView;

public abstract class ItemTranslateBinding extends ViewDataBinding {
    public ItemTranslateBinding(Object _bindingComponent, View _root, int _localFieldCount, StkTextView tvTranslateName) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
