/*
 * Typed, non-null references to the result layout's views, stored once by the constructor. Screens
 * read them as fields instead of calling findViewById. Each field name follows its view id in the
 * layout.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.view.ShapeTextView;

/**
 * Views of activity_anim_result, each found once at inflate. No variables are bound.
 */
public abstract class ActivityAnimResultBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivImg;

    @NonNull
    public final TextView tvBack;

    @NonNull
    public final ShapeTextView tvDesc;

    @NonNull
    public final TextView tvIntroduce;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvPercent;

    /**
     * tvBack, tvIntroduce, tvName and tvPercent share a type, so a swap in argument order compiles
     * but binds the wrong views.
     */
    public ActivityAnimResultBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivImg, TextView tvBack, ShapeTextView tvDesc, TextView tvIntroduce, TextView tvName, TextView tvPercent) {
        super(bindingComponent, root, localFieldCount);
        this.ivImg = ivImg;
        this.tvBack = tvBack;
        this.tvDesc = tvDesc;
        this.tvIntroduce = tvIntroduce;
        this.tvName = tvName;
        this.tvPercent = tvPercent;
    }
}
