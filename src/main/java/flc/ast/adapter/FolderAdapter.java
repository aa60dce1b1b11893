/*
 * Lists folders in the same row layout as the document list: each row shows the bean's folder
 * name, its creation time as yyyy/MM/dd, the size of its file path and a fixed folder icon.
 */
package flc.ast.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import util.DateFormatUtil;
import util.FileUtil2;

import flc.ast.bean.ScanFileBean;
import flc.ast.databinding.ItemRvFileClassifyListStyleBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.adapter.BaseDBRVAdapter;

public class FolderAdapter extends BaseDBRVAdapter<ScanFileBean, ItemRvFileClassifyListStyleBinding> {

    public FolderAdapter() {
        super(R.layout.item_rv_file_classify_list_style, 0);
    }


    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvFileClassifyListStyleBinding> helper, ScanFileBean item) {
        super.convert(helper, item);
        ItemRvFileClassifyListStyleBinding dataBinding = helper.getDataBinding();
        dataBinding.tvName.setText(item.getFolderName());
        // The date comes from the bean's stored creation time, not from the file system, while the
        // size is read from the path on each bind.
        dataBinding.tvInfo.setText(DateFormatUtil.formatMillis(item.getCreateTime(), "yyyy/MM/dd") + "    " + FileUtil2.getSize(item.getFilePath()));
        dataBinding.ivIcon.setImageResource(R.drawable.awenjianjia);
    }
}
