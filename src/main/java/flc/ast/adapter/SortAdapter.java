/*
 * Lists sort options as text rows and shows a marker on the row at selectedPosition only.
 */
package flc.ast.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import flc.ast.databinding.ItemRvSortStyleBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.adapter.BaseDBRVAdapter;

public class SortAdapter extends BaseDBRVAdapter<String, ItemRvSortStyleBinding> {
    public SortAdapter() {
        super(R.layout.item_rv_sort_style, 0);
    }

    /**
     * Starts at 0, so the first row is marked until it is changed. It is read only while binding,
     * so rows must be bound again after a change.
     */
    public int selectedPosition;

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvSortStyleBinding> holder, String s) {
        super.convert(holder, s);
        ItemRvSortStyleBinding dataBinding = holder.getDataBinding();
        dataBinding.b.setText(s);
        dataBinding.a.setVisibility(selectedPosition == holder.getAdapterPosition() ? View.VISIBLE : View.INVISIBLE);
    }
}
