/*
 * Lists files with a selection mark: each row shows the file name cut from the bean's path, its
 * creation date and size, and an icon whose selected state mirrors the bean's selected flag.
 */
package flc.ast.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import util.FileUtil2;

import flc.ast.bean.FileBean;
import flc.ast.databinding.ItemRvFileStyleBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.adapter.BaseDBRVAdapter;

public class FileAdapter extends BaseDBRVAdapter<FileBean, ItemRvFileStyleBinding> {

    public FileAdapter() {
        super(R.layout.item_rv_file_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvFileStyleBinding> helper, FileBean item) {
        super.convert(helper, item);
        ItemRvFileStyleBinding dataBinding = helper.getDataBinding();
        dataBinding.ivSelect.setSelected(item.isSelected());
        dataBinding.tvName.setText(FileUtil2.getFileName(item.getFilePath()));
        // Date and size are shown exactly as the bean stores them, joined by two spaces; no
        // formatting happens here.
        dataBinding.tvInfo.setText(item.getCreateDate() + "  " + item.getFileSize());
    }
}
