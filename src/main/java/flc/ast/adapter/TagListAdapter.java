/*
 * Binds a list of tag strings to rows of item_rv_tag_list_style, setting each row's text to its
 * own string and binding nothing else.
 */
package flc.ast.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import flc.ast.databinding.ItemRvTagListStyleBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.adapter.BaseDBRVAdapter;

public class TagListAdapter extends BaseDBRVAdapter<String, ItemRvTagListStyleBinding> {
    public TagListAdapter() {
        super(R.layout.item_rv_tag_list_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvTagListStyleBinding> holder, String s) {
        super.convert(holder, s);
        ItemRvTagListStyleBinding dataBinding = holder.getDataBinding();
        dataBinding.a.setText(s);
    }
}
