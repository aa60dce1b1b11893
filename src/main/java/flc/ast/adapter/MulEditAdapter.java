/*
 * Shows the pages of a multi-page edit as a numbered strip of images loaded from path strings,
 * where the public currentPosition and checked fields, set by the caller, decide which of two
 * marker views each row shows.
 */
package flc.ast.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import flc.ast.databinding.ItemRvMulScanStyleBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.adapter.BaseDBRVAdapter;

public class MulEditAdapter extends BaseDBRVAdapter<String, ItemRvMulScanStyleBinding> {

    /**
     * Both fields are read only while binding, so after changing them the caller must rebind the
     * affected rows.
     */
    public boolean checked;
    public int currentPosition;

    public MulEditAdapter() {
        super(R.layout.item_rv_mul_scan_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvMulScanStyleBinding> helper, String item) {
        super.convert(helper, item);
        ItemRvMulScanStyleBinding dataBinding = helper.getDataBinding();
        dataBinding.tvIndex.setText((helper.getAdapterPosition() + 1) + "");
        // Three cases: the current row with checked set hides both markers, the current row
        // otherwise shows vCurrent, and every other row shows vNormal.
        if (currentPosition == helper.getAdapterPosition()) {
            if (checked) {
                dataBinding.vNormal.setVisibility(View.GONE);
                dataBinding.vCurrent.setVisibility(View.GONE);
            } else {
                dataBinding.vNormal.setVisibility(View.GONE);
                dataBinding.vCurrent.setVisibility(View.VISIBLE);
            }
        } else {
            dataBinding.vNormal.setVisibility(View.VISIBLE);
            dataBinding.vCurrent.setVisibility(View.GONE);
        }
        // Every row loads its item, so the add tile's empty item clears a picture that a reused
        // row still shows.
        Glide.with(getContext()).load(item).into(dataBinding.ivImage);
    }
}
