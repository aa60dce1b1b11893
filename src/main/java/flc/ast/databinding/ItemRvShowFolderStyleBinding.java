/*
 * Abstract holder for an ImageView and four TextViews of a row layout, filled once by
 * ItemRvShowFolderStyleBindingImpl and then read directly by callers.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of item_rv_show_folder_style, each found once at inflate. No variables are bound.
 */
public abstract class ItemRvShowFolderStyleBinding extends ViewDataBinding {
    @NonNull
    public final ImageView a;

    @NonNull
    public final TextView b;

    @NonNull
    public final TextView c;

    @NonNull
    public final TextView d;

    @NonNull
    public final TextView e;

    /**
     * Views come pre-cast, in the order a to e, and localFieldCount is 0 from the subclass. Four
     * arguments share the TextView type, so argument order alone decides which view lands in which
     * field.
     */
    public ItemRvShowFolderStyleBinding(Object bindingComponent, View root, int localFieldCount, ImageView a, TextView b, TextView c, TextView d, TextView e) {
        super(bindingComponent, root, localFieldCount);
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
