/*
 * Renders a list of tag strings as pill-shaped labels. The row whose adapter position equals
 * selectedPosition gets a light fill, a blue outline and blue text. Every other row gets a flat
 * grey fill and grey text. Selection lives only in the public selectedPosition field, so a row's
 * style changes only when convert runs again for it.
 */
package flc.ast.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import flc.ast.databinding.ItemRvTagShowStyleBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.adapter.BaseDBRVAdapter;

public class TagShowAdapter extends BaseDBRVAdapter<String, ItemRvTagShowStyleBinding> {
    
    /**
     * Starts at -1, below the first adapter position 0, so no row at a valid position is
     * highlighted until this is set.
     */
    public int selectedPosition = -1;

    public TagShowAdapter() {
        super(R.layout.item_rv_tag_show_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvTagShowStyleBinding> holder, String s) {
        super.convert(holder, s);
        ItemRvTagShowStyleBinding dataBinding = holder.getDataBinding();
        dataBinding.nameText.setVisibility(View.VISIBLE);
        dataBinding.nameText.setText(s);
        // Both branches set the background and the text colour because row views are recycled.
        // Without the else branch, a reused view would keep the highlight of the row it showed
        // before.
        if (selectedPosition == holder.getAdapterPosition()) {
            dataBinding.nameText.getShapeDrawableBuilder()
                    .setSolidColor(Color.parseColor("#fff1f6fa"))
                    .setStrokeColor(Color.parseColor("#FF4489FC"))
                    .setStrokeWidth(1)
                    .intoBackground();
            dataBinding.nameText.getTextColorBuilder().setNormalTextColor(Color.parseColor("#FF4489FC")).intoTextView();
        } else {
            dataBinding.nameText.getShapeDrawableBuilder()
                    .setSolidColor(Color.parseColor("#FFF4F4F4"))
                    .setStrokeColor(Color.parseColor("#FFF4F4F4"))
                    .intoBackground();
            dataBinding.nameText.getTextColorBuilder().setNormalTextColor(Color.parseColor("#FF949494")).intoTextView();
        }
    }
}
