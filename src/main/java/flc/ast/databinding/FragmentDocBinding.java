/*
 * Gives typed access to eleven views of the document screen: a search EditText, three ImageViews,
 * a LinearLayout, two StkRelativeLayouts, three StkRecycleViews and a sort TextView. A subclass
 * finds them in the inflated layout and passes them to the constructor, which stores each one in a
 * final field. The ViewDataBinding base holds the root and the rebind state.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.container.StkRecycleView;
import stark.common.basic.view.container.StkRelativeLayout;

/**
 * Views of fragment_doc, each found once at inflate. No variables are bound.
 */
public abstract class FragmentDocBinding extends ViewDataBinding {
    @NonNull
    public final EditText etSearch;

    @NonNull
    public final ImageView ivAddFolder;

    @NonNull
    public final ImageView ivInput;

    @NonNull
    public final ImageView ivSearch;

    @NonNull
    public final LinearLayout llPrivacyFolder;

    /**
     * rlEv1Container and rlEv5Container share a type, so only their constructor positions tell
     * them apart.
     */
    @NonNull
    public final StkRelativeLayout rlEv1Container;

    @NonNull
    public final StkRelativeLayout rlEv5Container;

    /**
     * rvFolder, rvList and rvTag are three separate StkRecycleViews, each kept in its own field.
     */
    @NonNull
    public final StkRecycleView rvFolder;

    @NonNull
    public final StkRecycleView rvList;

    @NonNull
    public final StkRecycleView rvTag;

    @NonNull
    public final TextView tvSort;

    /**
     * Parameters follow alphabetical field order, and several share a type: ivAddFolder, ivInput
     * and ivSearch, or rvFolder, rvList and rvTag. An argument one place off still compiles and
     * binds the wrong view.
     */
    public FragmentDocBinding(Object bindingComponent, View root, int localFieldCount, EditText etSearch, ImageView ivAddFolder, ImageView ivInput, ImageView ivSearch, LinearLayout llPrivacyFolder, StkRelativeLayout rlEv1Container, StkRelativeLayout rlEv5Container, StkRecycleView rvFolder, StkRecycleView rvList, StkRecycleView rvTag, TextView tvSort) {
        super(bindingComponent, root, localFieldCount);
        this.etSearch = etSearch;
        this.ivAddFolder = ivAddFolder;
        this.ivInput = ivInput;
        this.ivSearch = ivSearch;
        this.llPrivacyFolder = llPrivacyFolder;
        this.rlEv1Container = rlEv1Container;
        this.rlEv5Container = rlEv5Container;
        this.rvFolder = rvFolder;
        this.rvList = rvList;
        this.rvTag = rvTag;
        this.tvSort = tvSort;
    }
}
