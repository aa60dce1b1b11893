/*
 * Keeps a TextView and an ImageView of one inflated layout as final fields. Both are found once by
 * the Impl subclass and never reassigned.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_see_pic, each found once at inflate. No variables are bound.
 */
public abstract class ActivitySeePicBinding extends ViewDataBinding {
    @NonNull
    public final TextView a;

    @NonNull
    public final ImageView b;

    /**
     * The two views arrive already cast. localFieldCount is 0 when the Impl calls this.
     */
    public ActivitySeePicBinding(Object bindingComponent, View root, int localFieldCount, TextView a, ImageView b) {
        super(bindingComponent, root, localFieldCount);
        this.a = a;
        this.b = b;
    }
}
