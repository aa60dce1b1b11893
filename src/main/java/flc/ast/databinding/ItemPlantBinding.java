/*
 * Declares the abstract binding for a plant list item. Of the image, root layout, description and
 * name views its constructor receives, only rootLayout is kept as a field.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.RoundImageView;
import stark.common.basic.view.container.StkLinearLayout;

public abstract class ItemPlantBinding extends ViewDataBinding {
    @NonNull
    public final StkLinearLayout rootLayout;

    public ItemPlantBinding(Object _bindingComponent, View _root, int _localFieldCount, RoundImageView ivPlantImage, StkLinearLayout rootLayout, TextView tvPlantDesc, TextView tvPlantName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }
}
