/*
 * Holds typed references to the views of an image-result screen: a PhotoView, a CropImageView and
 * a RotateImageView, two FrameLayouts, a LinearLayout and a row of text and image controls. The
 * constructor forwards the binding component, root and observed-field count to ViewDataBinding,
 * then assigns each view argument to the field of the same name.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.stark.imgedit.view.CropImageView;
import com.stark.imgedit.view.RotateImageView;
import stark.common.basic.view.StkTextView;

/**
 * Views of activity_doc_scan_result, each found once at inflate. No variables are bound.
 */
public abstract class ActivityDocScanResultBinding extends ViewDataBinding {
    /**
     * CropImageView and RotateImageView from com.stark.imgedit are kept at their own types so
     * their own methods can be called without casts.
     */
    @NonNull
    public final CropImageView cropImgView;

    @NonNull
    public final FrameLayout flBg;

    @NonNull
    public final FrameLayout flFragmentContainer;

    /**
     * PhotoView from the chrisbanes photoview library, an ImageView subclass that adds pinch zoom
     * and pan.
     */
    @NonNull
    public final PhotoView imageViewTouch;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivEdit;

    @NonNull
    public final ImageView ivRight;

    @NonNull
    public final LinearLayout llModify;

    @NonNull
    public final RotateImageView rotateImgView;

    @NonNull
    public final TextView tvAdjust;

    @NonNull
    public final TextView tvBack;

    @NonNull
    public final TextView tvCrop;

    @NonNull
    public final TextView tvFilter;

    @NonNull
    public final TextView tvRotate;

    /**
     * StkTextView from stark.common.basic.view, the only text control here not typed as a plain
     * TextView.
     */
    @NonNull
    public final StkTextView tvSave;

    /**
     * Each argument is stored as given, with no null or type check beyond the parameter types;
     * callers must pass views in declaration order, because five parameters share the type
     * TextView and a swapped pair would still compile.
     */
    public ActivityDocScanResultBinding(Object bindingComponent, View root, int localFieldCount, CropImageView cropImgView, FrameLayout flBg, FrameLayout flFragmentContainer, PhotoView imageViewTouch, ImageView ivClose, ImageView ivEdit, ImageView ivRight, LinearLayout llModify, RotateImageView rotateImgView, TextView tvAdjust, TextView tvBack, TextView tvCrop, TextView tvFilter, TextView tvRotate, StkTextView tvSave) {
        super(bindingComponent, root, localFieldCount);
        this.cropImgView = cropImgView;
        this.flBg = flBg;
        this.flFragmentContainer = flFragmentContainer;
        this.imageViewTouch = imageViewTouch;
        this.ivClose = ivClose;
        this.ivEdit = ivEdit;
        this.ivRight = ivRight;
        this.llModify = llModify;
        this.rotateImgView = rotateImgView;
        this.tvAdjust = tvAdjust;
        this.tvBack = tvBack;
        this.tvCrop = tvCrop;
        this.tvFilter = tvFilter;
        this.tvRotate = tvRotate;
        this.tvSave = tvSave;
    }
}
