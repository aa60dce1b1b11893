/*
 * Holds the four views of item_rv_mul_scan_style as final, non-null fields: ivImage, tvIndex, and
 * the two plain Views vCurrent and vNormal. The subclass constructor sets them once, but its slot
 * numbering puts vNormal before vCurrent.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of item_rv_mul_scan_style, each found once at inflate. No variables are bound.
 */
public abstract class ItemRvMulScanStyleBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivImage;

    @NonNull
    public final TextView tvIndex;

    @NonNull
    public final View vCurrent;

    @NonNull
    public final View vNormal;

    /**
     * Parameters are ordered ivImage, tvIndex, vCurrent, vNormal, so the subclass must swap its
     * last two slots when passing them.
     */
    public ItemRvMulScanStyleBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivImage, TextView tvIndex, View vCurrent, View vNormal) {
        super(bindingComponent, root, localFieldCount);
        this.ivImage = ivImage;
        this.tvIndex = tvIndex;
        this.vCurrent = vCurrent;
        this.vNormal = vNormal;
    }
}
