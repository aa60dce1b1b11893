/*
 * Shows the documents filed under one user folder, which is handed in through a static field that
 * start sets before the activity launches. The list is built from CopiedFileStore entries whose
 * folder name matches the current folder's name. filterData reads them on a background thread,
 * removes duplicates and fills a RecentAdapter. Adding, renaming, deleting and copying either
 * change CopiedFileStore alone or also change ScanFileCache and FolderNameStore, then call
 * getFolderData to reload the list. The more-menu popup, the long-press edit dialog and the add
 * button are the three entry points to these actions.
 */
package flc.ast.activity.doc;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;

import util.FileUtil2;

import flc.ast.BaseAc;
import flc.ast.adapter.RecentAdapter;
import flc.ast.bean.ScanFileBean;
import flc.ast.databinding.ActivityFolderDetailBinding;
import flc.ast.dialog.AddFileDialog;
import flc.ast.dialog.CopyDialog;
import flc.ast.dialog.DeleteDialog;
import flc.ast.dialog.EditScanFileDialog;
import flc.ast.dialog.RenameDialog;
import flc.ast.popup.FolderEditPopup;

import gzry.qnsmj.juhns.R;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import collection.CollectionUtil;

import com.chad.library.adapter.base.listener.OnItemLongClickListener;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.IntentUtil;
import stark.common.basic.utils.RxUtil;

import x5.CopiedFileStore;
import x5.FolderNameStore;
import data.ScanFileCache;

/**
 * One screen per folder: the folder comes from sScanFileBean, and every list refresh goes through
 * getFolderData.
 */
public class FolderDetailActivity extends BaseAc<ActivityFolderDetailBinding> {

    /**
     * The folder being shown. Because it is static, each call to start replaces it for any open
     * instance. addFolderDate changes its folder name in place after a rename, and every filter on
     * this screen reads that name.
     */
    public static ScanFileBean sScanFileBean;
    private RecentAdapter mFolderAdapter;
    /**
     * Built on the first tap of the more button and reused on later taps, so its listener is set
     * only once.
     */
    public FolderEditPopup mFolderEditPopup;

    /**
     * The static field is assigned before startActivity so that it is already set when initView
     * reads it on the new screen.
     */
    public static void start(Context context, ScanFileBean scanFileBean) {
        Intent intent = IntentUtil.getIntent(context, FolderDetailActivity.class);
        sScanFileBean = scanFileBean;
        context.startActivity(intent);
    }

    @Override
    public int onCreate() {
        return R.layout.activity_folder_detail;
    }

