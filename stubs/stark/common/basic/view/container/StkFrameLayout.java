// Stand-in for the maker's framework (not served): stark.common.basic.view.container.StkFrameLayout.
package stark.common.basic.view.container;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.FrameLayout;

/**
 * The maker's frame layout: a plain FrameLayout.
 */
public class StkFrameLayout extends FrameLayout {
    public StkFrameLayout(Context context) {
        super(context);
    }

    public StkFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
