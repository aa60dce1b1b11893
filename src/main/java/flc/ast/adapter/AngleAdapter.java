/*
 * Shows a list of angle labels as text and highlights one of them by setting the selected state of
 * the label whose adapter position equals selectedPosition.
 */
package flc.ast.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import flc.ast.databinding.ItemRvAngleStyleBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.adapter.BaseDBRVAdapter;

public class AngleAdapter extends BaseDBRVAdapter<String, ItemRvAngleStyleBinding> {

    /**
     * Defaults to 0, so the first label starts highlighted; the caller must rebind rows after
     * changing it.
     */
    public int selectedPosition;

    public AngleAdapter() {
        super(R.layout.item_rv_angle_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvAngleStyleBinding> helper, String item) {
        super.convert(helper, item);
        ItemRvAngleStyleBinding dataBinding = helper.getDataBinding();
        dataBinding.tvAngle.setText(item);
        int layoutPosition = helper.getAdapterPosition();
        dataBinding.tvAngle.setSelected(selectedPosition == layoutPosition);
    }
}
