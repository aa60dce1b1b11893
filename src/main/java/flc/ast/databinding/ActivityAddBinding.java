/*
 * Holds typed references to the add screen's views in final fields, filled once by the subclass.
 * The constructor hands the binding component, root and local field count to ViewDataBinding and
 * then stores each view, so screen code reaches views through these fields rather than by id
 * lookups.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.RoundImageView;
import stark.common.basic.view.StkEditText;
import stark.common.basic.view.container.StkFrameLayout;

public abstract class ActivityAddBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout containerLayout;

    /**
     * 内容
     */
    @NonNull
    public final StkEditText etPlantContent;

    @NonNull
    public final StkFrameLayout flAddImage;

    /**
     * 返回
     */
    @NonNull
    public final ImageView ivAddBack;

    @NonNull
    public final RoundImageView ivAddImage;

    /**
     * 确认
     */
    @NonNull
    public final TextView tvAddConfirm;

    /**
     * Every view argument is stored as given; the NonNull annotations hold only if the caller
     * passes views actually found in the layout.
     */
    public ActivityAddBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout containerLayout, StkEditText etPlantContent, StkFrameLayout flAddImage, ImageView ivAddBack, RoundImageView ivAddImage, TextView tvAddConfirm) {
        super(bindingComponent, root, localFieldCount);
        this.containerLayout = containerLayout;
        this.etPlantContent = etPlantContent;
        this.flAddImage = flAddImage;
        this.ivAddBack = ivAddBack;
        this.ivAddImage = ivAddImage;
        this.tvAddConfirm = tvAddConfirm;
    }

}
