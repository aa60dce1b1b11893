/*
 * Exposes the tvAngle view as a final, non-null field, so code that holds the binding reaches that
 * view directly; the subclass fills it from its slot array.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of item_rv_angle_style, each found once at inflate. No variables are bound.
 */
public abstract class ItemRvAngleStyleBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvAngle;

    /**
     * localFieldCount is passed through to ViewDataBinding; the shown subclass passes 0.
     */
    public ItemRvAngleStyleBinding(Object bindingComponent, View root, int localFieldCount, TextView tvAngle) {
        super(bindingComponent, root, localFieldCount);
        this.tvAngle = tvAngle;
    }
}
