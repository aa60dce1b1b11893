/*
 * Paints each color swatch from its integer color by tinting the view's GradientDrawable
 * background, and marks the swatch at selectedPosition with a visible vSelected overlay.
 */
package flc.ast.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import flc.ast.databinding.ItemRvBgColorStyleBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.adapter.BaseDBRVAdapter;

public class BgColorAdapter extends BaseDBRVAdapter<Integer, ItemRvBgColorStyleBinding> {

    /**
     * Starts at 4, so the fifth swatch is marked until the caller changes it and rebinds.
     */
    public int selectedPosition = 4;

    public BgColorAdapter() {
        super(R.layout.item_rv_bg_color_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvBgColorStyleBinding> helper, Integer item) {
        super.convert(helper, item);
        ItemRvBgColorStyleBinding dataBinding = helper.getDataBinding();
        int position = helper.getAdapterPosition();
        GradientDrawable gradientDrawable = (GradientDrawable) dataBinding.vColor.getBackground();
        gradientDrawable.setColor(item);
        // Only the first swatch gets a 1-pixel outline; the others reset the stroke to width 0
        // because a reused view's drawable may still carry it.
        if (position == 0) {
            gradientDrawable.setStroke(1, Color.parseColor("#EEEEEE"));
        } else {
            gradientDrawable.setStroke(0, 0);
        }
        dataBinding.vSelected.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
    }
}
