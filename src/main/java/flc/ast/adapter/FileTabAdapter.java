/*
 * Draws a row of file category tabs where each bean's selected flag alone decides the look, so the
 * caller switches tabs by updating those flags and refreshing.
 */
package flc.ast.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import flc.ast.databinding.ItemRvTabStyleBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.adapter.BaseDBRVAdapter;

import model.FileTabBean;

public class FileTabAdapter extends BaseDBRVAdapter<FileTabBean, ItemRvTabStyleBinding> {

    public FileTabAdapter() {
        super(R.layout.item_rv_tab_style, 0);
    }


    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvTabStyleBinding> helper, FileTabBean item) {
        super.convert(helper, item);
        ItemRvTabStyleBinding dataBinding = helper.getDataBinding();
        dataBinding.tvTab.setText(item.name);

        // Selected tabs get the highlight text color and a visible indicator; others hide it as
        // INVISIBLE, not GONE, so it still reserves its space and the label does not shift.
        if (item.selected) {
            dataBinding.tvTab.setTextColor(Color.parseColor("#FF4489FC"));
            dataBinding.vIndicator.setVisibility(View.VISIBLE);
        } else {
            dataBinding.tvTab.setTextColor(Color.parseColor("#FFC1C1C1"));
            dataBinding.vIndicator.setVisibility(View.INVISIBLE);
        }
    }
}
