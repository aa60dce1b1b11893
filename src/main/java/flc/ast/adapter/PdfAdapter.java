/*
 * Fills each list row from a MediaInfo path. FileUtil2 supplies the file name, the last-modified
 * date (shown as yyyy-MM-dd) and the size, and the item's selected flag sets the selected state of
 * one view.
 */
package flc.ast.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import util.DateFormatUtil;
import util.FileUtil2;

import flc.ast.databinding.ItemRvPdfStyleBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.adapter.BaseDBRVAdapter;
import stark.common.basic.media.MediaInfo;

public class PdfAdapter extends BaseDBRVAdapter<MediaInfo, ItemRvPdfStyleBinding> {
    public PdfAdapter() {
        super(R.layout.item_rv_pdf_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvPdfStyleBinding> holder, MediaInfo mediaInfo) {
        super.convert(holder, mediaInfo);
        ItemRvPdfStyleBinding dataBinding = holder.getDataBinding();
        dataBinding.c.setText(FileUtil2.getFileName(mediaInfo.getPath()));
        dataBinding.b.setText(DateFormatUtil.formatMillis(FileUtil2.getLastModified(mediaInfo.getPath()), "yyyy-MM-dd"));
        dataBinding.d.setText(FileUtil2.getSize(mediaInfo.getPath()));
        // Selection is read from the item only while binding, so a change to the MediaInfo shows
        // only after that row is bound again.
        dataBinding.a.setSelected(mediaInfo.isSelected());
    }
}
