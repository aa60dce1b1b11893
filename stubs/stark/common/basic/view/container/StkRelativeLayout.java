// Stand-in for the maker's framework (not served): stark.common.basic.view.container.StkRelativeLayout.
package stark.common.basic.view.container;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.RelativeLayout;

/**
 * The maker's relative layout: a plain RelativeLayout.
 */
public class StkRelativeLayout extends RelativeLayout {
    public StkRelativeLayout(Context context) {
        super(context);
    }

    public StkRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
