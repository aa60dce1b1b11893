// Stand-in for BannerViewPager (com.github.zhpanvip:bannerviewpager, not served): BaseBannerAdapter.
package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the banner's pages: one page a data item, inflated from {@link #getLayoutId(int)} and
 * filled by {@link #bindData}.
 */
public abstract class BaseBannerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    protected List<T> mList = new ArrayList<>();

    protected abstract void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize);

    public abstract int getLayoutId(int viewType);

    @NonNull
    @Override
    public BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        // ViewPager2 needs every page to fill it.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BaseViewHolder<>(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {
        bindData(holder, mList.get(position), position, mList.size());
    }

    @Override
    public int getItemCount() {
        // The count is the plain data size here, whereas the library's adapter reports a far
        // larger count while looping so that the pages repeat.
        return mList.size();
    }

    public List<T> getData() {
        return mList;
    }

    void setData(List<T> list) {
        mList = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }
}