    @Override
    public void initView() {
        // initView expects start to have set sScanFileBean; the title shows its folder name.
        mDataBinding.tvBack.setText(sScanFileBean.getFolderName());
        mDataBinding.tvBack.setOnClickListener(this);
        mDataBinding.ivAddFile.setOnClickListener(this);
        mFolderAdapter = new RecentAdapter();
        mDataBinding.rvList.setLayoutManager(new LinearLayoutManager(mContext));
        mDataBinding.rvList.setAdapter(mFolderAdapter);
        mFolderAdapter.setOnItemClickListener(this);
        // For the privacy folder the more button is hidden, so that folder cannot be renamed or
        // deleted from this screen. Long-press editing of its items still works.
        if (sScanFileBean.getFolderName().equals(getString(R.string.privacy_folder_title))) {
            mDataBinding.ivMore.setVisibility(View.GONE);
        } else {
            mDataBinding.ivMore.setVisibility(View.VISIBLE);
        }
        mDataBinding.ivMore.setOnClickListener(this);

        // A long press opens the bulk edit dialog only when the list has items. Returning true
        // marks the press as handled.
        mFolderAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (!CollectionUtil.isEmpty(mFolderAdapter.getData())) {
                    showEditFileDialog();
                }
                return true;
            }
        });
    }

    @Override
    public void onClickCallback(View v) {
        // The add button and the popup's add option both lead to getAllFileData.
        switch (v.getId()) {
            case R.id.ivAddFile:
                getAllFileData();
                break;
            case R.id.ivMore:
                showEditPopup(v);
                break;
        }
    }

    /**
     * Checks on a background thread whether any documents could be added. accept opens the add
     * dialog only when the filtered list has entries; otherwise it shows a tip toast. The list
     * itself is not passed to the dialog and only decides whether it opens.
     */
    private void getAllFileData() {
        RxUtil.create(new RxUtil.Callback<List<ScanFileBean>>() {
            @Override
            public void accept(List<ScanFileBean> data) {
                boolean noData = CollectionUtil.isEmpty(data);
                if (noData) {
                    ToastUtils.showShort(R.string.all_file_tips);
                } else {
                    showAllFileDialog();
                }
            }

            @Override
            public void doBackground(ObservableEmitter<List<ScanFileBean>> emitter) {
                List<ScanFileBean> scanFileBeans = ScanFileCache.getInstance().getCollectList();
                // folderFileMerge runs only on a non-empty cache list, keeping existing files and
                // detail-type directories.
                List<ScanFileBean> dirs = !CollectionUtil.isEmpty(scanFileBeans)
                        ? folderFileMerge(scanFileBeans) : null;
                emitter.onNext(dirs);
            }
        });
    }

    /**
     * The listener subclass gives the dialog a reference to this activity. onDeleteAll leads to
     * the same folder-delete confirmation as the popup menu.
     */
    private void showAllFileDialog() {
        AddFileDialog addFileDialog = new AddFileDialog(mContext);
        addFileDialog.setListener(new FolderDetailListener(this) {
            @Override
            public void onDeleteAll(List<ScanFileBean> data) {
                showFolderDeleteDialog();
            }

            @Override
            public void onSelectFinish(List<ScanFileBean> data) {
                // Each selection becomes a new bean that takes only the non-empty fields. Create
                // time and canDetail are always copied, so a blank name or an empty tag list
                // leaves the new bean's default in place.
                if (!CollectionUtil.isEmpty(data)) {
                    for (ScanFileBean scanFileBean : data) {
                        ScanFileBean cache = new ScanFileBean();
                        if (!TextUtils.isEmpty(scanFileBean.getFileName()))
                            cache.setFileName(scanFileBean.getFileName());
                        if (!TextUtils.isEmpty(scanFileBean.getFolderPath()))
                            cache.setFolderPath(scanFileBean.getFolderPath());
                        if (!TextUtils.isEmpty(scanFileBean.getFilePath()))
                            cache.setFilePath(scanFileBean.getFilePath());
                        if (!CollectionUtil.isEmpty(scanFileBean.getmFilePaths()))
                            cache.setmFilePaths(scanFileBean.getmFilePaths());
                        if (!CollectionUtil.isEmpty(scanFileBean.getFileTags()))
                            cache.setFileTags(scanFileBean.getFileTags());
                        cache.setCreateTime(scanFileBean.getCreateTime());
                        if (!TextUtils.isEmpty(scanFileBean.getFolderName()))
                            cache.setFolderName(scanFileBean.getFolderName());
                        cache.setCanDetail(scanFileBean.isCanDetail());
                        if (scanFileBean.getFile() != null) cache.setFile(scanFileBean.getFile());
                        CopiedFileStore.getInstance().add(cache);
                    }
                }
                // The list reloads even when nothing was selected.
                getFolderData();
            }
        });
        addFileDialog.show();

    }

    private void showEditPopup(View v) {
        if (mFolderEditPopup == null) {
            mFolderEditPopup = new FolderEditPopup(mContext);
            mFolderEditPopup.setListener(new FolderEditPopup.FolderListener() {
                @Override
                public void onAddFile() {
                    getAllFileData();
                }

                @Override
                public void onDelete() {
                    showFolderDeleteDialog();
                }

                @Override
                public void onRename() {
                    showFolderRenameDialog();
                }
            });
        }
        // The popup is anchored under the tapped more button, with no dimmed or blurred
        // background.
        new XPopup.Builder(mContext).hasShadowBg(false).hasBlurBg(false).atView(v).asCustom(mFolderEditPopup).show();
    }

    /**
     * On confirm, this removes the folder's name from FolderNameStore, removes the folder bean
     * from ScanFileCache and removes from CopiedFileStore every loaded item filed under it, then
     * leaves the screen.
     */
    public final void showFolderDeleteDialog() {
        DeleteDialog deleteDialog = new DeleteDialog(mContext);
        deleteDialog.setListener(new DeleteDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                List<ScanFileBean> lists = new ArrayList<>();
                // Only items already loaded into the adapter are collected. The folder-name test
                // repeats the filter filterData used, so an item whose name no longer matches is
                // kept.
                if (!CollectionUtil.isEmpty(mFolderAdapter.getData())) {
                    for (ScanFileBean scanFileBean : mFolderAdapter.getData()) {
                        if (!TextUtils.isEmpty(scanFileBean.getFolderName()) && scanFileBean.getFolderName().equals(sScanFileBean.getFolderName())) {
                            lists.add(scanFileBean);
                        }
                    }
                }
                FolderNameStore.getInstance().del(sScanFileBean.getFolderName());
                ScanFileCache.getInstance().del(sScanFileBean);
                for (ScanFileBean scanFileBean : lists) {
                    CopiedFileStore.getInstance().del(scanFileBean);
                }
                ToastUtils.showShort(R.string.delete_success_tips);
                // The folder no longer exists, so the screen closes instead of reloading.
                onBackPressed();
            }
        });
        deleteDialog.show();
    }

    /**
     * A name counts as taken only when a ScanFileCache entry is a real folder: its folder path is
     * a directory and canDetail is false. A document bean with the same name does not block the
     * rename. If this folder's own bean passes those checks, entering its current name is also
     * reported as taken.
     */
    private void showFolderRenameDialog() {
        RenameDialog renameDialog = new RenameDialog(mContext);
        renameDialog.setListener(new RenameDialog.RenameListener() {
            @Override
            public void onRename(String name) {
                boolean nameTaken = false;
                List<ScanFileBean> lists = ScanFileCache.getInstance().getCollectList();
                for (ScanFileBean bean : lists) {
                    if (!TextUtils.isEmpty(bean.getFolderName())
                            && FileUtil2.isDir(bean.getFolderPath())
                            && !bean.isCanDetail()
                            && bean.getFolderName().equals(name)) {
                        nameTaken = true;
                    }
                }
                if (!nameTaken) {
                    addFolderDate(name);
                } else {
                    ToastUtils.showShort(R.string.name_exist_tips);
                }
            }
        });
        renameDialog.show();
    }

    /**
     * Renames in two stages. The background part copies every listed item under the new name. The
     * main-thread part then drops the old-name entries, swaps the folder bean and name in the
     * stores, and reloads.
     */
    private void addFolderDate(String name) {
        RxUtil.create(new RxUtil.Callback<Boolean>() {
            @Override
            public void accept(Boolean ok) {
                if (ok) {
                    // Remove the entries still filed under the old folder name
                    List<ScanFileBean> lists = CopiedFileStore.getInstance().getCollectList();
                    // The entries to remove are gathered first and deleted in a second loop, so
                    // the store's list is not changed while it is being iterated.
                    ArrayList<ScanFileBean> dirLists = new ArrayList<>();
                    if (!CollectionUtil.isEmpty(lists)) {
                        for (ScanFileBean scanFileBean : lists) {
                            // This matches on the old name, which sScanFileBean still holds at
                            // this point. The copies made in doBackground carry the new name, so
                            // they survive.
                            if (!TextUtils.isEmpty(scanFileBean.getFolderName()) && scanFileBean.getFolderName().equals(sScanFileBean.getFolderName())) {
                                dirLists.add(scanFileBean);
                            }
                        }
                    }
                    for (ScanFileBean scanFileBean : dirLists) {
                        CopiedFileStore.getInstance().del(scanFileBean);
                    }
                    // The replacement folder bean keeps the old bean's paths, tags, create time
                    // and file, and takes the new name as both file name and folder name.
                    ScanFileBean cache = new ScanFileBean();
                    if (!TextUtils.isEmpty(sScanFileBean.getFolderPath()))
                        cache.setFolderPath(sScanFileBean.getFolderPath());
                    if (!TextUtils.isEmpty(sScanFileBean.getFilePath()))
                        cache.setFilePath(sScanFileBean.getFilePath());
                    if (!CollectionUtil.isEmpty(sScanFileBean.getmFilePaths()))
                        cache.setmFilePaths(sScanFileBean.getmFilePaths());
                    if (!CollectionUtil.isEmpty(sScanFileBean.getFileTags()))
                        cache.setFileTags(sScanFileBean.getFileTags());
                    cache.setCanDetail(sScanFileBean.isCanDetail());
                    cache.setCreateTime(sScanFileBean.getCreateTime());
                    cache.setFileName(name);
                    cache.setFolderName(name);
                    if (sScanFileBean.getFile() != null) cache.setFile(sScanFileBean.getFile());
                    // The old bean is removed from ScanFileCache and its old name from
                    // FolderNameStore before the new entries are added. This keeps each store at
                    // one entry for the folder.
                    ScanFileCache.getInstance().del(sScanFileBean);
                    FolderNameStore.getInstance().del(sScanFileBean.getFolderName());
                    FolderNameStore.getInstance().add(name);
                    ScanFileCache.getInstance().add(cache);
                    mDataBinding.tvBack.setText(name);
                    // This must come after the removals above, because they all match on the old
                    // folder name. getFolderData then filters by the new name and finds the
                    // copies.
                    sScanFileBean.setFolderName(name);
                    getFolderData();
                    ToastUtils.showShort(getString(R.string.rename_success_tips));
                }
            }

            @Override
            public void doBackground(ObservableEmitter<Boolean> emitter) {
                // Copy every item of this folder under the new folder name
                for (ScanFileBean model : mFolderAdapter.getData()) {
                    // Each item is copied into a new bean rather than renamed in place. The
                    // old-name entries are left for accept to remove.
                    ScanFileBean cache = new ScanFileBean();
                    if (!TextUtils.isEmpty(model.getFileName()))
                        cache.setFileName(model.getFileName());
                    if (!TextUtils.isEmpty(model.getFolderPath()))
                        cache.setFolderPath(model.getFolderPath());
                    if (!TextUtils.isEmpty(model.getFilePath()))
                        cache.setFilePath(model.getFilePath());
                    if (!CollectionUtil.isEmpty(model.getmFilePaths()))
                        cache.setmFilePaths(model.getmFilePaths());
                    if (!CollectionUtil.isEmpty(model.getFileTags()))
                        cache.setFileTags(model.getFileTags());
                    cache.setCreateTime(model.getCreateTime());
                    // With an empty name the copy gets no folder name, so filterData would not
                    // list it under any folder.
                    if (!TextUtils.isEmpty(name)) cache.setFolderName(name);
                    cache.setCanDetail(model.isCanDetail());
                    if (model.getFile() != null) cache.setFile(model.getFile());
                    CopiedFileStore.getInstance().add(cache);
                }
                // One emission after all copies are stored hands control to accept on the main
                // thread.
                emitter.onNext(true);
            }
        });
    }

    /**
     * The dialog receives the folder name and the adapter's current item list. Its four callbacks
     * lead to rename, delete, share and copy.
     */
    private void showEditFileDialog() {
        EditScanFileDialog editScanFileDialog = new EditScanFileDialog(mContext);
        editScanFileDialog.editType = 3;
        editScanFileDialog.folderName = sScanFileBean.getFolderName();
        // This is the adapter's own list object, not a snapshot.
        editScanFileDialog.mAllList = mFolderAdapter.getData();
        editScanFileDialog.setListener(new EditScanFileDialog.Listener() {
            @Override
            public void onRename(ScanFileBean bean) {
                showRenameDialog(bean);
            }

            @Override
            public void onDelete(List<ScanFileBean> scanFileBeans) {
                showDeleteDialog(scanFileBeans);
            }

            @Override
            public void onShare(ScanFileBean folderBean) {
                // A directory that is a detail document with page images is shared as a set of
                // images. With no images, or when it is not a detail document, its path is shared
                // as a file.
                if (FileUtil2.isDir(folderBean.getFilePath())) {
                    if (folderBean.isCanDetail()) {
                        if (!CollectionUtil.isEmpty(folderBean.getmFilePaths())) {
                            IntentUtil.shareImagesPath(mContext, folderBean.getmFilePaths());
                            return;
                        }
                        IntentUtil.shareFile(mContext, folderBean.getFilePath());
                    } else {
                        IntentUtil.shareFile(mContext, folderBean.getFilePath());
                        return;
                    }
                } else {
                    // A non-directory path is shared as an image when it is a detail document, and
                    // as a file otherwise.
                    if (folderBean.isCanDetail()) {
                        IntentUtil.shareImage(mContext, "", folderBean.getFilePath());

                    } else {
                        IntentUtil.shareFile(mContext, folderBean.getFilePath());
                    }
                }

            }

            @Override
            public void onCopy(List<ScanFileBean> scanFileBeans) {
                showCopyDialog(scanFileBeans);
            }
        });
        editScanFileDialog.show();
    }

    /**
     * Removes the entry from CopiedFileStore, changes its file name on the same bean and adds it
     * back, then reloads the list to show the new name.
     */
    private void showRenameDialog(ScanFileBean bean) {
        RenameDialog renameDialog = new RenameDialog(mContext);
        renameDialog.setListener(new RenameDialog.RenameListener() {
            @Override
            public void onRename(String name) {
                CopiedFileStore.getInstance().del(bean);
                bean.setFileName(name);
                CopiedFileStore.getInstance().add(bean);
                ToastUtils.showShort(R.string.rename_success_tips);
                getFolderData();
            }
        });
        renameDialog.show();
    }

    /**
     * The dialog uses file-level title and description texts. On confirm, only the selected beans
     * that the store still reports as collected are removed.
     */
    private void showDeleteDialog(List<ScanFileBean> scanFileBeans) {
        DeleteDialog deleteDialog = new DeleteDialog(mContext);
        deleteDialog.title = getString(R.string.delete_file_title);
        deleteDialog.desc = getString(R.string.delete_file_desc);
        deleteDialog.setListener(new DeleteDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                for (ScanFileBean bean : scanFileBeans) {
                    if (CopiedFileStore.getInstance().isCollect(bean))
                        CopiedFileStore.getInstance().del(bean);
                }
                ToastUtils.showShort(getString(R.string.delete_success_tips));
                getFolderData();
            }
        });
        deleteDialog.show();
    }

    /**
     * Copies the selected items into another folder: each becomes a new bean with the chosen
     * folder name. The originals keep this folder's name, so the current list does not need a
     * reload.
     */
    private void showCopyDialog(List<ScanFileBean> scanFileBeans) {
        CopyDialog copyDialog = new CopyDialog(mContext);
        copyDialog.setListener(new CopyDialog.FolderSelectListener() {
            @Override
            public void onFolderSelected(String folderName) {
                // An empty folder name adds nothing, but the success toast is still shown.
                if (!TextUtils.isEmpty(folderName)) {
                    for (ScanFileBean scanFileBean : scanFileBeans) {
                        ScanFileBean cache = new ScanFileBean();
                        if (!TextUtils.isEmpty(scanFileBean.getFileName()))
                            cache.setFileName(scanFileBean.getFileName());
                        if (!TextUtils.isEmpty(scanFileBean.getFolderPath()))
                            cache.setFolderPath(scanFileBean.getFolderPath());
                        if (!TextUtils.isEmpty(scanFileBean.getFilePath()))
                            cache.setFilePath(scanFileBean.getFilePath());
                        if (!CollectionUtil.isEmpty(scanFileBean.getmFilePaths()))
                            cache.setmFilePaths(scanFileBean.getmFilePaths());
                        if (!CollectionUtil.isEmpty(scanFileBean.getFileTags()))
                            cache.setFileTags(scanFileBean.getFileTags());
                        cache.setCreateTime(scanFileBean.getCreateTime());
                        if (!TextUtils.isEmpty(folderName)) cache.setFolderName(folderName);
                        cache.setCanDetail(scanFileBean.isCanDetail());
                        if (scanFileBean.getFile() != null) cache.setFile(scanFileBean.getFile());
                        CopiedFileStore.getInstance().add(cache);
                    }
                }
                ToastUtils.showShort(R.string.move_success_tips);
            }
        });
        copyDialog.show();
    }

    /**
     * Detail documents open in DocDetailActivity. Any other item is handed by file path to an
     * external opener.
     */
    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (adapter instanceof RecentAdapter) {
            if (mFolderAdapter.getItem(position).isCanDetail()) {
                DocDetailActivity.start(mContext, mFolderAdapter.getItem(position));
            } else {
                IntentUtil.openDoc(mContext, mFolderAdapter.getItem(position).getFilePath());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtil reports as too quick are ignored. The back label closes the
        // screen, and other views go to the base class handler.
        if (!FastClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.tvBack:
                    onBackPressed();
                    break;
                default:
                    super.onClick(v);
                    break;
            }
        }
    }

    /**
     * Keeps entries whose path is a regular file, and directories only when canDetail is set. For
     * example, a plain folder (a directory with canDetail false) is dropped, and so is a path that
     * does not exist, since it is neither a file nor a directory.
     */
    public List<ScanFileBean> folderFileMerge(List<ScanFileBean> lists) {
        ArrayList<ScanFileBean> dirList = new ArrayList<>();
        for (ScanFileBean scanFileBean : lists) {
            File file = new File(scanFileBean.getFilePath());
            if (file.isDirectory()) {
                if (scanFileBean.isCanDetail()) {
                    dirList.add(scanFileBean);
                }
            } else {
                if (file.isFile()) {
                    dirList.add(scanFileBean);
                }
            }
        }
        return dirList;
    }

    /**
     * Loads this folder's items from CopiedFileStore on a background thread and shows them, or
     * shows the empty view.
     */
    private void filterData() {
        RxUtil.create(new RxUtil.Callback<List<ScanFileBean>>() {
            @Override
            public void accept(List<ScanFileBean> fileList) {
                if (!CollectionUtil.isEmpty(fileList)) {
                    mDataBinding.rvList.setVisibility(View.VISIBLE);
                    mDataBinding.tvNotData.setVisibility(View.GONE);
                    // Duplicates are removed through a HashSet, so this relies on ScanFileBean
                    // equality. The list then follows the set's iteration order, not the store's
                    // order.
                    Set<ScanFileBean> fileBeans = new HashSet<>(fileList);
                    ArrayList<ScanFileBean> uniqueFiles = new ArrayList<>(fileBeans);
                    mFolderAdapter.setList(uniqueFiles);
                } else {
                    // An empty result hides the list, shows the no-data view and empties the
                    // adapter's list.
                    mDataBinding.rvList.setVisibility(View.GONE);
                    mDataBinding.tvNotData.setVisibility(View.VISIBLE);
                    mFolderAdapter.getData().clear();
                }
            }

            @Override
            public void doBackground(ObservableEmitter<List<ScanFileBean>> emitter) {
                // Keeps only entries whose folder name equals the current folder's name. Entries
                // without a folder name are skipped.
                List<ScanFileBean> lists = CopiedFileStore.getInstance().getCollectList();
                ArrayList<ScanFileBean> folderFiles = new ArrayList<>();
                for (ScanFileBean scanFileBean : lists) {
                    if (!TextUtils.isEmpty(scanFileBean.getFolderName())
                            && scanFileBean.getFolderName().equals(sScanFileBean.getFolderName())) {
                        folderFiles.add(scanFileBean);
                    }
                }
                emitter.onNext(folderFiles);
            }
        });
    }

    /**
     * When the store is empty, this switches to the empty view directly and skips the background
     * filter.
     */
    public final void getFolderData() {
        List<ScanFileBean> copiedScanFiles = CopiedFileStore.getInstance().getCollectList();
        if (!CollectionUtil.isEmpty(copiedScanFiles)) {
            filterData();
        } else {
            mDataBinding.rvList.setVisibility(View.GONE);
            mDataBinding.tvNotData.setVisibility(View.VISIBLE);
            mFolderAdapter.getData().clear();
        }
    }

    @Override
    public void initData() {
        // The first load runs once the views from initView are in place.
        getFolderData();
    }

    /**
     * The add-file dialog's listener; the dialog reaches this screen through activity.
     */
    public abstract static class FolderDetailListener implements AddFileDialog.AddFileListener {
        /**
         * The activity this listener was created for, fixed at construction.
         */
        public final FolderDetailActivity activity;

        /**
         * Called from showAllFileDialog with the current activity.
         */
        public FolderDetailListener(FolderDetailActivity activity) {
            this.activity = activity;
        }
    }
}
