/*
 * Gives typed access to thirteen views of one screen. They include an ImageViewTouch, a
 * RotateImageView, a FrameLayout, the llModify row with ivClose and ivRight, and TextViews for
 * rotate, adjust and filter. ActivityPhotoIntensifyBindingImpl resolves each view from its slot
 * and hands it to the constructor, which keeps it in a final field that callers read directly.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.stark.imgedit.view.RotateImageView;
import com.stark.imgedit.view.imagezoom.ImageViewTouch;

import stark.common.basic.view.StkTextView;
import stark.common.basic.view.container.StkRelativeLayout;

/**
 * 照片增强
 */
public abstract class ActivityPhotoIntensifyBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout flFragmentContainer;
    @NonNull
    public final ImageViewTouch imageViewTouch;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final ImageView ivRight;
    @NonNull
    public final LinearLayout llModify;
    @NonNull
    public final StkRelativeLayout rlEv1Container;
    @NonNull
    public final RotateImageView rotateImgView;
    @NonNull
    public final TextView tvAdjust;
    @NonNull
    public final TextView tvBack;
    /**
     * This field is typed ImageView despite the tv prefix, so code must use it as an image view,
     * not a TextView.
     */
    @NonNull
    public final ImageView tvContrast;
    @NonNull
    public final TextView tvFilter;
    @NonNull
    public final TextView tvRotate;
    /**
     * This is an StkTextView, not the plain TextView used by the other text fields.
     */
    @NonNull
    public final StkTextView tvSave;
    /**
     * Parameters follow the alphabetical order of the field names and are assigned one to one. The
     * Impl passes 0 as _localFieldCount because it observes no fields.
     */
    public ActivityPhotoIntensifyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout flFragmentContainer, ImageViewTouch imageViewTouch, ImageView ivClose
        , ImageView ivRight, LinearLayout llModify, StkRelativeLayout rlEv1Container
        , RotateImageView rotateImgView, TextView tvAdjust, TextView tvBack, ImageView tvContrast
        , TextView tvFilter, TextView tvRotate, StkTextView tvSave
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flFragmentContainer = flFragmentContainer;
        this.imageViewTouch = imageViewTouch;
        this.ivClose = ivClose;
        this.ivRight = ivRight;
        this.llModify = llModify;
        this.rlEv1Container = rlEv1Container;
        this.rotateImgView = rotateImgView;
        this.tvAdjust = tvAdjust;
        this.tvBack = tvBack;
        this.tvContrast = tvContrast;
        this.tvFilter = tvFilter;
        this.tvRotate = tvRotate;
        this.tvSave = tvSave;
    }
}
