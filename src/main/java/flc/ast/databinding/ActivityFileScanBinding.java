/*
 * Holds typed references to a title-bar RelativeLayout and five ImageViews, set once by the
 * constructor after ViewDataBinding has taken the binding component, root and observed-field
 * count.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_file_scan, each found once at inflate. No variables are bound.
 */
public abstract class ActivityFileScanBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivImage;

    @NonNull
    public final ImageView ivPrint;

    @NonNull
    public final ImageView ivSave;

    @NonNull
    public final ImageView ivShare;

    @NonNull
    public final RelativeLayout titleBar;

    /**
     * The five ImageView parameters share one type, so their order must match the field order;
     * ActivityFileScanBindingImpl passes slots 1, 3, 4, 5 and 6 in that order.
     */
    public ActivityFileScanBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivBack, ImageView ivImage, ImageView ivPrint, ImageView ivSave, ImageView ivShare, RelativeLayout titleBar) {
        super(bindingComponent, root, localFieldCount);
        this.ivBack = ivBack;
        this.ivImage = ivImage;
        this.ivPrint = ivPrint;
        this.ivSave = ivSave;
        this.ivShare = ivShare;
        this.titleBar = titleBar;
    }
}
