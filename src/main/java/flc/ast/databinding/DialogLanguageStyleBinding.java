/*
 * Holds final references to an ImageView and two RecyclerView lists of a dialog layout, set once
 * by the constructor from views a subclass has located. The two lists share a type, so only the
 * parameter order keeps them apart.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DialogLanguageStyleBinding extends ViewDataBinding {

    @NonNull
    public final ImageView backIcon;

    @NonNull
    public final RecyclerView allLanguageList;

    @NonNull
    public final RecyclerView generalLanguageList;

    public DialogLanguageStyleBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      ImageView backIcon, RecyclerView allLanguageList,
                                      RecyclerView generalLanguageList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backIcon = backIcon;
        this.allLanguageList = allLanguageList;
        this.generalLanguageList = generalLanguageList;
    }
}
