// Stand-in for the maker's framework (not served): stark.common.basic.view.container.StkRecycleView.
package stark.common.basic.view.container;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The maker's recycler view: a plain RecyclerView.
 */
public class StkRecycleView extends RecyclerView {
    public StkRecycleView(Context context) {
        super(context);
    }

    public StkRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
