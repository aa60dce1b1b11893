/*
 * Shows document page images in a list: each item is a path or URI string, and convert passes it
 * straight to Glide, which loads it into the row's ivImage; the row has no other content.
 */
package flc.ast.adapter;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import flc.ast.databinding.ItemRvDocDetailListStyleBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.adapter.BaseDBRVAdapter;

public class DocDetailAdapter extends BaseDBRVAdapter<String, ItemRvDocDetailListStyleBinding> {

    public DocDetailAdapter() {
        super(R.layout.item_rv_doc_detail_list_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvDocDetailListStyleBinding> helper, String item) {
        super.convert(helper, item);
        ItemRvDocDetailListStyleBinding dataBinding = helper.getDataBinding();
        Glide.with(getContext()).load(item).into(dataBinding.ivImage);
    }
}
