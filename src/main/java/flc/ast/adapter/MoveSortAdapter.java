/*
 * Shows pages in a sortable list: each row loads its image with Glide, labels it with its 1-based
 * position and always shows the vMove view.
 */
package flc.ast.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import flc.ast.databinding.ItemRvMoveSortStyleBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.adapter.BaseDBRVAdapter;

public class MoveSortAdapter extends BaseDBRVAdapter<String, ItemRvMoveSortStyleBinding> {

    public MoveSortAdapter() {
        super(R.layout.item_rv_move_sort_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvMoveSortStyleBinding> helper, String item) {
        super.convert(helper, item);
        ItemRvMoveSortStyleBinding dataBinding = helper.getDataBinding();
        // The number comes from the adapter position at bind time, so after rows are moved they
        // must be rebound for the labels to renumber.
        dataBinding.tvIndex.setText((helper.getAdapterPosition() + 1) + "");
        dataBinding.vMove.setVisibility(View.VISIBLE);
        Glide.with(getContext()).load(item).into(dataBinding.ivImage);
    }
}
