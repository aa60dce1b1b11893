/*
 * Lists card labels as text and gives the label at selectedPosition the highlight background color
 * while every other label gets the other color.
 */
package flc.ast.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import flc.ast.databinding.ItemRvCardStyleBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.adapter.BaseDBRVAdapter;

public class CardAdapter extends BaseDBRVAdapter<String, ItemRvCardStyleBinding> {

    /**
     * Defaults to 0, so the first card starts highlighted; rows reflect a change only once
     * rebound.
     */
    public int selectedPosition;

    public CardAdapter() {
        super(R.layout.item_rv_card_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvCardStyleBinding> helper, String item) {
        super.convert(helper, item);
        ItemRvCardStyleBinding dataBinding = helper.getDataBinding();
        dataBinding.tvCard.setText(item);
        dataBinding.tvCard.setBackgroundColor(selectedPosition == helper.getAdapterPosition() ? Color.parseColor("#FF4489FC") : Color.parseColor("#4DFFFFFF"));
    }
}
