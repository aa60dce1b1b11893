// Stand-in for the androidx data-binding runtime (not served): maps layouts to their bindings.
package androidx.databinding;

import android.view.View;

/**
 * Creates the binding of a layout. The app's generated mapper, androidx.databinding.DataBinderMapperImpl,
 * extends this class.
 */
public abstract class DataBinderMapper {

    /**
     * Returns a new binding of layoutId over the inflated root view, or null if the layout has none.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /**
     * Returns the layout id of a root tag such as "layout/item_xxx_0", or 0 if the tag is unknown.
     */
    public abstract int getLayoutId(String tag);
}
