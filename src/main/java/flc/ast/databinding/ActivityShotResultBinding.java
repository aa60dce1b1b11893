/*
 * Exposes seven views of the shot-result layout as final fields: a RelativeLayout, a
 * CropImageView, four ImageViews and a TextView. The Impl subclass finds each one once at
 * construction and passes it in, and the fields never change afterwards. Because no variables are
 * declared, the views never receive data from the binding itself.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.stark.imgedit.view.CropImageView;

/**
 * Views of activity_shot_result, each found once at inflate. No variables are bound.
 */
public abstract class ActivityShotResultBinding extends ViewDataBinding {
    /**
     * Filled from slot 3 of the mapped array. It is a RelativeLayout inside the LinearLayout root,
     * not the root itself.
     */
    @NonNull
    public final RelativeLayout container;

    /**
     * Filled from slot 4, so this is the view with id cropImageView.
     */
    @NonNull
    public final CropImageView cropImageView;

    @NonNull
    public final ImageView ivShotResultBack;

    @NonNull
    public final ImageView ivShotResultConfirm;

    @NonNull
    public final ImageView ivShotResultLeft;

    @NonNull
    public final ImageView ivShotResultRight;

    @NonNull
    public final TextView tvShotResultTitle;

    /**
     * The parameter order here fixes the order in which the Impl must pass its cast slots.
     * localFieldCount is the number of observables the base class tracks, and the Impl passes 0.
     */
    public ActivityShotResultBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout container, CropImageView cropImageView, ImageView ivShotResultBack, ImageView ivShotResultConfirm, ImageView ivShotResultLeft, ImageView ivShotResultRight, TextView tvShotResultTitle) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.cropImageView = cropImageView;
        this.ivShotResultBack = ivShotResultBack;
        this.ivShotResultConfirm = ivShotResultConfirm;
        this.ivShotResultLeft = ivShotResultLeft;
        this.ivShotResultRight = ivShotResultRight;
        this.tvShotResultTitle = tvShotResultTitle;
    }
}
