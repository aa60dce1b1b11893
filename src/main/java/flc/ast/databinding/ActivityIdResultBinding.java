/*
 * Holds typed references to nineteen views of a result screen, ten ImageViews and nine TextViews.
 * The constructor sends the binding component, root and observed-field count to ViewDataBinding
 * first, then assigns each view to the field of the same name. Nothing is read from or written to
 * the views here.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_id_result, each found once at inflate. No variables are bound.
 */
public abstract class ActivityIdResultBinding extends ViewDataBinding {
    /**
     * The ivCopy fields and the tv fields are separate views; this class links no ImageView to any
     * TextView.
     */
    @NonNull
    public final ImageView ivCopy;

    @NonNull
    public final ImageView ivCopyAddress;

    @NonNull
    public final ImageView ivCopyBirth;

    @NonNull
    public final ImageView ivCopyDate;

    @NonNull
    public final ImageView ivCopyGender;

    @NonNull
    public final ImageView ivCopyId;

    @NonNull
    public final ImageView ivCopyName;

    @NonNull
    public final ImageView ivCopyNation;

    @NonNull
    public final ImageView ivCopyPart;

    @NonNull
    public final ImageView ivImg;

    @NonNull
    public final TextView tvAddress;

    @NonNull
    public final TextView tvBack;

    @NonNull
    public final TextView tvBirth;

    @NonNull
    public final TextView tvGender;

    @NonNull
    public final TextView tvId;

    @NonNull
    public final TextView tvIndate;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvNation;

    @NonNull
    public final TextView tvSign;

    public ActivityIdResultBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivCopy, ImageView ivCopyAddress, ImageView ivCopyBirth, ImageView ivCopyDate, ImageView ivCopyGender, ImageView ivCopyId, ImageView ivCopyName, ImageView ivCopyNation, ImageView ivCopyPart, ImageView ivImg, TextView tvAddress, TextView tvBack, TextView tvBirth, TextView tvGender, TextView tvId, TextView tvIndate, TextView tvName, TextView tvNation, TextView tvSign) {
        super(bindingComponent, root, localFieldCount);
        this.ivCopy = ivCopy;
        this.ivCopyAddress = ivCopyAddress;
        this.ivCopyBirth = ivCopyBirth;
        this.ivCopyDate = ivCopyDate;
        this.ivCopyGender = ivCopyGender;
        this.ivCopyId = ivCopyId;
        this.ivCopyName = ivCopyName;
        this.ivCopyNation = ivCopyNation;
        this.ivCopyPart = ivCopyPart;
        this.ivImg = ivImg;
        this.tvAddress = tvAddress;
        this.tvBack = tvBack;
        this.tvBirth = tvBirth;
        this.tvGender = tvGender;
        this.tvId = tvId;
        this.tvIndate = tvIndate;
        this.tvName = tvName;
        this.tvNation = tvNation;
        this.tvSign = tvSign;
    }
}
