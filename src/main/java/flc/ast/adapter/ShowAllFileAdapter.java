/*
 * Binds scanned files and folders to selectable list rows. Each row shows a thumbnail or type icon
 * with a count, the name, a line with date and size, a horizontal tag list filtered against the
 * saved tags in TagCache, and the item's selected flag. The rules for each item match
 * RecentAdapter's; only the layout differs.
 */
package flc.ast.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import util.DateFormatUtil;
import util.FileUtil2;

import flc.ast.bean.ScanFileBean;
import flc.ast.databinding.ItemRvShowAllFileStyleBinding;

import gzry.qnsmj.juhns.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import collection.CollectionUtil;

import stark.common.basic.adapter.BaseDBRVAdapter;
import stark.common.basic.utils.MimeUtils;

import store.TagCache;

public class ShowAllFileAdapter extends BaseDBRVAdapter<ScanFileBean, ItemRvShowAllFileStyleBinding> {
    /**
     * Replaced on every bind of a row that has tags, so it holds only the adapter of the last such
     * row.
     */
    public TagInfoAdapter tagInfoAdapter;

    public ShowAllFileAdapter() {
        super(R.layout.item_rv_show_all_file_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvShowAllFileStyleBinding> holder, ScanFileBean scanFileBean) {
        super.convert(holder, scanFileBean);
        ItemRvShowAllFileStyleBinding dataBinding = holder.getDataBinding();
        if (FileUtil2.isDir(scanFileBean.getFilePath())) {//文件夹
            // For a folder, the first path is the thumbnail and the number of paths is the count.
            // An empty list sets neither.
            if (!CollectionUtil.isEmpty(scanFileBean.getmFilePaths())) {
                Glide.with(getContext()).load(scanFileBean.getmFilePaths().get(0)).into(dataBinding.a);
                dataBinding.e.setVisibility(View.VISIBLE);
                dataBinding.e.setText(scanFileBean.getmFilePaths().size() + "");
            }
        } else {
            if (!TextUtils.isEmpty(scanFileBean.getFilePath()) && MimeUtils.isImgMimeType(scanFileBean.getFilePath())) {//图片
                Glide.with(getContext()).load(scanFileBean.getFilePath()).into(dataBinding.a);
                dataBinding.e.setVisibility(View.VISIBLE);
                // A single image is its own thumbnail and counts as "1".
                dataBinding.e.setText("1");
            } else {//其他文件
                dataBinding.e.setVisibility(View.INVISIBLE);
                // For example, "/x/report.final.PDF" gives ".PDF" and the PDF icon, but
                // "/x/sheet.XLSX" gives ".XLSX" and the default icon, because only pdf is matched
                // in both cases. A path with no dot becomes its own suffix through Math.max(0, -1)
                // = 0 and also gets the default icon.
                String suffix = scanFileBean.getFilePath().substring(Math.max(0, scanFileBean.getFilePath().lastIndexOf(".")));
                if (suffix.equals(".pdf") || suffix.equals(".PDF")) {
                    dataBinding.a.setImageResource(R.drawable.apdf);
                } else if (suffix.equals(".ppt") || suffix.equals(".pptx")) {
                    dataBinding.a.setImageResource(R.drawable.appt2);
                } else if (suffix.equals(".doc") || suffix.equals(".docx")) {
                    dataBinding.a.setImageResource(R.drawable.aword1);
                } else if (suffix.equals(".xls") || suffix.equals(".xlsx")) {
                    dataBinding.a.setImageResource(R.drawable.axls2);
                } else {
                    dataBinding.a.setImageResource(R.drawable.awenjianjia);
                }
            }
        }
        dataBinding.f.setText(scanFileBean.getFileName());
        dataBinding.f.setSelected(true);
        // The date is formatted as yyyy-MM-dd HH:mm:ss from the last-modified millis, then
        // followed by three spaces and the size text.
        dataBinding.d.setText(DateFormatUtil.getFormat("yyyy-MM-dd HH:mm:ss").format(new Date(FileUtil2.getLastModified(scanFileBean.getFilePath()))) + "   " + FileUtil2.getSize(scanFileBean.getFilePath()));
        if (!CollectionUtil.isEmpty(scanFileBean.getFileTags())) {
            dataBinding.c.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            tagInfoAdapter = new TagInfoAdapter();
            dataBinding.c.setAdapter(tagInfoAdapter);
            List<String> tagData = new ArrayList<>();
            List<String> collectList = TagCache.getInstance().getCollectList();
            List<String> fileTags = scanFileBean.getFileTags();
            // Show only the file's tags that still exist in the saved tag list
            Set<String> set = new HashSet<>(collectList);
            List<String> newList = new ArrayList<>();
            for (String element : fileTags) {
                if (set.contains(element)) {
                    newList.add(element);
                }
            }
            tagData.addAll(newList);
            tagInfoAdapter.setList(tagData);
            dataBinding.c.setVisibility(View.VISIBLE);
        } else {
            dataBinding.c.setVisibility(View.GONE);
        }
        // Selection is read from the bean on each bind, so a change shows only after the row is
        // bound again.
        dataBinding.b.setSelected(scanFileBean.isSelected());
    }
}
