// Stand-in for the maker's framework (not served): stark.common.basic.view.container.StkNestedScrollView.
package stark.common.basic.view.container;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * The maker's nested scroll view: a plain NestedScrollView.
 */
public class StkNestedScrollView extends NestedScrollView {
    public StkNestedScrollView(Context context) {
        super(context);
    }

    public StkNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
