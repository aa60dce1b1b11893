/*
 * Binds scanned files and folders to list rows. Each row gets a thumbnail or a type icon with a
 * count, then the name, a line with timestamp and size, and a horizontal list of tags. The tags
 * are the item's own, filtered against the saved list in TagCache, and handed to a new
 * TagInfoAdapter.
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
import flc.ast.databinding.ItemRvRecentStyleBinding;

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

public class RecentAdapter extends BaseDBRVAdapter<ScanFileBean, ItemRvRecentStyleBinding> {
    /**
     * Replaced on every bind of a row that has tags, so it refers only to the adapter of the last
     * such row.
     */
    public TagInfoAdapter tagInfoAdapter;

    public RecentAdapter() {
        super(R.layout.item_rv_recent_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvRecentStyleBinding> holder, ScanFileBean scanFileBean) {
        super.convert(holder, scanFileBean);
        ItemRvRecentStyleBinding dataBinding = holder.getDataBinding();
        if (FileUtil2.isDir(scanFileBean.getFilePath())) {//文件夹
            // A folder with an empty path list gets no thumbnail, and its count is not touched.
            if (!CollectionUtil.isEmpty(scanFileBean.getmFilePaths())) {
                // The folder's first file path serves as its thumbnail, and the count shown is the
                // number of paths.
                Glide.with(getContext()).load(scanFileBean.getmFilePaths().get(0)).into(dataBinding.a);
                dataBinding.d.setVisibility(View.VISIBLE);
                dataBinding.d.setText(scanFileBean.getmFilePaths().size() + "");
            }
        } else {
            if (!TextUtils.isEmpty(scanFileBean.getFilePath()) && MimeUtils.isImgMimeType(scanFileBean.getFilePath())) {//图片
                Glide.with(getContext()).load(scanFileBean.getFilePath()).into(dataBinding.a);
                dataBinding.d.setVisibility(View.VISIBLE);
                dataBinding.d.setText("1");
            } else {//其他文件
                dataBinding.d.setVisibility(View.INVISIBLE);
                // The suffix runs from the last dot. With no dot, lastIndexOf gives -1, Math.max
                // turns it into 0, and the whole path becomes the suffix, so it matches nothing
                // and gets the default icon. Matching is case-sensitive: "a.DOCX" also gets the
                // default, and only pdf has an upper-case form.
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
        dataBinding.e.setText(scanFileBean.getFileName());
        dataBinding.e.setSelected(true);
        // The date comes from the last-modified millis as yyyy-MM-dd HH:mm:ss, followed by three
        // spaces and the size text.
        dataBinding.c.setText(DateFormatUtil.getFormat("yyyy-MM-dd HH:mm:ss").format(new Date(FileUtil2.getLastModified(scanFileBean.getFilePath()))) + "   " + FileUtil2.getSize(scanFileBean.getFilePath()));
        if (!CollectionUtil.isEmpty(scanFileBean.getFileTags())) {
            dataBinding.b.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            tagInfoAdapter = new TagInfoAdapter();
            dataBinding.b.setAdapter(tagInfoAdapter);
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
            dataBinding.b.setVisibility(View.VISIBLE);
        } else {
            dataBinding.b.setVisibility(View.GONE);
        }
    }
}
