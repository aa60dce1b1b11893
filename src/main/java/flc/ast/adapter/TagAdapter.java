/*
 * Binds tag names to chips. Position 0 is a fixed entry that shows a different view and never
 * shows its string. Every other position shows its tag as a chip whose fill, stroke and text
 * colours are rebuilt on each bind, depending on whether it is selectedPosition.
 */
package flc.ast.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.builder.TextColorBuilder;

import util.SizeUtil;

import flc.ast.databinding.ItemRvTagStyleBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.adapter.BaseDBRVAdapter;

public class TagAdapter extends BaseDBRVAdapter<String, ItemRvTagStyleBinding> {
    public TagAdapter() {
        super(R.layout.item_rv_tag_style, 0);
    }

    /**
     * Starts at 0, which is the fixed entry, so no chip is highlighted until it is set to a later
     * position.
     */
    public int selectedPosition = 0;

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvTagStyleBinding> holder, String s) {
        super.convert(holder, s);
        ItemRvTagStyleBinding dataBinding = holder.getDataBinding();
        if (holder.getAdapterPosition() == 0) {
            dataBinding.b.setVisibility(View.GONE);
            dataBinding.a.setVisibility(View.VISIBLE);
        } else {
            dataBinding.b.setVisibility(View.VISIBLE);
            dataBinding.a.setVisibility(View.GONE);
            dataBinding.b.setText(s);
            if (selectedPosition == holder.getAdapterPosition()) {
                ShapeDrawableBuilder shapeBuilder = dataBinding.b.getShapeDrawableBuilder();
                // The selected chip takes #FF4489FC as its fill and #FFFFFFFF as its text colour,
                // the reverse of the pair used by unselected chips.
                shapeBuilder.setSolidColor(Color.parseColor("#FF4489FC"));
                shapeBuilder.intoBackground();
                TextColorBuilder textColorBuilder = dataBinding.b.getTextColorBuilder();
                textColorBuilder.setNormalTextColor(Color.parseColor("#FFFFFFFF"));
                textColorBuilder.intoTextView();
            } else {
                ShapeDrawableBuilder shapeBuilder = dataBinding.b.getShapeDrawableBuilder();
                shapeBuilder.setSolidColor(Color.parseColor("#FFFFFFFF"));
                shapeBuilder.setStrokeColor(Color.parseColor("#FF4489FC"));
                // The stroke width is 1 dp, turned into pixels for the screen density by SizeUtil.
                shapeBuilder.setStrokeWidth(SizeUtil.dp2px(1.0F));
                shapeBuilder.intoBackground();
                TextColorBuilder textColorBuilder = dataBinding.b.getTextColorBuilder();
                textColorBuilder.setNormalTextColor(Color.parseColor("#FF4489FC"));
                textColorBuilder.intoTextView();
            }
        }
    }
}
