/*
 * Shows image filter choices with a name and an icon loaded by Glide, and marks the one at
 * selectedPosition with the vSelect overlay.
 */
package flc.ast.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.stark.imgedit.model.FuncBean;

import flc.ast.databinding.ItemRvImgFilterStyleBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.adapter.BaseDBRVAdapter;

public class ImgFilterAdapter extends BaseDBRVAdapter<FuncBean, ItemRvImgFilterStyleBinding> {

    /**
     * Starts at -1, which no bound row's position matches since positions start at 0, so nothing
     * is marked until the caller picks a filter and rebinds.
     */
    public int selectedPosition = -1;

    public ImgFilterAdapter() {
        super(R.layout.item_rv_img_filter_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvImgFilterStyleBinding> helper, FuncBean item) {
        super.convert(helper, item);
        ItemRvImgFilterStyleBinding dataBinding = helper.getDataBinding();
        dataBinding.tvName.setText(item.getName());
        Glide.with(getContext()).load(item.getIcon()).into(dataBinding.ivIcon);
        dataBinding.vSelect.setVisibility(selectedPosition == helper.getAdapterPosition() ? View.VISIBLE : View.GONE);
    }
}
