/*
 * A RecyclerView subclass that adds no behaviour; each constructor passes its arguments straight
 * to RecyclerView.
 */
package flc.ast.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of the scan history. A plain RecyclerView: each row shows its delete button itself.
 */
public class SlideRecyclerView extends RecyclerView {

    public SlideRecyclerView(@NonNull Context context) {
        super(context);
    }

    public SlideRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Layout inflation uses the two-argument form; this one also passes defStyle through
     * unchanged.
     */
    public SlideRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
