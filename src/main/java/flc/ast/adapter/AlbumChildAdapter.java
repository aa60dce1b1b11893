/*
 * Binds image or video paths to album grid cells: each cell loads its path into the cover with
 * Glide, and when the public showDuration flag is on it also labels the cell with the media's
 * duration as mm:ss.
 */
package flc.ast.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import util.DateFormatUtil;

import flc.ast.databinding.ItemRvAlbumChildStyleBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.adapter.BaseDBRVAdapter;
import stark.common.basic.utils.MediaUtil;

public class AlbumChildAdapter extends BaseDBRVAdapter<String, ItemRvAlbumChildStyleBinding> {

    /**
     * Read on every bind, so a change shows only on rows bound afterwards; the owner must refresh
     * the list after setting it.
     */
    public boolean showDuration;

    public AlbumChildAdapter() {
        super(R.layout.item_rv_album_child_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvAlbumChildStyleBinding> helper, String item) {
        super.convert(helper, item);
        ItemRvAlbumChildStyleBinding dataBinding = helper.getDataBinding();
        Glide.with(getContext()).load(item).into(dataBinding.ivAlbumCover);
        dataBinding.tvAlbumName.setText(showDuration ? DateFormatUtil.formatDuration(MediaUtil.getDuration(item), "mm:ss") : "0");
        dataBinding.tvAlbumName.setVisibility(showDuration ? View.VISIBLE : View.GONE);
    }
}
