/*
 * Typed, non-null references to the licence result layout's views, stored once by the constructor
 * and read by screens as fields instead of by findViewById. Each field name follows its view id,
 * so renaming an id in the layout renames the field and every use of it. The copy icons and text
 * fields are separate views; nothing here ties an icon to its text, which the screen does by hand.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.container.StkRelativeLayout;

/**
 * Views of activity_business_result, each found once at inflate. No variables are bound.
 */
public abstract class ActivityBusinessResultBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivCopy;

    @NonNull
    public final ImageView ivCopyAddress;

    @NonNull
    public final ImageView ivCopyCapital;

    @NonNull
    public final ImageView ivCopyClassify;

    @NonNull
    public final ImageView ivCopyDate;

    @NonNull
    public final ImageView ivCopyIdCode;

    @NonNull
    public final ImageView ivCopyLegal;

    @NonNull
    public final ImageView ivCopyName;

    @NonNull
    public final ImageView ivCopyRange;

    @NonNull
    public final ImageView ivCopySocialCode;

    @NonNull
    public final ImageView ivCopyTime;

    @NonNull
    public final ImageView ivImg;

    /**
     * Of the views here, only this one is a container.
     */
    @NonNull
    public final StkRelativeLayout rlEv5Container;

    @NonNull
    public final TextView tvAddress;

    @NonNull
    public final TextView tvBack;

    @NonNull
    public final TextView tvClassify;

    @NonNull
    public final TextView tvCreateTime;

    @NonNull
    public final TextView tvIdCode;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvNation;

    @NonNull
    public final TextView tvRange;

    @NonNull
    public final TextView tvRegister;

    @NonNull
    public final TextView tvSocialCode;

    @NonNull
    public final TextView tvYyDate;

    /**
     * Twelve ImageViews and eleven TextViews arrive as positional arguments, so this order must
     * match the caller's exactly. Swapping two arguments of the same type still compiles, and it
     * only shows at run time as text or a copy action on the wrong view. Every argument is stored
     * unchanged.
     */
    public ActivityBusinessResultBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivCopy, ImageView ivCopyAddress, ImageView ivCopyCapital, ImageView ivCopyClassify, ImageView ivCopyDate, ImageView ivCopyIdCode, ImageView ivCopyLegal, ImageView ivCopyName, ImageView ivCopyRange, ImageView ivCopySocialCode, ImageView ivCopyTime, ImageView ivImg, StkRelativeLayout rlEv5Container, TextView tvAddress, TextView tvBack, TextView tvClassify, TextView tvCreateTime, TextView tvIdCode, TextView tvName, TextView tvNation, TextView tvRange, TextView tvRegister, TextView tvSocialCode, TextView tvYyDate) {
        super(bindingComponent, root, localFieldCount);
        this.ivCopy = ivCopy;
        this.ivCopyAddress = ivCopyAddress;
        this.ivCopyCapital = ivCopyCapital;
        this.ivCopyClassify = ivCopyClassify;
        this.ivCopyDate = ivCopyDate;
        this.ivCopyIdCode = ivCopyIdCode;
        this.ivCopyLegal = ivCopyLegal;
        this.ivCopyName = ivCopyName;
        this.ivCopyRange = ivCopyRange;
        this.ivCopySocialCode = ivCopySocialCode;
        this.ivCopyTime = ivCopyTime;
        this.ivImg = ivImg;
        this.rlEv5Container = rlEv5Container;
        this.tvAddress = tvAddress;
        this.tvBack = tvBack;
        this.tvClassify = tvClassify;
        this.tvCreateTime = tvCreateTime;
        this.tvIdCode = tvIdCode;
        this.tvName = tvName;
        this.tvNation = tvNation;
        this.tvRange = tvRange;
        this.tvRegister = tvRegister;
        this.tvSocialCode = tvSocialCode;
        this.tvYyDate = tvYyDate;
    }
}
