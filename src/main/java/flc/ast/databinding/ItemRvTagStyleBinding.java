/*
 * Abstract holder for an ImageView and a ShapeTextView of a tag row, set once by
 * ItemRvTagStyleBindingImpl and then read directly.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.view.ShapeTextView;

/**
 * Views of item_rv_tag_style, each found once at inflate. No variables are bound.
 */
public abstract class ItemRvTagStyleBinding extends ViewDataBinding {
    @NonNull
    public final ImageView a;

    @NonNull
    public final ShapeTextView b;

    /**
     * Views arrive pre-cast as a then b, and localFieldCount is 0 from the subclass.
     */
    public ItemRvTagStyleBinding(Object bindingComponent, View root, int localFieldCount, ImageView a, ShapeTextView b) {
        super(bindingComponent, root, localFieldCount);
        this.a = a;
        this.b = b;
    }
}
