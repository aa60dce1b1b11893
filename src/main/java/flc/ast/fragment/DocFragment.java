/*
 * Drives a document screen with three lists, all built from ScanFileCache: a horizontal tag strip,
 * a horizontal row of folder entries and a vertical list of file entries. getAllFolderData is the
 * single refresh path. It runs on resume, when the fragment is shown again, and after every dialog
 * that changes the cache. Entries are split by kind: folderFolderMerge keeps directories whose
 * isCanDetail is false, and folderFileMerge keeps plain files plus directories whose isCanDetail
 * is true. The privacy folder is gated by the SPUtil keys "password", "question" and "answer".
 * With no password, a tap runs question setup and then password setup. Otherwise it asks for the
 * pin, and "forget" leads to answer verification and then a password change.
 */
package flc.ast.fragment;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import util.FileUtil2;
import util.SettingsHolder;
import utils.StorageDirUtil;

import flc.ast.activity.doc.DocDetailActivity;
import flc.ast.activity.doc.FolderDetailActivity;
import flc.ast.activity.doc.InputFileActivity;
import flc.ast.activity.doc.SearchActivity;
import flc.ast.adapter.AllFolderAdapter;
import flc.ast.adapter.ShowFolderAdapter;
import flc.ast.adapter.TagShowAdapter;
import flc.ast.bean.ScanFileBean;
import flc.ast.databinding.FragmentDocBinding;
import flc.ast.dialog.CopyDialog;
import flc.ast.dialog.DeleteDialog;
import flc.ast.dialog.EditScanFileDialog;
import flc.ast.dialog.InputPwdDialog;
import flc.ast.dialog.InputQuestionDialog;
import flc.ast.dialog.RenameDialog;
import flc.ast.dialog.SetPwdDialog;
import flc.ast.dialog.SortDialog;

import gzry.qnsmj.juhns.R;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;
import java.io.IOException;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import collection.CollectionUtil;

import com.chad.library.adapter.base.listener.OnItemLongClickListener;

import stark.common.basic.base.BaseNoModelFragment;
import stark.common.basic.event.EventStatProxy;
import stark.common.basic.utils.IntentUtil;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.SPUtil;
import stark.common.basic.utils.StkPermissionHelper;

import x5.CopiedFileStore;
import data.DocScanFileRepository;
import x5.FolderNameStore;
import data.ScanFileCache;
import store.TagCache;

/**
 * View clicks and adapter item clicks are all registered with this fragment and reach it through
 * the base class callbacks onClickCallback and onItemClickCallback.
 */
public class DocFragment extends BaseNoModelFragment<FragmentDocBinding> {

  private int mLastFolderIndex;
  private TagShowAdapter mTagShowAdapter;
  /**
   * Backs rvList. sortType fills it with the sorted file list, and getTagList fills it with a
   * tag-filtered list.
   */
  public AllFolderAdapter mAllFolderAdapter;
  private ShowFolderAdapter mFolderAdapter;

