/*
 * Holds the translation dialog's close ImageView and its StkRecycleView list as final fields,
 * which a subclass assigns once after inflation.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.container.StkRecycleView;

/**
 * Views of dialog_translation, each found once at inflate. No variables are bound.
 */
public abstract class DialogTranslationBinding extends ViewDataBinding {
    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final StkRecycleView translateList;

    /**
     * The two parameters differ in type, so a mixed-up order is a compile error rather than a
     * swapped view.
     */
    public DialogTranslationBinding(Object bindingComponent, View root, int localFieldCount, ImageView closeIcon, StkRecycleView translateList) {
        super(bindingComponent, root, localFieldCount);
        this.closeIcon = closeIcon;
        this.translateList = translateList;
    }
}
