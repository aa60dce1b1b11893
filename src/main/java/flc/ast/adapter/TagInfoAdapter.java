/*
 * Shows each tag string as a row's text. RecentAdapter and ShowAllFileAdapter create one of these
 * for every bound row that has tags, after filtering those tags.
 */
package flc.ast.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import flc.ast.databinding.ItemTagInfoStyleBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.adapter.BaseDBRVAdapter;

public class TagInfoAdapter extends BaseDBRVAdapter<String, ItemTagInfoStyleBinding> {
    public TagInfoAdapter() {
        super(R.layout.item_tag_info_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemTagInfoStyleBinding> holder, String s) {
        super.convert(holder, s);
        ItemTagInfoStyleBinding dataBinding = holder.getDataBinding();
        dataBinding.a.setText(s);
    }
}