  /**
   * Rebuilds all three lists from the caches. It can safely run repeatedly because each step
   * replaces adapter contents rather than appending.
   */
  private void getAllFolderData() {
    // The tag strip is hidden when TagCache holds no tags, so an empty row takes no space.
    if (!CollectionUtil.isEmpty(TagCache.getInstance().getCollectList())) {
      mTagShowAdapter.setList(TagCache.getInstance().getCollectList());
      mDataBinding.rvTag.setVisibility(View.VISIBLE);
    } else {
      mDataBinding.rvTag.setVisibility(View.GONE);
    }

    String file = StorageDirUtil.getDir() + "/myAllFile";
    String privateFile = StorageDirUtil.getDir() + "/myPrivacyFile";
    // Both directories must exist before the merge below, because folderFolderMerge counts an
    // entry only when its path is a real directory on disk. New folders are also created under
    // myAllFile.
    FileUtil2.createDir(file);
    FileUtil2.createDir(privateFile);
    List<ScanFileBean> cacheList = ScanFileCache.getInstance().getCollectList();
    List<ScanFileBean> mergeFiles = folderFolderMerge(cacheList);
    // No folder entry with an existing directory means the folder row would be empty, so the
    // privacy folder entry is added to the cache as a folder (isCanDetail false).
    if (CollectionUtil.isEmpty(mergeFiles)) {
      // 添加默认文件
      ScanFileBean scanFileBean = new ScanFileBean(getString(R.string.privacy_folder_title), StorageDirUtil.getDir() + "/myPrivacyFile", false, System.currentTimeMillis());
      scanFileBean.setFolderName(getString(R.string.privacy_folder_title));
      scanFileBean.setFolderPath(StorageDirUtil.getDir() + "/myPrivacyFile");
      ScanFileCache.getInstance().add(scanFileBean);
    }
    // The list is fetched again rather than reusing cacheList, so the folder row can include an
    // entry that was just seeded.
    getFolderData(ScanFileCache.getInstance().getCollectList());
    if (!CollectionUtil.isEmpty(cacheList)) {
      // The sort type comes from the "sort" preference and defaults to 0, newest creation time
      // first. The adapter is filled later from a background thread, but visibility is set now.
      sortType(cacheList, SettingsHolder.getInstance().preferences.getInt("sort", 0));
      mDataBinding.rvList.setVisibility(View.VISIBLE);
    } else {
      mDataBinding.rvList.setVisibility(View.GONE);
    }
  }

  /**
   * When no folder entries survive the merge, the adapter is left untouched, so the previous
   * folder row stays on screen.
   */
  private void getFolderData(List<ScanFileBean> list) {
    List<ScanFileBean> mergeFiles = folderFolderMerge(list);
    if (!CollectionUtil.isEmpty(mergeFiles)) {
      mFolderAdapter.setList(mergeFiles);
    }
  }

  /**
   * Filters every cached entry, folders included, by exact string equality against the tapped tag.
   * The inner loop does not break, so an entry listing the same tag twice is added twice. With an
   * empty cache the list is not touched at all.
   */
  private void getTagList(String data) {
    List<ScanFileBean> collectList = ScanFileCache.getInstance().getCollectList();
    if (!CollectionUtil.isEmpty(collectList)) {
      List<ScanFileBean> dataList = new ArrayList<>();
      for (ScanFileBean scanFileBean : collectList) {
        if (!CollectionUtil.isEmpty(scanFileBean.getFileTags())) {
          for (String filTagData : scanFileBean.getFileTags()) {
            if (filTagData.equals(data)) {
              dataList.add(scanFileBean);
            }
          }
        }
      }
      if (!CollectionUtil.isEmpty(dataList)) {
        mAllFolderAdapter.setList(dataList);
      } else {
        // An empty match clears the list instead of leaving the previous contents visible.
        mAllFolderAdapter.setList(null);
      }
    }
  }

  /**
   * Collects entries that either have isCanDetail set or whose file path exists. The long-press
   * handler uses it only to decide whether the edit dialog is worth opening.
   */
  private List<ScanFileBean> noFolder() {
    List<ScanFileBean> beans = ScanFileCache.getInstance().getCollectList();
    List<ScanFileBean> scanFileBeans = new ArrayList<>();
    if (!CollectionUtil.isEmpty(beans)) {
      for (ScanFileBean bean : beans) {
        if (bean.isCanDetail() || FileUtil2.exists(bean.getFilePath())) {
          scanFileBeans.add(bean);
        }
      }
    }
    return scanFileBeans;
  }

