/*
 * Typed, non-null references to the document detail layout's views, stored once by the constructor
 * and read by screens as fields. Each field name follows its view id in the layout.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.container.StkRecycleView;

/**
 * Views of activity_doc_detail, each found once at inflate. No variables are bound.
 */
public abstract class ActivityDocDetailBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivAddTag;

    @NonNull
    public final ImageView ivEdit;

    @NonNull
    public final ImageView ivImg;

    /**
     * Of the two lists, rvList and rvTag, this is the main one, separate from the tag list below.
     */
    @NonNull
    public final StkRecycleView rvList;

    @NonNull
    public final StkRecycleView rvTag;

    @NonNull
    public final TextView tvCopy;

    @NonNull
    public final TextView tvDelete;

    @NonNull
    public final TextView tvEdit;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvRename;

    @NonNull
    public final TextView tvShare;

    /**
     * rvList and rvTag share a type, as do the three ImageViews and the six TextViews. The
     * argument order must therefore match the caller's exactly, since a swap compiles but binds
     * fields to the wrong views.
     */
    public ActivityDocDetailBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivAddTag, ImageView ivEdit, ImageView ivImg, StkRecycleView rvList, StkRecycleView rvTag, TextView tvCopy, TextView tvDelete, TextView tvEdit, TextView tvName, TextView tvRename, TextView tvShare) {
        super(bindingComponent, root, localFieldCount);
        this.ivAddTag = ivAddTag;
        this.ivEdit = ivEdit;
        this.ivImg = ivImg;
        this.rvList = rvList;
        this.rvTag = rvTag;
        this.tvCopy = tvCopy;
        this.tvDelete = tvDelete;
        this.tvEdit = tvEdit;
        this.tvName = tvName;
        this.tvRename = tvRename;
        this.tvShare = tvShare;
    }
}
