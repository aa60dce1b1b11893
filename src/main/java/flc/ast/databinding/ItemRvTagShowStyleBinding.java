/*
 * Abstract holder for the single ShapeTextView of a tag row, set once by
 * ItemRvTagShowStyleBindingImpl and read directly afterwards.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.view.ShapeTextView;

/**
 * Views of item_rv_tag_show_style, each found once at inflate. No variables are bound.
 */
public abstract class ItemRvTagShowStyleBinding extends ViewDataBinding {
    @NonNull
    public final ShapeTextView nameText;

    /**
     * nameText arrives already cast to ShapeTextView; the subclass passes 0 for localFieldCount
     * because it observes nothing.
     */
    public ItemRvTagShowStyleBinding(Object bindingComponent, View root, int localFieldCount, ShapeTextView nameText) {
        super(bindingComponent, root, localFieldCount);
        this.nameText = nameText;
    }
}
