/*
 * Shows each tag string as the text of one row in item_show_tag_style. Nothing besides the string
 * is bound.
 */
package flc.ast.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import flc.ast.databinding.ItemShowTagStyleBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.adapter.BaseDBRVAdapter;

public class ShowTagAdapter extends BaseDBRVAdapter<String, ItemShowTagStyleBinding> {
    public ShowTagAdapter() {
        super(R.layout.item_show_tag_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemShowTagStyleBinding> holder, String s) {
        super.convert(holder, s);
        ItemShowTagStyleBinding dataBinding = holder.getDataBinding();
        dataBinding.a.setText(s);
    }
}
