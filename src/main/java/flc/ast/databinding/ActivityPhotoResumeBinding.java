/*
 * Keeps four views of one screen in final fields: ivRet and tvContrast as ImageViews, tvBack as a
 * TextView and tvSave as an StkTextView. ActivityPhotoResumeBindingImpl sets them.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.StkTextView;

/**
 * 照片修复
 */
public abstract class ActivityPhotoResumeBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivRet;
    @NonNull
    public final TextView tvBack;
    @NonNull
    public final ImageView tvContrast;
    @NonNull
    public final StkTextView tvSave;
    /**
     * The fields are assigned straight from the arguments in alphabetical order, after the base
     * class gets the component, root and observable field count.
     */
    public ActivityPhotoResumeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivRet, TextView tvBack, ImageView tvContrast, StkTextView tvSave
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivRet = ivRet;
        this.tvBack = tvBack;
        this.tvContrast = tvContrast;
        this.tvSave = tvSave;
    }
}
