/*
 * Declares the abstract binding for a gallery item: its constructor receives icon, image, selector
 * and name views but keeps none of them, passing on only the component, root and field count.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.RoundImageView;

public abstract class ItemGalleryBinding extends ViewDataBinding {
    public ItemGalleryBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivGalleryIcon, RoundImageView ivGalleryImage, ImageView ivGallerySelector, TextView tvGalleryName) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
