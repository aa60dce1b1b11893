// Stand-in for the maker's framework (not served): stark.common.basic.adaptermutil.StkProviderMultiAdapter.
package stark.common.basic.adaptermutil;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;

import java.util.List;

/**
 * A BaseRecyclerViewAdapterHelper provider adapter whose rows all come from the first item provider
 * added. A list that has no layout manager yet gets a grid of the given span count (or a vertical
 * list for one column).
 */
public abstract class StkProviderMultiAdapter<T> extends BaseProviderMultiAdapter<T> {
    private final int mSpanCount;
    private int mItemType;
    private boolean mHasProvider;

    public StkProviderMultiAdapter() {
        this(1);
    }

    public StkProviderMultiAdapter(int spanCount) {
        super();
        mSpanCount = Math.max(1, spanCount);
    }

    @Override
    public void addItemProvider(@NonNull BaseItemProvider<T> provider) {
        if (!mHasProvider) {
            mHasProvider = true;
            mItemType = provider.getItemViewType();
        }
        super.addItemProvider(provider);
    }

    @Override
    protected int getItemType(@NonNull List<? extends T> data, int position) {
        return mItemType;
    }

    /** @return the adapter's items (every row is an item here: no headers or footers). */
    @NonNull
    public List<T> getValidData() {
        return getData();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(mSpanCount > 1
                    ? new GridLayoutManager(recyclerView.getContext(), mSpanCount)
                    : new LinearLayoutManager(recyclerView.getContext()));
        }
        super.onAttachedToRecyclerView(recyclerView);
    }
}
