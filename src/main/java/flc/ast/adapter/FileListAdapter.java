/*
 * Lists classified documents with name, date and size text, an icon chosen from the path's
 * extension, and a selection mark that follows the item's selected flag.
 */
package flc.ast.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import flc.ast.databinding.ItemRvFileClassifyListStyleBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.adapter.BaseDBRVAdapter;

import model.FileClassifyItem;

public class FileListAdapter extends BaseDBRVAdapter<FileClassifyItem, ItemRvFileClassifyListStyleBinding> {

    public FileListAdapter() {
        super(R.layout.item_rv_file_classify_list_style, 0);
    }


    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvFileClassifyListStyleBinding> helper, FileClassifyItem item) {
        super.convert(helper, item);
        ItemRvFileClassifyListStyleBinding dataBinding = helper.getDataBinding();
        dataBinding.tvName.setText(item.name);
        dataBinding.tvInfo.setText(item.date + "    " + item.size);
        // Pick the icon by file extension
        String path = item.path;
        // The suffix runs from the last dot of the whole path, dot included; with no dot it is
        // empty and matches nothing.
        int dotIndex = path.lastIndexOf(".");
        String suffix = dotIndex < 0 ? "" : path.substring(dotIndex);
        // Matching is case-sensitive except for PDF: "a.PDF" gets the PDF icon, but "a.DOCX" falls
        // through every test to the default R.drawable.awenjianjia.
        dataBinding.ivIcon.setImageResource(!suffix.equals(".pdf") && !suffix.equals(".PDF")
                ? !suffix.equals(".ppt") && !suffix.equals(".pptx")
                ? !suffix.equals(".doc") && !suffix.equals(".docx")
                ? !suffix.equals(".xls") && !suffix.equals(".xlsx") ? R.drawable.awenjianjia : R.drawable.axls2
                : R.drawable.aword1 : R.drawable.appt2 : R.drawable.apdf);
        dataBinding.ivSelect.setSelected(item.selected);
    }
}
