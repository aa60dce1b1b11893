/*
 * Holds six view references under one-letter names: a RelativeLayout, two ImageViews and three
 * TextViews, stored once after ViewDataBinding takes the binding component, root and
 * observed-field count.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_identification_result, each found once at inflate. No variables are bound.
 */
public abstract class ActivityIdentificationResultBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout a;

    @NonNull
    public final ImageView b;

    @NonNull
    public final ImageView c;

    @NonNull
    public final TextView d;

    @NonNull
    public final TextView e;

    @NonNull
    public final TextView f;

    /**
     * ActivityIdentificationResultBindingImpl fills a from slot 2 and b from slot 1, so a and b
     * come from the second and first mapped ids.
     */
    public ActivityIdentificationResultBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout a, ImageView b, ImageView c, TextView d, TextView e, TextView f) {
        super(bindingComponent, root, localFieldCount);
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
