/*
 * Binds scanned files and folders to cards in one list. Each row is either a directory that opens
 * as a detail view, a plain folder or a single file, and the layout's fileContainer and
 * folderContainer are switched to match. Folder counts come from the shared CopiedFileStore and
 * tags are filtered against the saved tags in TagCache, so rows show whatever those stores hold at
 * the moment they are bound.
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
import flc.ast.databinding.ItemRvAllFileStyleBinding;

import gzry.qnsmj.juhns.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import collection.CollectionUtil;

import stark.common.basic.adapter.BaseDBRVAdapter;
import stark.common.basic.utils.MimeUtils;

import x5.CopiedFileStore;
import store.TagCache;

public class AllFolderAdapter extends BaseDBRVAdapter<ScanFileBean, ItemRvAllFileStyleBinding> {

    /**
     * Replaced by a new TagInfoAdapter whenever a row with tags is bound, so it refers to the tag
     * list of the row bound most recently.
     */
    public TagInfoAdapter tagAdapter;

    public AllFolderAdapter() {
        super(R.layout.item_rv_all_file_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvAllFileStyleBinding> helper, ScanFileBean item) {
        super.convert(helper, item);
        ItemRvAllFileStyleBinding dataBinding = helper.getDataBinding();

        boolean isFolder = FileUtil2.isDir(item.getFilePath());
        // A directory whose bean allows detail is drawn as a file card showing its first listed
        // file, or the directory path itself when that list is empty, with a count of its listed
        // files.
        if (isFolder) {
            if (item.isCanDetail()) {
                if (CollectionUtil.isEmpty(item.getmFilePaths())) {
                    Glide.with(getContext()).load(item.getFilePath()).into(dataBinding.ivImage);
                } else {
                    Glide.with(getContext()).load(item.getmFilePaths().get(0)).into(dataBinding.ivImage);
                }
                dataBinding.tvCount.setVisibility(View.VISIBLE);
                dataBinding.tvCount.setText(item.getmFilePaths().size() + "");
                dataBinding.tvFileName.setText(item.getFileName());
                dataBinding.tvFileName.setSelected(true);
                dataBinding.fileContainer.setVisibility(View.VISIBLE);
                dataBinding.folderContainer.setVisibility(View.GONE);
            } else {
                // Other directories use the folder card with name, last-modified date and a count
                // of stored files whose folder name equals this bean's folder name.
                dataBinding.fileContainer.setVisibility(View.GONE);
                dataBinding.folderContainer.setVisibility(View.VISIBLE);
                dataBinding.tvFolderName.setText(item.getFileName());
                dataBinding.tvFolderDate.setText(DateFormatUtil.formatMillis(FileUtil2.getLastModified(item.getFilePath()), "yyyy/MM/dd"));
                dataBinding.tvFolderCount.setText(getFolderFileCount(item.getFolderName()) + "");
                dataBinding.folderExtra.setVisibility(View.GONE);
            }
        } else {
            dataBinding.fileContainer.setVisibility(View.VISIBLE);
            dataBinding.folderContainer.setVisibility(View.GONE);

            // Images show their own thumbnail and a count of 1; other files hide the count with
            // INVISIBLE so the card keeps its layout.
            if (MimeUtils.isImgMimeType(item.getFilePath())) {
                Glide.with(getContext()).load(item.getFilePath()).into(dataBinding.ivImage);
                dataBinding.tvCount.setVisibility(View.VISIBLE);
                dataBinding.tvCount.setText("1");
            } else {
                dataBinding.tvCount.setVisibility(View.INVISIBLE);
                // Pick the icon by file extension
                String filePath = item.getFilePath();
                // Example: "/docs/plan.xlsx" yields ".xlsx" and R.drawable.axls2; matching is
                // case-sensitive apart from ".PDF", so ".DOC" gets the default
                // R.drawable.awenjianjia.
                int dotIndex = filePath.lastIndexOf(".");
                String suffix = dotIndex < 0 ? "" : filePath.substring(dotIndex);
                dataBinding.ivImage.setImageResource(!suffix.equals(".pdf") && !suffix.equals(".PDF")
                        ? !suffix.equals(".ppt") && !suffix.equals(".pptx")
                        ? !suffix.equals(".doc") && !suffix.equals(".docx")
                        ? !suffix.equals(".xls") && !suffix.equals(".xlsx") ? R.drawable.awenjianjia : R.drawable.axls2
                        : R.drawable.aword1 : R.drawable.appt2 : R.drawable.apdf);
            }
            dataBinding.tvFileName.setText(item.getFileName());
            dataBinding.tvFileName.setSelected(true);
        }
        // Tag rows get a fresh horizontal list and adapter on each bind, since the row view may be
        // reused from another item.
        if (!CollectionUtil.isEmpty(item.getFileTags())) {
            dataBinding.rvTags.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            tagAdapter = new TagInfoAdapter();
            dataBinding.rvTags.setAdapter(tagAdapter);
            List<String> list = new ArrayList<>();
            // Show only the file's tags that are still in the saved tag list
            Set<Object> savedTags = new HashSet<>(TagCache.getInstance().getCollectList());
            List<String> fileTags = item.getFileTags();
            List<String> existingTags = new ArrayList<>();
            for (String tag : fileTags) {
                if (savedTags.contains(tag)) {
                    existingTags.add(tag);
                }
            }
            list.addAll(existingTags);
            tagAdapter.setList(list);
            dataBinding.rvTags.setVisibility(View.VISIBLE);
        } else {
            dataBinding.rvTags.setVisibility(View.GONE);
        }

        // Runs for every kind of row: last-modified date, three spaces, then the size text from
        // FileUtil2.
        dataBinding.tvInfo.setText(DateFormatUtil.formatMillis(FileUtil2.getLastModified(item.getFilePath()), "yyyy/MM/dd") + "   " + FileUtil2.getSize(item.getFilePath()));
    }

    /**
     * Counts stored entries whose folder name equals the given name, skipping entries with a null
     * or empty name; entries equal under ScanFileBean's equals and hashCode count once, so three
     * matches of which two are equal yield 2.
     */
    private int getFolderFileCount(String folderPath) {
        List<ScanFileBean> list = new ArrayList<>();
        for (ScanFileBean fileManagerInfo : CopiedFileStore.getInstance().getCollectList()) {
            if (!TextUtils.isEmpty(fileManagerInfo.getFolderName())) {
                if (fileManagerInfo.getFolderName().equals(folderPath)) {
                    list.add(fileManagerInfo);
                }
            }
        }
        if (!CollectionUtil.isEmpty(list)) {
            Set<ScanFileBean> hashSet = new HashSet<>(list);
            return new ArrayList<>(hashSet).size();
        }
        return 0;
    }
}
