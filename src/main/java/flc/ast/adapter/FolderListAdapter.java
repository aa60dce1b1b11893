/*
 * Lists folders with their name, last-modified date and a count of the entries inside, all read
 * from the file system each time a row is bound.
 */
package flc.ast.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import util.DateFormatUtil;
import util.FileUtil2;
import util.ListFileFilter;

import flc.ast.bean.FileBean;
import flc.ast.databinding.ItemRvFolderListStyleBinding;

import gzry.qnsmj.juhns.R;

import java.util.ArrayList;

import stark.common.basic.adapter.BaseDBRVAdapter;

public class FolderListAdapter extends BaseDBRVAdapter<FileBean, ItemRvFolderListStyleBinding> {

    public FolderListAdapter() {
        super(R.layout.item_rv_folder_list_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvFolderListStyleBinding> helper, FileBean item) {
        super.convert(helper, item);
        ItemRvFolderListStyleBinding dataBinding = helper.getDataBinding();

        dataBinding.tvName.setText(FileUtil2.getFileName(item.getFilePath()));
        dataBinding.tvDate.setText(DateFormatUtil.formatMillis(FileUtil2.getLastModified(item.getFilePath()), "yyyy/MM/dd"));
        // The count is the size of what FileUtil2.listFilesInDirWithFilter returns for the folder
        // with ListFileFilter, and the cast needs that result to be an ArrayList.
        dataBinding.tvCount.setText(((ArrayList) FileUtil2.listFilesInDirWithFilter(FileUtil2.getFileByPath(item.getFilePath()), new ListFileFilter(), false)).size() + "");
    }
}
