/*
 * Shows one scanned document, either a single image or a list of page images, and lets the user
 * rename, copy, share, delete, tag, edit it or turn its images into a PDF. The bean arrives
 * through the static hand-off filled by start, and initView copies it into mEditScanFileBean,
 * which every later action reads and changes. Each change that alters the bean removes it from
 * DocScanFileRepository and ScanFileCache, updates it and adds it back, so both stores hold the
 * new state. Edits run through other screens, whose results come back in onActivityResult keyed by
 * the request codes that onClickCallback passes.
 */
package flc.ast.activity.doc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.stark.pdf.lib.model.IPdfCreateListener;
import com.stark.pdf.lib.model.PdfUtil;

import util.BitmapSaveUtil;
import util.DateFormatUtil;
import util.FileUtil2;

import flc.ast.BaseAc;
import flc.ast.adapter.DocDetailAdapter;
import flc.ast.adapter.ShowTagAdapter;
import flc.ast.bean.ScanFileBean;
import flc.ast.databinding.ActivityDocDetailBinding;
import flc.ast.dialog.CopyDialog;
import flc.ast.dialog.DeleteDialog;
import flc.ast.dialog.DocTagDialog;
import flc.ast.dialog.RenameDialog;
import flc.ast.dialog.TagManagerDialog;
import flc.ast.popup.DocEditPopup;

import gzry.qnsmj.juhns.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import collection.CollectionUtil;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.IntentUtil;

import x5.CopiedFileStore;
import data.DocScanFileRepository;
import data.ScanFileCache;
import store.TagCache;

/**
 * @Description: 文档详情页（含编辑、合成 PDF）
 */
public class DocDetailActivity extends BaseAc<ActivityDocDetailBinding> {

    /**
     * Static hand-off set by start just before the screen launches; it stays set after the screen
     * closes and is replaced by the next start call.
     */
    private static ScanFileBean sScanFileBean;
    public  ShowTagAdapter mShowTagAdapter;
    /**
     * Tags shown in the tag row; kept index-aligned with mShowTagAdapter so a clicked position
     * removes the same tag from both.
     */
    public List<String> mTagBeans;
    private DocDetailAdapter mDocDetailAdapter;
    /**
     * The document this screen works on; every rename, edit, copy, delete and tag change reads or
     * updates this instance.
     */
    public ScanFileBean mEditScanFileBean;
    /**
     * Created on first use by showEditPopup and reused for later openings.
     */
    private DocEditPopup mDocEditPopup;
    /**
     * Set by showTagDialog each time the tag dialog opens; showAddTag refreshes this instance
     * after adding a tag.
     */
    public DocTagDialog mTagDialog;

    /**
     * 合成 PDF 文件
     */
    public final void img2Pdf() {
        // The saving dialog stays up until onEnd dismisses it, for success and failure alike.
        showDialog(getString(R.string.save_ing_text));
        // The name is a 14-digit yyyyMMddHHmmss stamp, an underscore and a random number from 0 to
        // 999, such as a stamp followed by "_42", so two PDFs made within the same second rarely
        // share a name.
        String fileName = DateFormatUtil.formatMillis(System.currentTimeMillis(), "yyyyMMddHHmmss") + "_" + new Random().nextInt(1000);
        ArrayList<String> list = new ArrayList<>();
        // A multi-page document gives all its page paths in order; a single-image document gives
        // its one file path.
        if (!CollectionUtil.isEmpty(mEditScanFileBean.getmFilePaths())) {
            list.addAll(mEditScanFileBean.getmFilePaths());
        } else {
            list.add(mEditScanFileBean.getFilePath());
        }
        PdfUtil.img2Pdf(list, fileName, new IPdfCreateListener() {
            @Override
            public void onStart() {

            }
            @Override
            public void onEnd(boolean isSuccess, String srcPath) {
                dismissDialog();
                if (isSuccess) {
                    // The new PDF becomes its own document entry named after its file without the
                    // extension, with canDetail false, and is stored in both the repository and
                    // the cache; the source document is left unchanged.
                    String deName = FileUtil2.getNameWithoutSuffix(srcPath);
                    ScanFileBean scanFileBean = new ScanFileBean(deName, srcPath, false, System.currentTimeMillis());
                    DocScanFileRepository.getInstance().add(scanFileBean);
                    ScanFileCache.getInstance().add(scanFileBean);
                    ToastUtils.showShort(R.string.change_success_tips);
                } else {
                    ToastUtils.showShort(R.string.change_failure_text);
                }
            }
        });
    }

