/*
 * Data-binding adapter that puts each string item into the shotText view of its item_shot row.
 */
package flc.ast.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import flc.ast.databinding.ItemShotBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.adapter.BaseDBRVAdapter;

public class ShotAdapter extends BaseDBRVAdapter<String, ItemShotBinding> {

    public ShotAdapter() {
        super(R.layout.item_shot, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemShotBinding> holder, String item) {
        ItemShotBinding dataBinding = (ItemShotBinding) holder.getDataBinding();
        String word = (String) item;
        // The text is set after the base class's convert, so the item string is what the row ends
        // up showing.
        super.convert(holder, word);
        dataBinding.shotText.setText(word);
    }
}
