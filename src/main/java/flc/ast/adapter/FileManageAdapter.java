/*
 * Binds FileManageBean items into one row layout whose look depends on displayType, a single value
 * the caller sets for the whole adapter. Every row gets name, time and size text, plus a selector:
 * selectMode decides whether it shows, and the item decides whether it is checked. The switch then
 * chooses between a Glide-loaded preview of the file path and a fixed drawable icon. Each branch
 * toggles the preview image, the duration label and the icon view so only the matching ones show.
 * Because displayType applies to all rows, one adapter instance shows one kind of file at a time.
 */
package flc.ast.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import flc.ast.bean.FileManageBean;

import gzry.qnsmj.juhns.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;

import util.DateFormatUtil;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;
import stark.common.basic.view.RoundImageView;

public class FileManageAdapter extends StkProviderMultiAdapter<FileManageBean> {

    /**
     * Picks the switch branch in convert; values 1 to 5 each have a branch, and any other value
     * leaves the preview, duration and icon views as the recycled row last had them.
     */
    public int displayType;
    /**
     * When 1, the selector icon on every row is hidden.
     */
    public int selectMode;

    public FileManageAdapter() {
        addItemProvider(new FileManageItemProvider());
    }

    public class FileManageItemProvider extends BaseItemProvider {

        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_file_manage;
        }

        @Override
        public void convert(@NonNull BaseViewHolder baseViewHolder, Object o) {
            FileManageBean item = (FileManageBean) o;
            RoundImageView iv = baseViewHolder.getView(R.id.ivFileManageImage);
            baseViewHolder.setText(R.id.tvFileManageName, item.getName());
            baseViewHolder.setText(R.id.tvFileManageData, item.getTime());
            baseViewHolder.setText(R.id.tvFileManageSize, item.getSize());
            baseViewHolder.setGone(R.id.ivFileManageSelector, selectMode == 1);
            baseViewHolder.getView(R.id.ivFileManageSelector).setSelected(item.isSelected());
            // Each branch sets background, preview image, duration label and icon visibility
            // explicitly, because recycled rows keep whatever the previous binding left.
            switch (displayType) {
                case 3:
                    // Loads the file path as a preview, caching both the source and the resized
                    // image on disk and showing a tenth-size thumbnail first.
                    Glide.with(getContext())
                        .load(item.getPath())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .thumbnail(0.1f)
                        .into(iv);
                    baseViewHolder.setBackgroundColor(R.id.flFileManageBg, Color.parseColor("#FFCAEE"));
                    baseViewHolder.setGone(R.id.ivFileManageImage, false);
                    baseViewHolder.setGone(R.id.tvFileManageTime, false);
                    baseViewHolder.setGone(R.id.ivFileManageIcon, true);
                    // The duration label is shown only in this branch, formatted with the mm:ss
                    // pattern.
                    baseViewHolder.setText(R.id.tvFileManageTime, DateFormatUtil.formatDuration(item.getDuration(), "mm:ss"));
                    break;
                case 5:
                    baseViewHolder.setBackgroundColor(R.id.flFileManageBg, Color.TRANSPARENT);
                    baseViewHolder.setGone(R.id.ivFileManageImage, true);
                    baseViewHolder.setGone(R.id.tvFileManageTime, true);
                    baseViewHolder.setGone(R.id.ivFileManageIcon, false);
                    baseViewHolder.setImageResource(R.id.ivFileManageIcon, R.drawable.zip);
                    break;
                case 4:
                    baseViewHolder.setBackgroundColor(R.id.flFileManageBg, Color.TRANSPARENT);
                    baseViewHolder.setGone(R.id.ivFileManageImage, true);
                    baseViewHolder.setGone(R.id.tvFileManageTime, true);
                    baseViewHolder.setGone(R.id.ivFileManageIcon, false);
                    // The plain text icon is the fallback; the checks below match the path suffix
                    // case-sensitively, so a path ending in .PDF keeps the text icon.
                    int icon = R.drawable.txt;
                    // Both the short and the x-suffixed extension map to the same icon, e.g.
                    // report.docx and report.doc both get the word icon.
                    if (item.getPath().endsWith(".doc") || item.getPath().endsWith(".docx")) {
                        icon = R.drawable.word1;
                    } else if (item.getPath().endsWith(".xls") || item.getPath().endsWith(".xlsx")) {
                        icon = R.drawable.excel;
                    } else if (item.getPath().endsWith(".ppt") || item.getPath().endsWith(".pptx")) {
                        icon = R.drawable.ppt;
                    } else if (item.getPath().endsWith(".pdf")) {
                        icon = R.drawable.pdf;
                    }
                    baseViewHolder.setImageResource(R.id.ivFileManageIcon, icon);
                    break;
                case 1:
                    Glide.with(getContext())
                        .load(item.getPath())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .thumbnail(0.1f)
                        .into(iv);
                    baseViewHolder.setBackgroundColor(R.id.flFileManageBg, Color.parseColor("#C3B1FF"));
                    baseViewHolder.setGone(R.id.ivFileManageImage, false);
                    // Unlike branch 3, this branch shows only the preview image and keeps the
                    // duration label hidden.
                    baseViewHolder.setGone(R.id.tvFileManageTime, true);
                    baseViewHolder.setGone(R.id.ivFileManageIcon, true);
                    break;
                case 2:
                    baseViewHolder.setBackgroundColor(R.id.flFileManageBg, Color.TRANSPARENT);
                    baseViewHolder.setGone(R.id.ivFileManageImage, true);
                    baseViewHolder.setGone(R.id.tvFileManageTime, true);
                    baseViewHolder.setGone(R.id.ivFileManageIcon, false);
                    baseViewHolder.setImageResource(R.id.ivFileManageIcon, R.drawable.yinpin55);
                    break;
            }
        }
    }
}
