/*
 * Wraps four views of a screen as final fields that ActivityPicLongMergeBindingImpl fills. The
 * screen is built around a SubsamplingScaleImageView, with ivChange, tvBack and tvSave alongside
 * it.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * 长图拼接
 */
public abstract class ActivityPicLongMergeBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivChange;
    @NonNull
    public final SubsamplingScaleImageView scaleImgView;
    @NonNull
    public final TextView tvBack;
    @NonNull
    public final TextView tvSave;
    /**
     * Arguments map one to one onto the fields in alphabetical order; the base constructor
     * receives the root and field count first.
     */
    public ActivityPicLongMergeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivChange, SubsamplingScaleImageView scaleImgView, TextView tvBack
        , TextView tvSave
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivChange = ivChange;
        this.scaleImgView = scaleImgView;
        this.tvBack = tvBack;
        this.tvSave = tvSave;
    }
}