    /**
     * 添加标签弹窗
     */
    public final void showAddTag() {
        RenameDialog renameDialog = new RenameDialog(mContext);
        renameDialog.title = getString(R.string.add_tag_title);
        renameDialog.setListener(new RenameDialog.RenameListener() {
            @Override
            public void onRename(String content) {
                // The new tag is compared by exact, case-sensitive equality with every saved tag,
                // so "Work" and "work" count as different tags.
                List<String> collectList = TagCache.getInstance().getCollectList();
                boolean isExist = false;
                if (!CollectionUtil.isEmpty(collectList)) {
                    for (String name : collectList) {
                        if (name.equals(content)) {
                            isExist = true;
                            break;
                        }
                    }
                }
                if (!isExist) {
                    TagCache.getInstance().add(content);
                    // Reloads the open tag dialog so the new tag can be picked right away.
                    mTagDialog.refreshData();
                } else {
                    ToastUtils.showShort(R.string.tag_exist_tips);
                }
            }
        });
        renameDialog.show();
    }


    private void showCopyDialog() {
        CopyDialog copyDialog = new CopyDialog(mContext);
        copyDialog.setListener(new CopyDialog.FolderSelectListener() {
            @Override
            public void onFolderSelected(String folderName) {
                // A one-element list holds the current document; the loop builds a new bean from
                // it for the chosen folder.
                List<ScanFileBean> list = new ArrayList<>();
                list.add(mEditScanFileBean);
                if (!TextUtils.isEmpty(folderName)) {
                    for (ScanFileBean scanFileBen : list) {
                        ScanFileBean scanFileBean = new ScanFileBean();
                        // Each field is copied only when it has a value, so an empty source field
                        // leaves the new bean's default in place.
                        if (!TextUtils.isEmpty(scanFileBen.getFileName())) {
                            scanFileBean.setFileName(scanFileBen.getFileName());
                        }
                        if (!TextUtils.isEmpty(scanFileBen.getFolderPath())) {
                            scanFileBean.setFolderPath(scanFileBen.getFolderPath());
                        }
                        if (!TextUtils.isEmpty(scanFileBen.getFilePath())) {
                            scanFileBean.setFilePath(scanFileBen.getFilePath());
                        }
                        if (!CollectionUtil.isEmpty(scanFileBen.getmFilePaths())) {
                            scanFileBean.setmFilePaths(scanFileBen.getmFilePaths());
                        }
                        if (!CollectionUtil.isEmpty(scanFileBen.getFileTags())) {
                            scanFileBean.setFileTags(scanFileBen.getFileTags());
                        }
                        scanFileBean.setCanDetail(scanFileBen.isCanDetail());
                        scanFileBean.setCreateTime(scanFileBen.getCreateTime());
                        if (!TextUtils.isEmpty(folderName)) {
                            scanFileBean.setFolderName(folderName);
                        }
                        if (scanFileBen.getFile() != null) {
                            scanFileBean.setFile(scanFileBen.getFile());
                        }
                        // The copy is added to CopiedFileStore only; the repository, the cache and
                        // the current bean are left as they were.
                        CopiedFileStore.getInstance().add(scanFileBean);
                    }
                }
                ToastUtils.showShort(R.string.move_success_tips);
            }
        });
        copyDialog.show();
    }

