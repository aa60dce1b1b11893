/*
 * Binds folder entries to list rows. The folder whose name equals the privacy-folder string shows
 * only its title and a tips text. Any other folder shows its name, its last-modified date as
 * yyyy/MM/dd, and a file count worked out by scanning every bean in CopiedFileStore.
 */
package flc.ast.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import util.DateFormatUtil;
import util.FileUtil2;

import flc.ast.bean.ScanFileBean;
import flc.ast.databinding.ItemRvShowFolderStyleBinding;

import gzry.qnsmj.juhns.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import collection.CollectionUtil;

import stark.common.basic.adapter.BaseDBRVAdapter;

import x5.CopiedFileStore;

public class ShowFolderAdapter extends BaseDBRVAdapter<ScanFileBean, ItemRvShowFolderStyleBinding> {
    public ShowFolderAdapter() {
        super(R.layout.item_rv_show_folder_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvShowFolderStyleBinding> holder, ScanFileBean scanFileBean) {
        super.convert(holder, scanFileBean);
        ItemRvShowFolderStyleBinding dataBinding = holder.getDataBinding();
        // The privacy row sets neither a date nor a count.
        if (scanFileBean.getFolderName().equals(getContext().getString(R.string.privacy_folder_title))){
            dataBinding.e.setText(getContext().getResources().getString(R.string.privacy_folder_title));
            dataBinding.d.setText(getContext().getResources().getString(R.string.privacy_desc_tips));
            dataBinding.d.setVisibility(View.VISIBLE);
            dataBinding.a.setVisibility(View.GONE);
        } else {
            dataBinding.e.setText(scanFileBean.getFolderName());
            dataBinding.d.setVisibility(View.GONE);
            dataBinding.a.setVisibility(View.VISIBLE);
            dataBinding.c.setText(DateFormatUtil.formatMillis(FileUtil2.getLastModified(scanFileBean.getFilePath()), "yyyy/MM/dd"));
            // The count is worked out again on every bind by walking the whole stored list, then
            // turned into text by appending an empty string.
            dataBinding.b.setText(new StringBuilder().append(getDirCount(scanFileBean.getFolderName())).append("").toString());
        }
    }

    // Counts the distinct stored files that belong to the given folder
    private int getDirCount(String folderName) {
        List<ScanFileBean> list = CopiedFileStore.getInstance().getCollectList();
        List<ScanFileBean> mList = new ArrayList<>();
        for (ScanFileBean bean : list) {
            // Beans with a null or empty folder name are skipped, so they count toward no folder.
            if (!TextUtils.isEmpty(bean.getFolderName())) {
                if (bean.getFolderName().equals(folderName)) {
                    mList.add(bean);
                }
            }
        }

        // Duplicates are dropped through ScanFileBean's own equals and hashCode. For example,
        // three matching beans, two of them equal, give 2; no match gives 0.
        return CollectionUtil.isEmpty(mList) ? 0 : new ArrayList<>(new HashSet<>(mList)).size();
    }
}
