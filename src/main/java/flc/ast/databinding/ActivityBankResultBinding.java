/*
 * Typed, non-null references to the card result layout's views, filled once by the constructor.
 * Screens read them as fields, and each field name follows its view id in the layout.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_bank_result, each found once at inflate. No variables are bound.
 */
public abstract class ActivityBankResultBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivCopy;

    @NonNull
    public final ImageView ivCopyName;

    @NonNull
    public final ImageView ivCopyNum;

    @NonNull
    public final ImageView ivImg;

    @NonNull
    public final TextView tvBack;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvNum;

    /**
     * Four ImageViews and three TextViews arrive by position, so a swap among same-typed arguments
     * compiles but binds fields to the wrong views.
     */
    public ActivityBankResultBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivCopy, ImageView ivCopyName, ImageView ivCopyNum, ImageView ivImg, TextView tvBack, TextView tvName, TextView tvNum) {
        super(bindingComponent, root, localFieldCount);
        this.ivCopy = ivCopy;
        this.ivCopyName = ivCopyName;
        this.ivCopyNum = ivCopyNum;
        this.ivImg = ivImg;
        this.tvBack = tvBack;
        this.tvName = tvName;
        this.tvNum = tvNum;
    }
}
