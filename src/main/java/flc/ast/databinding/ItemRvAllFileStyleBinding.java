/*
 * Holds eleven views of one list-item layout as final public fields. These are three LinearLayouts
 * (fileContainer, folderContainer, folderExtra), the ImageView ivImage, the StkRecycleView rvTags
 * and six TextViews. The constructor passes bindingComponent, root and localFieldCount to
 * ViewDataBinding and then assigns each view argument to the field of the same name, so the fields
 * never change after construction.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.container.StkRecycleView;

/**
 * Views of item_rv_all_file_style, each found once at inflate. No variables are bound.
 */
public abstract class ItemRvAllFileStyleBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout fileContainer;

    @NonNull
    public final LinearLayout folderContainer;

    @NonNull
    public final LinearLayout folderExtra;

    @NonNull
    public final ImageView ivImage;

    @NonNull
    public final StkRecycleView rvTags;

    @NonNull
    public final TextView tvCount;

    @NonNull
    public final TextView tvFileName;

    @NonNull
    public final TextView tvFolderCount;

    @NonNull
    public final TextView tvFolderDate;

    @NonNull
    public final TextView tvFolderName;

    @NonNull
    public final TextView tvInfo;

    /**
     * Parameters follow the field declaration order. The six TextViews are adjacent, so a wrong
     * order among them still compiles and silently swaps views.
     */
    public ItemRvAllFileStyleBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout fileContainer, LinearLayout folderContainer, LinearLayout folderExtra, ImageView ivImage, StkRecycleView rvTags, TextView tvCount, TextView tvFileName, TextView tvFolderCount, TextView tvFolderDate, TextView tvFolderName, TextView tvInfo) {
        super(bindingComponent, root, localFieldCount);
        this.fileContainer = fileContainer;
        this.folderContainer = folderContainer;
        this.folderExtra = folderExtra;
        this.ivImage = ivImage;
        this.rvTags = rvTags;
        this.tvCount = tvCount;
        this.tvFileName = tvFileName;
        this.tvFolderCount = tvFolderCount;
        this.tvFolderDate = tvFolderDate;
        this.tvFolderName = tvFolderName;
        this.tvInfo = tvInfo;
    }
}
