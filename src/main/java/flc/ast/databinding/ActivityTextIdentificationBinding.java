/*
 * Keeps four views of the text-identification layout as final fields: a RelativeLayout, two
 * ImageViews and a TextView. The Impl subclass finds each of them once and passes them in, so
 * every reference stays the same for the life of the binding.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_text_identification, each found once at inflate. No variables are bound.
 */
public abstract class ActivityTextIdentificationBinding extends ViewDataBinding {
    /**
     * Taken from slot 2 of the mapped array. It is a RelativeLayout nested under the LinearLayout
     * root.
     */
    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final ImageView ivTextIdentificationLoading;

    @NonNull
    public final ImageView ivTextIdentificationPicture;

    /**
     * Taken from slot 1. The view with this id is cast to a TextView, not an ImageView.
     */
    @NonNull
    public final TextView tvTextIdentificationBack;

    /**
     * Views are passed in already cast. localFieldCount is 0 when the Impl calls this.
     */
    public ActivityTextIdentificationBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout container, ImageView ivTextIdentificationLoading, ImageView ivTextIdentificationPicture, TextView tvTextIdentificationBack) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.ivTextIdentificationLoading = ivTextIdentificationLoading;
        this.ivTextIdentificationPicture = ivTextIdentificationPicture;
        this.tvTextIdentificationBack = tvTextIdentificationBack;
    }
}