  /**
   * For each selected entry, builds a new bean that carries the chosen folder name and adds it to
   * CopiedFileStore. The selected entries in ScanFileCache are never changed by this method.
   */
  private void showCopyDialog(List<ScanFileBean> selectList) {
    CopyDialog dialog = new CopyDialog(mContext);
    dialog.setListener(new CopyDialog.FolderSelectListener() {
      @Override
      public void onFolderSelected(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
          for (ScanFileBean scanFileBean : selectList) {
            // Fields are copied only when non-empty, so any field the source lacks keeps the new
            // bean's default value. The createTime and isCanDetail fields are always copied.
            ScanFileBean data = new ScanFileBean();
            if (!TextUtils.isEmpty(scanFileBean.getFileName())) {
              data.setFileName(scanFileBean.getFileName());
            }
            if (!TextUtils.isEmpty(scanFileBean.getFolderPath())) {
              data.setFolderPath(scanFileBean.getFolderPath());
            }
            if (!TextUtils.isEmpty(scanFileBean.getFilePath())) {
              data.setFilePath(scanFileBean.getFilePath());
            }
            if (!CollectionUtil.isEmpty(scanFileBean.getmFilePaths())) {
              data.setmFilePaths(scanFileBean.getmFilePaths());
            }
            if (!CollectionUtil.isEmpty(scanFileBean.getFileTags())) {
              data.setFileTags(scanFileBean.getFileTags());
            }
            data.setCanDetail(scanFileBean.isCanDetail());
            data.setCreateTime(scanFileBean.getCreateTime());
            if (!TextUtils.isEmpty(fileName)) {
              data.setFolderName(fileName);
            }
            if (scanFileBean.getFile() != null) {
              data.setFile(scanFileBean.getFile());
            }
            CopiedFileStore.getInstance().add(data);
          }
        }
        ToastUtils.showShort(R.string.move_success_tips);
        getAllFolderData();
      }
    });
    dialog.show();
  }

  /**
   * Asks for confirmation, then removes each selected entry from ScanFileCache. An entry is
   * removed only if the cache reports it as collected, so entries already gone are skipped.
   */
  private void showDeleteDialog(List<ScanFileBean> selectedList) {
    DeleteDialog dialog = new DeleteDialog(mContext);
    dialog.title = getString(R.string.delete_file_title);
    dialog.desc = getString(R.string.delete_file_desc);
    dialog.setListener(new DeleteDialog.ConfirmListener() {
      @Override
      public void onConfirm() {
        for (ScanFileBean scanFileBean : selectedList) {
          if (ScanFileCache.getInstance().isCollect(scanFileBean)) {
            ScanFileCache.getInstance().del(scanFileBean);
          }
        }
        ToastUtils.showShort(getString(R.string.delete_success_tips));
        getAllFolderData();
      }
    });
    dialog.show();
  }

  /**
   * Opens the multi-action edit dialog. Copy, rename and delete are forwarded to their own
   * dialogs, while share is handled inline.
   */
  private void showEditFileDialog() {
    EditScanFileDialog dialog = new EditScanFileDialog(mContext);
    dialog.editType = 2;
    dialog.setListener(new EditScanFileDialog.Listener() {
      @Override
      public void onCopy(List<ScanFileBean> selectedList) {
        showCopyDialog(selectedList);
      }

      @Override
      public void onShare(ScanFileBean scanFileBean) {
        // Sharing picks a method by kind. A directory with isCanDetail and a non-empty mFilePaths
        // shares those image paths together. A plain file with isCanDetail is shared as an image
        // with empty text. Everything else is shared by its path as a generic file.
        if (FileUtil2.isDir(scanFileBean.getFilePath())) {
          if (scanFileBean.isCanDetail()) {
            if (!CollectionUtil.isEmpty(scanFileBean.getmFilePaths())) {
              IntentUtil.shareImagesPath(mContext, scanFileBean.getmFilePaths());
            } else {
              IntentUtil.shareFile(mContext, scanFileBean.getFilePath());
            }
          } else {
            IntentUtil.shareFile(mContext, scanFileBean.getFilePath());
          }
        } else {
          if (scanFileBean.isCanDetail()) {
            IntentUtil.shareImage(mContext, "", scanFileBean.getFilePath());
          } else {
            IntentUtil.shareFile(mContext, scanFileBean.getFilePath());
          }
        }
      }

      @Override
      public void onRename(ScanFileBean scanFileBean) {
        showRenameDialog(scanFileBean);
      }

      @Override
      public void onDelete(List<ScanFileBean> selectedList) {
        showDeleteDialog(selectedList);
      }
    });
    dialog.show();
  }

  /**
   * Creates a user folder. The entered name is checked against FolderNameStore with case-sensitive
   * equals, so "Work" and "work" can coexist.
   */
  private void showInputFolderName() {
    RenameDialog dialog = new RenameDialog(mContext);
    dialog.title = getString(R.string.add_folder_text);
    dialog.setListener(new RenameDialog.RenameListener() {
      @Override
      public void onRename(String fileName) {
        if (!CollectionUtil.isEmpty(FolderNameStore.getInstance().getCollectList())) {
          for (String filName : FolderNameStore.getInstance().getCollectList()) {
            if (filName.equals(fileName)) {
              ToastUtils.showShort(R.string.name_exist_please_change_tips);
              return;
            }
          }
        }
        // The folder lives directly under myAllFile. If createDir returns false, nothing is
        // recorded and no toast is shown.
        String path = StorageDirUtil.getDir() + "/myAllFile/" + fileName;
        if (FileUtil2.createDir(path)) {
          // The name is recorded for future duplicate checks, and the entry is stored with
          // isCanDetail false so folderFolderMerge shows it in the folder row.
          FolderNameStore.getInstance().add(fileName);
          ScanFileBean scanFileBean = new ScanFileBean(fileName, path, false, System.currentTimeMillis());
          scanFileBean.setFolderPath(path);
          scanFileBean.setFolderName(fileName);
          ScanFileCache.getInstance().add(scanFileBean);
          ToastUtils.showShort(R.string.add_folder_success_tips);
          getAllFolderData();
        }
      }
    });
    dialog.show();
  }

  /**
   * Unlocks the privacy folder. On a correct pin, a fresh bean pointing at myPrivacyFile is built
   * and opened, rather than looking the entry up in the cache.
   */
  private void showInputPwdDialog() {
    InputPwdDialog dialog = new InputPwdDialog(mContext);
    dialog.setListener(new InputPwdDialog.Listener() {
      @Override
      public void onForget() {
        showInputQuestion();
      }

      @Override
      public void onPinCorrect() {
        ScanFileBean scanFileBean = new ScanFileBean(
            getString(R.string.privacy_folder_title),
            StorageDirUtil.getDir() + "/myPrivacyFile",
            false,
            System.currentTimeMillis());
        scanFileBean.setFolderName(getString(R.string.privacy_folder_title));
        scanFileBean.setFolderPath(StorageDirUtil.getDir() + "/myPrivacyFile");
        FolderDetailActivity.start(mContext, scanFileBean);
      }
    });
    dialog.show();
  }

  /**
   * Recovery flow for a forgotten pin. With hasQuestion true the dialog checks the stored answer,
   * and only onAnswerVerified is acted on.
   */
  private void showInputQuestion() {
    InputQuestionDialog dialog = new InputQuestionDialog(mContext);
    dialog.hasQuestion = true;
    dialog.setListener(new InputQuestionDialog.Listener() {
      @Override
      public void onAnswerVerified() {
        showModifyPassword();
      }


      @Override
      public void onQuestionSaved(String question, String answer) {

      }
    });
    dialog.show();
  }

  /**
   * Replaces only the "password" value, leaving the stored question and answer unchanged.
   */
  private void showModifyPassword() {
    SetPwdDialog dialog = new SetPwdDialog(mContext);
    dialog.hasModify = true;
    dialog.setListener(new SetPwdDialog.SetPwdListener() {
      @Override
      public void onPasswordSet(String pwd) {

      }

      @Override
      public void onPasswordModified(String pwd) {
        SPUtil.putString(mContext, "password", pwd);
        ToastUtils.showShort(R.string.password_modify_success_tips);
      }
    });
    dialog.show();
  }

  /**
   * The bean is removed from ScanFileCache and DocScanFileRepository while it still carries its
   * old name, renamed, then re-added to both. Only the stored name changes, and this method
   * renames nothing on disk.
   */
  private void showRenameDialog(ScanFileBean bean) {
    RenameDialog dialog = new RenameDialog(mContext);
    dialog.setListener(new RenameDialog.RenameListener() {
      @Override
      public void onRename(String fileName) {
        ScanFileCache.getInstance().del(bean);
        DocScanFileRepository.getInstance().del(bean);
        bean.setFileName(fileName);
        ScanFileCache.getInstance().add(bean);
        DocScanFileRepository.getInstance().add(bean);
        ToastUtils.showShort(R.string.rename_success_tips);
        getAllFolderData();
      }
    });
    dialog.show();
  }

  /**
   * Final step of first-time setup. The new password is saved together with the question and
   * answer collected by showSetSecureDialog.
   */
  private void showSetPwdDialog(String question, String answer) {
    SetPwdDialog dialog = new SetPwdDialog(mContext);
    dialog.hasModify = false;
    dialog.setListener(new SetPwdDialog.SetPwdListener() {
      @Override
      public void onPasswordModified(String pwd) {

      }

      @Override
      public void onPasswordSet(String pwd) {
        SPUtil.putString(mContext, "password", pwd);
        SPUtil.putString(mContext, "question", question);
        SPUtil.putString(mContext, "answer", answer);
        ToastUtils.showShort(R.string.password_set_success_tips);
      }
    });
    dialog.show();
  }

  /**
   * First-time security setup, reached when no password is stored. With hasQuestion false the
   * dialog collects a new question and answer, and only onQuestionSaved is acted on.
   */
  private void showSetSecureDialog() {
    InputQuestionDialog dialog = new InputQuestionDialog(mContext);
    dialog.hasQuestion = false;
    dialog.setListener(new InputQuestionDialog.Listener() {
      @Override
      public void onAnswerVerified() {

      }

      @Override
      public void onQuestionSaved(String question, String answer) {
        showSetPwdDialog(question, answer);
      }
    });
    dialog.show();
  }

  private void showSortDialog() {
    SortDialog dialog = new SortDialog(mContext);
    // The listener is handed the fragment itself, so the chosen order can be applied back to this
    // screen.
    dialog.setListener(new DocSortListener(this));
    dialog.show();
  }

  /**
   * Sorts the list in place. Type 0 is newest creation time first, 1 is oldest first, 2 is largest
   * size first and 3 is smallest first. Any other value returns without sorting. For example,
   * sizes 10, 30 and 20 with type 2 become 30, 20, 10.
   */
  @RequiresApi(api = Build.VERSION_CODES.O)
  private void sortFileWay(List<ScanFileBean> list, int type) {
    Comparator<ScanFileBean> comparator;
    switch (type) {
      case 0:
        comparator = (file1, file2) -> {
          try {
            BasicFileAttributes attrs1 = file1.getFileAttributes();
            BasicFileAttributes attrs2 = file2.getFileAttributes();
            return attrs2.creationTime().compareTo(attrs1.creationTime());
          } catch (IOException e) {
            e.printStackTrace();
            return 0;
          }
        };
        break;
      case 1:
        comparator = (file1, file2) -> {
          try {
            BasicFileAttributes attrs1 = file1.getFileAttributes();
            BasicFileAttributes attrs2 = file2.getFileAttributes();
            return attrs1.creationTime().compareTo(attrs2.creationTime());
          } catch (IOException e) {
            e.printStackTrace();
            return 0;
          }
        };
        break;
      case 2:
        comparator = (file1, file2) -> {
          try {
            BasicFileAttributes attrs1 = file1.getFileAttributes();
            BasicFileAttributes attrs2 = file2.getFileAttributes();
            return Long.compare(attrs2.size(), attrs1.size());
          } catch (IOException e) {
            e.printStackTrace();
            return 0;
          }
        };
        break;
      case 3:
        comparator = (file1, file2) -> {
          try {
            BasicFileAttributes attrs1 = file1.getFileAttributes();
            BasicFileAttributes attrs2 = file2.getFileAttributes();
            return Long.compare(attrs1.size(), attrs2.size());
          } catch (IOException e) {
            e.printStackTrace();
            return 0;
          }
        };
        break;
      default:
        return;
    }
    Collections.sort(list, comparator);
  }

  /**
   * Runs the sort and the file filter on a background thread, then hands the result to accept to
   * fill rvList. Below Android O the BasicFileAttributes-based sort is skipped and only the filter
   * runs.
   */
  public final void sortType(List<ScanFileBean> filePaths, int type) {
    RxUtil.create(new RxUtil.Callback<List<ScanFileBean>>() {
      @Override
      public void accept(List<ScanFileBean> fileBeans) {
        if (!CollectionUtil.isEmpty(fileBeans)) {
          mAllFolderAdapter.setList(fileBeans);
        } else {
          mAllFolderAdapter.setList(null);
        }
      }

      @Override
      public void doBackground(ObservableEmitter<List<ScanFileBean>> emitter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          sortFileWay(filePaths, type);
        }
        emitter.onNext(folderFileMerge(filePaths));
      }
    });
  }

  /**
   * Keeps entries that belong in the file list. A plain file is always kept, a directory only when
   * isCanDetail is true, and a path that no longer exists is dropped. For example, a missing path,
   * a folder with isCanDetail false, and a pdf file yield only the pdf.
   */
  public List<ScanFileBean> folderFileMerge(List<ScanFileBean> selectedList) {
    List<ScanFileBean> list = new ArrayList<>();
    for (ScanFileBean fileBean : selectedList) {
      File file = new File(fileBean.getFilePath());
      if (file.isDirectory()) {
        if (fileBean.isCanDetail()) {
          list.add(fileBean);
        }
      } else if (file.isFile()) {
        list.add(fileBean);
      }
    }
    return list;
  }

  /**
   * Keeps directories whose isCanDetail is false, which are the entries shown as folders. Plain
   * files and paths that do not exist are dropped. Like folderFileMerge, it builds a File from the
   * path, so a null path throws NullPointerException.
   */
  public List<ScanFileBean> folderFolderMerge(List<ScanFileBean> selectedList) {
    List<ScanFileBean> list = new ArrayList<>();
    for (ScanFileBean fileBean : selectedList) {
      File file = new File(fileBean.getFilePath());
      if (file.isDirectory()) {
        if (!fileBean.isCanDetail()) {
          list.add(fileBean);
        }
      } else if (file.isFile()) {

      }
    }
    return list;
  }

  @Override
  public int getPageType() {
    return 2;
  }

  @Override
  public void initData() {
    if (CollectionUtil.isEmpty(FolderNameStore.getInstance().getCollectList())) {
      FolderNameStore.getInstance().add(getString(R.string.privacy_folder_title));
    }
  }

  @Override
  public void initView() {
    EventStatProxy.getInstance().statEvent1(getActivity(), mDataBinding.rlEv1Container);
    EventStatProxy.getInstance().statEvent5(getActivity(), mDataBinding.rlEv5Container);

    mDataBinding.rvTag.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
    mTagShowAdapter = new TagShowAdapter();
    mDataBinding.rvTag.setAdapter(mTagShowAdapter);
    mTagShowAdapter.setOnItemClickListener(this);

    // Starts at -1.
    mLastFolderIndex = -1;
    mDataBinding.llPrivacyFolder.setOnClickListener(this);
    mDataBinding.ivAddFolder.setOnClickListener(this);
    mDataBinding.ivInput.setOnClickListener(this);

    mAllFolderAdapter = new AllFolderAdapter();
    mDataBinding.rvList.setLayoutManager(new LinearLayoutManager(mContext));
    mDataBinding.rvList.setAdapter(mAllFolderAdapter);
    mAllFolderAdapter.setOnItemClickListener(this);

    mDataBinding.tvSort.setOnClickListener(this);
    mDataBinding.ivSearch.setOnClickListener(this);

    mDataBinding.rvFolder.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
    mFolderAdapter = new ShowFolderAdapter();
    mDataBinding.rvFolder.setAdapter(mFolderAdapter);
    mFolderAdapter.setOnItemClickListener(this);

    // The tapped position is ignored. The edit dialog opens whenever the cache holds at least one
    // entry that noFolder accepts.
    mAllFolderAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (!CollectionUtil.isEmpty(noFolder())) {
          showEditFileDialog();
        }
        return true;
      }
    });
  }

  @Override
  public void onClickCallback(View view) {
    switch (view.getId()) {
      case R.id.ivAddFolder:
        showInputFolderName();
        break;
      case R.id.llPrivacyFolder:
        // An empty stored password means security was never set up, so the tap runs setup instead
        // of the pin check.
        if (TextUtils.isEmpty(SPUtil.getString(mContext, "password", ""))) {
          showSetSecureDialog();
        } else {
          showInputPwdDialog();
        }
        break;
      case R.id.tvSort:
        showSortDialog();
        break;
      case R.id.ivSearch:
        // Search needs non-empty text and passes it to SearchActivity.
        if (!TextUtils.isEmpty(mDataBinding.etSearch.getText().toString())) {
          SearchActivity.start(mContext, true, mDataBinding.etSearch.getText().toString());
        } else {
          ToastUtils.showShort(R.string.no_input_data_tips);
        }
        break;
      case R.id.ivInput:
        // Import is opened only after manage-external-storage permission is granted. A refusal is
        // not handled, so nothing happens.
        StkPermissionHelper.reqManageExternalStoragePermission()
            .reqPermissionDesc(getString(R.string.out_put_file_req_tips))
            .callback(new StkPermissionHelper.ACallback() {
              @Override
              public void onGranted() {
                startActivity(InputFileActivity.class);
              }
            }).request();
        break;
    }
  }

  @Override
  public int onCreate() {
    // Supplies the layout that the base class inflates into mDataBinding.
    return R.layout.fragment_doc;
  }


  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {
      getAllFolderData();
    }
  }

  @Override
  public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
    if (adapter instanceof AllFolderAdapter) {
      if (FileUtil2.isDir(mAllFolderAdapter.getItem(position).getFilePath())) {
        if (mAllFolderAdapter.getItem(position).isCanDetail()) {
          DocDetailActivity.start(mContext, mAllFolderAdapter.getItem(position));
        } else {
          FolderDetailActivity.start(mContext, mAllFolderAdapter.getItem(position));
        }
      } else {
        if (mAllFolderAdapter.getItem(position).isCanDetail()) {
          DocDetailActivity.start(mContext, mAllFolderAdapter.getItem(position));
        } else {
          IntentUtil.openDoc(mContext, mAllFolderAdapter.getItem(position).getFilePath());
        }
      }
    } else if (adapter instanceof TagShowAdapter) {
      // Tapping the selected tag again clears the selection to -1 and reloads the full list.
      // Tapping another tag selects it and filters the list by its text.
      if (mTagShowAdapter.selectedPosition == position) {
        mTagShowAdapter.selectedPosition = -1;
        mTagShowAdapter.notifyDataSetChanged();
        getAllFolderData();
      } else {
        mTagShowAdapter.selectedPosition = position;
        mTagShowAdapter.notifyDataSetChanged();
        getTagList(mTagShowAdapter.getItem(position));
      }
    } else if (adapter instanceof ShowFolderAdapter) {
      // The privacy folder is recognized only by its display name matching the privacy title, and
      // it goes through the same password gate as the dedicated button.
      if (mFolderAdapter.getItem(position).getFolderName().equals(getString(R.string.privacy_folder_title))) {
        if (TextUtils.isEmpty(SPUtil.getString(mContext, "password", ""))) {
          showSetSecureDialog();
        } else {
          showInputPwdDialog();
        }
      } else {
        FolderDetailActivity.start(mContext, mFolderAdapter.getItem(position));
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloads on every resume, so changes made in opened activities appear on return.
    getAllFolderData();
  }
}
