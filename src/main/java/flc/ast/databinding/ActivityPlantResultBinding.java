/*
 * Holds an ImageView and four TextViews from a result screen, each stored once in a final field
 * after ViewDataBinding has the binding component, root and observed-field count.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_plant_result, each found once at inflate. No variables are bound.
 */
public abstract class ActivityPlantResultBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivImg;

    @NonNull
    public final TextView tvBack;

    @NonNull
    public final TextView tvDescription;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvPercent;

    /**
     * Four TextView parameters sit in a row; ActivityPlantResultBindingImpl passes slots 1, 5, 3
     * and 4 for tvBack, tvDescription, tvName and tvPercent.
     */
    public ActivityPlantResultBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivImg, TextView tvBack, TextView tvDescription, TextView tvName, TextView tvPercent) {
        super(bindingComponent, root, localFieldCount);
        this.ivImg = ivImg;
        this.tvBack = tvBack;
        this.tvDescription = tvDescription;
        this.tvName = tvName;
        this.tvPercent = tvPercent;
    }
}
