/*
 * Abstract holder for an ImageView and two TextViews of a row layout, filled once by
 * ItemRvScanRecordStyleBindingImpl and read directly by callers afterwards.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of item_rv_scan_record_style, each found once at inflate. No variables are bound.
 */
public abstract class ItemRvScanRecordStyleBinding extends ViewDataBinding {
    @NonNull
    public final ImageView a;

    @NonNull
    public final TextView b;

    @NonNull
    public final TextView c;

    /**
     * Arguments come pre-cast, in the order a, b, c; localFieldCount goes straight to
     * ViewDataBinding, and the subclass gives 0.
     */
    public ItemRvScanRecordStyleBinding(Object bindingComponent, View root, int localFieldCount, ImageView a, TextView b, TextView c) {
        super(bindingComponent, root, localFieldCount);
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