    private void showDeleteDialog() {
        DeleteDialog deleteDialog = new DeleteDialog(mContext);
        deleteDialog.title = getString(R.string.delete_file_title);
        deleteDialog.desc = getString(R.string.delete_file_desc1);
        deleteDialog.setListener(new DeleteDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // The entry leaves the cache and the repository before the file is deleted from
                // disk, then the screen closes since nothing remains to show.
                ScanFileCache.getInstance().del(mEditScanFileBean);
                DocScanFileRepository.getInstance().del(mEditScanFileBean);
                FileUtil2.delete(mEditScanFileBean.getFilePath());

                ToastUtils.showShort(getString(R.string.delete_success_tips));
                onBackPressed();
            }
        });
        deleteDialog.show();
    }

    private void showEditPopup(View v) {
        // The popup and its listener are built once; later calls show the same instance anchored
        // at the tapped view.
        if (mDocEditPopup == null) {
            mDocEditPopup = new DocEditPopup(mContext);
            mDocEditPopup.setListener(new DocEditPopup.EditListener() {
                @Override
                public void onEdit(int pos) {

                }
            });
        }
        // Shadow and blur backgrounds are off, so the screen behind stays visible while the popup
        // is open.
        new XPopup.Builder(mContext)
                .hasShadowBg(false)
                .hasBlurBg(false)
                .atView(v)
                .asCustom(mDocEditPopup)
                .show();
    }

    private void showRenameDialog() {
        RenameDialog renameDialog = new RenameDialog(mContext);
        renameDialog.setListener(new RenameDialog.RenameListener() {
            @Override
            public void onRename(String content) {
                // The check and the rename run only when the repository holds at least one
                // document; with an empty list the entered name is not applied.
                if (!CollectionUtil.isEmpty(DocScanFileRepository.getInstance().getCollectList())) {
                    boolean isExist = false;
                    List<ScanFileBean> collectList = DocScanFileRepository.getInstance().getCollectList();
                    for (ScanFileBean scanFileBean : collectList) {
                        if (!TextUtils.isEmpty(scanFileBean.getFileName())) {
                            // Names are matched exactly against every stored document, the current
                            // one included, so entering the current name again is refused as
                            // existing.
                            if (scanFileBean.getFileName().equals(content)) {
                                isExist = true;
                            }
                        }
                    }
                    if (!isExist) {
                        // Remove from both stores before changing any field, then add back after.
                        // Every edit path in this class keeps this order so the repository and
                        // cache hold the same entry.
                        DocScanFileRepository.getInstance().del(mEditScanFileBean);
                        ScanFileCache.getInstance().del(mEditScanFileBean);
                        // Only a single-page file is renamed on disk: a multi-page document's
                        // folder keeps its name, or its pages' paths would no longer lead to them.
                        if (!FileUtil2.isDir(mEditScanFileBean.getFilePath()) && FileUtil2.exists(mEditScanFileBean.getFilePath())) {
                            String oldPath = mEditScanFileBean.getFilePath();
                            // The file keeps its extension: renaming "scan.jpg" to "notes" gives
                            // "notes.jpg" in the same folder.
                            String name = content + "." + FileUtil2.getFileExtension(mEditScanFileBean.getFilePath());
                            File oldFile = FileUtil2.getFileByPath(oldPath);
                            if (oldFile != null && oldFile.exists() && !com.blankj.utilcode.util.StringUtils.isSpace(name)) {
                                if (!name.equals(oldFile.getName())) {
                                    File newFile = new File(oldFile.getParent() + File.separator + name);
                                    // An existing file with the target name is never overwritten.
                                    // The bean follows the file only when it was renamed.
                                    if (!newFile.exists() && oldFile.renameTo(newFile)) {
                                        mEditScanFileBean.setFilePath(newFile.getPath());
                                        mEditScanFileBean.setFile(newFile);
                                    }
                                }
                            }
                        }
                        // The bean takes the new name even when the file on disk could not be
                        // renamed, so the displayed name and the file name can then differ.
                        mEditScanFileBean.setFileName(content);
                        DocScanFileRepository.getInstance().add(mEditScanFileBean);
                        ScanFileCache.getInstance().add(mEditScanFileBean);
                        mDataBinding.tvName.setText(content);
                        ToastUtils.showShort(R.string.modify_name_success_tips);
                    } else {
                        ToastUtils.showShort(R.string.name_exist_please_change);
                    }
                }
            }
        });
        renameDialog.show();
    }

    private void showTagDialog() {
        // A new dialog is made on each opening and stored in mTagDialog, replacing the one from
        // any earlier opening.
        mTagDialog = new DocTagDialog(mContext);
        mTagDialog.setListener(new DocDetailTagListener(this) {
            @Override
            public void onEditClick() {

            }

        });
        mTagDialog.show();
    }


    public final void showTagManagerDialog() {
        TagManagerDialog tagManagerDialog = new TagManagerDialog(mContext);
        tagManagerDialog.setListener(new DocTagListener(this) {
            @Override
            public void onDocTag(String tag) {

            }
        });
        tagManagerDialog.show();
    }

    /**
     * The bean goes through a static field rather than the intent, so the intent carries no extras
     * and the bean need not be serializable.
     */
    public static void start(Context context, ScanFileBean scanFileBean) {
        Intent intent = IntentUtil.getIntent(context, DocDetailActivity.class);
        sScanFileBean = scanFileBean;
        context.startActivity(intent);
    }


    /**
     * Returns the items of list that also occur in list2, in list's order and keeping duplicates;
     * the HashSet gives constant-time lookups using equals and hashCode. Example: list [a, b, c]
     * with list2 [c, a] returns [a, c].
     */
    public <T> List<T> getContainerElements(final List<T> list, List<T> list2) {
        Set<T> set = new HashSet<T>(list2);
        final List<T> result = new ArrayList<T>();
        for (final T p : list) {
            if (set.contains(p)) {
                result.add(p);
            }
        }
        return result;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Made again after the app's process was gone, the screen has its intent but not the bean
        // that start handed over, so it closes.
        if (sScanFileBean == null) {
            finish();
            return;
        }
        // mTagBeans is created before the early return paths below so onItemClickCallback always
        // has a list to work on once the view is set up.
        mTagBeans = new ArrayList<>();
        mEditScanFileBean = sScanFileBean;
        mDataBinding.tvName.setOnClickListener(this);
        mDataBinding.ivEdit.setOnClickListener(this);
        mDataBinding.ivAddTag.setOnClickListener(this);
        mDataBinding.tvName.setText(FileUtil2.getNameWithoutSuffix(sScanFileBean.getFileName()));
        mDataBinding.tvName.setSelected(true);
        mDataBinding.tvRename.setOnClickListener(this);
        mDataBinding.tvCopy.setOnClickListener(this);
        mDataBinding.tvShare.setOnClickListener(this);
        mDataBinding.tvEdit.setOnClickListener(this);
        mDataBinding.tvDelete.setOnClickListener(this);

        // A document with page paths shows them in a vertical list and hides the single-image
        // view; otherwise Glide loads the single file into the image view.
        if (!CollectionUtil.isEmpty(sScanFileBean.getmFilePaths())) {
            mDataBinding.ivImg.setVisibility(View.GONE);
            mDataBinding.rvList.setVisibility(View.VISIBLE);
            mDocDetailAdapter = new DocDetailAdapter();
            mDataBinding.rvList.setLayoutManager(new LinearLayoutManager(mContext));
            mDataBinding.rvList.setAdapter(mDocDetailAdapter);
            mDocDetailAdapter.setList(sScanFileBean.getmFilePaths());
        } else {
            mDataBinding.ivImg.setVisibility(View.VISIBLE);
            mDataBinding.rvList.setVisibility(View.GONE);
            Glide.with(this).load(sScanFileBean.getFilePath()).into(mDataBinding.ivImg);
        }

        mShowTagAdapter = new ShowTagAdapter();
        mDataBinding.rvTag.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mDataBinding.rvTag.setAdapter(mShowTagAdapter);
        // Tapping a tag goes to onItemClickCallback, which asks whether to delete it.
        mShowTagAdapter.setOnItemClickListener(this);

        // Only tags still present in TagCache are shown. The add button is hidden when the bean
        // has two tags, as two is the most the row holds; with one it is shown, and with none its
        // visibility stays as the layout sets it.
        if (!CollectionUtil.isEmpty(sScanFileBean.getFileTags())) {
            if (sScanFileBean.getFileTags().size() == 2) {
                List<String> collectList = TagCache.getInstance().getCollectList();
                // The decision to hide the add button uses the bean's own tag count, not the size
                // of this filtered list.
                List<String> tagList = getContainerElements(mEditScanFileBean.getFileTags(), collectList);
                mTagBeans.addAll(tagList);
                mShowTagAdapter.setList(mTagBeans);

                mDataBinding.ivAddTag.setVisibility(View.GONE);
            } else {
                if (sScanFileBean.getFileTags().size() == 1) {
                    List<String> collectList = TagCache.getInstance().getCollectList();
                    List<String> tagList = getContainerElements(mEditScanFileBean.getFileTags(), collectList);
                    mTagBeans.addAll(tagList);
                    mShowTagAdapter.setList(mTagBeans);
                }
                mDataBinding.ivAddTag.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 260 returns the new page list under the "data" extra; the bean's pages are replaced
        // and the list view reloaded.
        if (resultCode == RESULT_OK && requestCode == 260) {
            ArrayList<String> pathList = data.getStringArrayListExtra("data");
            if (pathList == null) return;
            DocScanFileRepository.getInstance().del(mEditScanFileBean);
            ScanFileCache.getInstance().del(mEditScanFileBean);
            mEditScanFileBean.setmFilePaths(pathList);
            DocScanFileRepository.getInstance().add(mEditScanFileBean);
            ScanFileCache.getInstance().add(mEditScanFileBean);
            mDocDetailAdapter.setList(pathList);
        }
        // Code 280 is the multi-page edit started from onClickCallback, and its page list comes
        // back under the "path" extra.
        if (resultCode == RESULT_OK && requestCode == 280) {
            //预览编辑
            ArrayList<String> pathList = data.getStringArrayListExtra("path");
            if (pathList == null) return;
            DocScanFileRepository.getInstance().del(mEditScanFileBean);
            ScanFileCache.getInstance().del(mEditScanFileBean);
            mEditScanFileBean.setmFilePaths(pathList);
            DocScanFileRepository.getInstance().add(mEditScanFileBean);
            ScanFileCache.getInstance().add(mEditScanFileBean);
            mDocDetailAdapter.setList(pathList);
        }
        // Code 1011 is the single-image edit started from onClickCallback; the edited picture's
        // path comes back under the "data" extra.
        if (requestCode == 1011) {//编辑
            if (resultCode == RESULT_OK) {
                String picPath = data.getStringExtra("data");
                if (picPath == null) {
                    return;
                }
                // The edited picture is saved as a new JPEG under "/tmp". The bean is switched to
                // that path only if the save succeeds, and a failed save leaves it unchanged with
                // no message.
                Bitmap bitmap = BitmapFactory.decodeFile(picPath);
                String newImg = FileUtil.generateFilePath("/tmp", ".jpg");
                boolean b = BitmapSaveUtil.saveBitmap(bitmap, newImg, Bitmap.CompressFormat.JPEG);
                if (b) {
                    //图片编辑和图片保存都进行了更新缓存和仓库的操作
                    DocScanFileRepository.getInstance().del(mEditScanFileBean);
                    ScanFileCache.getInstance().del(mEditScanFileBean);
                    mEditScanFileBean.setFilePath(newImg);
                    DocScanFileRepository.getInstance().add(mEditScanFileBean);
                    ScanFileCache.getInstance().add(mEditScanFileBean);
                    Glide.with(this).load(newImg).into(mDataBinding.ivImg);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the last one are dropped, so one press cannot open a
        // dialog or screen twice.
        if (FastClickUtil.isFastClick()) return;
        int id = v.getId();
        // The name text doubles as a back control; every other view goes on to BaseAc.onClick.
        if (id == R.id.tvName) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        // The request code picks how the result is handled: 280 for a multi-page document's page
        // list, 1011 for a single image's edited picture.
        if (id == R.id.tvEdit) {
            //编辑
            if (!CollectionUtil.isEmpty(mEditScanFileBean.getmFilePaths())) {
                MultiplyPhotoEditActivity.start(this, mEditScanFileBean.getmFilePaths(), 280);
            }else{
                // The single image is loaded as a Bitmap and handed to the result screen, which
                // returns the edited picture's path.
                DocScanResultActivity.start(DocDetailActivity.this, BitmapSaveUtil.getBitmap(mEditScanFileBean.getFilePath()), 1011);
            }

        }
        if (id == R.id.tvShare) {
            // Multi-page documents share all page images; a single-image document shares its one
            // file.
            if (!CollectionUtil.isEmpty(mEditScanFileBean.getmFilePaths())) {
                IntentUtil.shareImagesPath(mContext, mEditScanFileBean.getmFilePaths());
            } else {
                IntentUtil.shareImage(mContext, "", mEditScanFileBean.getFilePath());
            }
        }
        if (id == R.id.tvRename) {
            //重命名
            showRenameDialog();
        }
        // The edit icon opens the popup anchored at the icon itself.
        if (id == R.id.ivEdit) {
            showEditPopup(v);
        }
        if (id == R.id.tvCopy) {
            //复制
            showCopyDialog();
        }
        if (id == R.id.tvDelete) {
            //删除
            showDeleteDialog();
        }
        // The add-tag icon opens the tag dialog, which showAddTag later refreshes through
        // mTagDialog.
        if (id == R.id.ivAddTag) {
            //添加标签
            showTagDialog();
        }
    }

    @Override
    public int onCreate() {
        // The layout bound to ActivityDocDetailBinding, used by BaseAc to build this screen.
        return R.layout.activity_doc_detail;
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int pos) {
        super.onItemClickCallback(adapter, view, pos);
        // Only taps on the tag row ask to delete; items from other adapters are left to BaseAc.
        if (adapter instanceof ShowTagAdapter) {
            new XPopup.Builder(mContext).asConfirm(getString(R.string.prompt_tip), getString(R.string.delete_tag_hint), new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    DocScanFileRepository.getInstance().del(mEditScanFileBean);
                    ScanFileCache.getInstance().del(mEditScanFileBean);
                    // The tag is removed at the same position from mTagBeans and the adapter,
                    // which stay index-aligned, and the adapter's remaining list becomes the
                    // bean's tags before the bean is stored again.
                    mTagBeans.remove(pos);
                    mShowTagAdapter.remove(pos);
                    mShowTagAdapter.notifyItemChanged(pos);
                    mEditScanFileBean.setFileTags(mShowTagAdapter.getData());
                    DocScanFileRepository.getInstance().add(mEditScanFileBean);
                    ScanFileCache.getInstance().add(mEditScanFileBean);
                    // Below two tags another can be added, so the add button shows; at two the
                    // button hides and the tag row shows.
                    if (mShowTagAdapter.getData().size() < 2) {
                        mDataBinding.ivAddTag.setVisibility(View.VISIBLE);
                        mDataBinding.rvTag.setVisibility(View.GONE);
                    } else {
                        mDataBinding.ivAddTag.setVisibility(View.GONE);
                        mDataBinding.rvTag.setVisibility(View.VISIBLE);
                    }
                }
            }).show();
        }
    }

    /**
     * The tag dialog's listener; the dialog reaches this screen through activity.
     */
    public abstract static class DocDetailTagListener implements DocTagDialog.TagDialogListener {
        /**
         * The screen this listener acts on, fixed when the listener is made.
         */
        public final DocDetailActivity activity;

        /**
         * The screen is passed in so the dialog's callbacks can reach its tags and bean.
         */
        public DocDetailTagListener(DocDetailActivity activity) {
            this.activity = activity;
        }
    }
}
