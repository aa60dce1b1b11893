/*
 * Shows a bottom sheet listing cached scan entries, lets the user pick some, and on Add copies the
 * picked entries into the folder currently open on the folder detail screen. initView wires the
 * buttons, starts getAllFileData and installs the item handler; getAllFileData filters the cache
 * through folderFileMerge and fills the adapter. The selection is held in two places that every
 * handler keeps in step: the selected flag on each adapter bean, and mSelList, which holds those
 * same bean objects. clickAll tells the select-all label what its next tap does, and the
 * select-all and count labels are rewritten whenever the selection changes.
 */
package flc.ast.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import flc.ast.activity.doc.FolderDetailActivity;
import flc.ast.adapter.ShowAllFileAdapter;
import flc.ast.bean.ScanFileBean;
import flc.ast.databinding.DialogAddFileStyleBinding;

import gzry.qnsmj.juhns.R;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import collection.CollectionUtil;

import stark.common.basic.base.BaseSmartDialog;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.RxUtil;

import x5.CopiedFileStore;
import data.ScanFileCache;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public class AddFileDialog extends BaseSmartDialog<DialogAddFileStyleBinding> implements View.OnClickListener {

    /**
     * True means the next tap on the select-all label selects every item; false means it clears
     * them. It starts true in initView and is recomputed from hasSelectAll after each item tap.
     */
    private boolean clickAll;
    /**
     * The chosen beans in tap order. They are the same instances the adapter shows, so removing by
     * object matches the adapter item. It is created in initView before any handler can use it.
     */
    private List<ScanFileBean> mSelList;
    private ShowAllFileAdapter mFileAdapter;

    /**
     * Set by setListener. The Add branch of onClick casts it to
     * FolderDetailActivity.FolderDetailListener, so it must be of that type and set before Add is
     * tapped.
     */
    private AddFileListener listener;

    public AddFileDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * doBackground filters the cached entries and accept fills the adapter with them. When the
     * cache is empty, null is emitted and accept skips it, so the adapter keeps what it already
     * held, which is empty on first open.
     */
    private void getAllFileData() {
        RxUtil.create(new RxUtil.Callback<List<ScanFileBean>>() {
            @Override
            public void doBackground(ObservableEmitter<List<ScanFileBean>> emitter) {
                List<ScanFileBean> scanFileBeanList = ScanFileCache.getInstance().getCollectList();
                if (!CollectionUtil.isEmpty(scanFileBeanList)) {
                    List<ScanFileBean> folderFileList = folderFileMerge(scanFileBeanList);
                    emitter.onNext(folderFileList);
                } else {
                    emitter.onNext(null);
                }
            }

            @Override
            public void accept(List<ScanFileBean> s) {
                if (!CollectionUtil.isEmpty(s)) {
                    mFileAdapter.setList(s);
                }
            }
        });
    }

    /**
     * Returns true when no adapter item is unselected, which includes the case of an empty list.
     */
    private boolean hasSelectAll() {
        List<ScanFileBean> scanFileBeanList = mFileAdapter.getData();
        for (ScanFileBean scanFileBean : scanFileBeanList) {
            if (!scanFileBean.isSelected()) return false;
        }
        return true;
    }

    /**
     * Sets every adapter item to the given state and rebuilds mSelList to match: every item when
     * selecting, none when clearing. The select-all label is set inside the loop, so with no items
     * it is left unchanged. The count label always shows the new size; for example, five items
     * selected gives sel_left_text + 5 + sel_count.
     */
    private void selectAllOrNot(boolean bSelAll) {
        mSelList.clear();
        for (ScanFileBean scanFileBean : mFileAdapter.getData()) {
            if (bSelAll) {
                mDataBinding.selectAllText.setText(R.string.no_select_all_text);
                mSelList.add(scanFileBean);
                if (!scanFileBean.isSelected()) {
                    scanFileBean.setSelected(true);
                }
            } else {
                mDataBinding.selectAllText.setText(R.string.select_all_text);
                if (scanFileBean.isSelected()) {
                    scanFileBean.setSelected(false);
                }
            }
        }
        mFileAdapter.notifyDataSetChanged();
        mDataBinding.selCountText.setText(getContext().getString(R.string.sel_left_text) + mSelList.size() + getContext().getString(R.string.sel_count));
    }

    /**
     * Keeps an entry whose path is an existing regular file, and keeps a directory only when
     * isCanDetail is true. A path that no longer exists is neither a file nor a directory, so it
     * is dropped. Each kept bean has its selected flag reset on the cached object itself, so every
     * load starts with nothing picked. getFilePath must not return null, since new File(null)
     * throws.
     */
    public List<ScanFileBean> folderFileMerge(List<ScanFileBean> scanFileBeans) {
        List<ScanFileBean> scanFileBeanList = new ArrayList<>();
        for (ScanFileBean scanFileBean : scanFileBeans) {
            File file = new File(scanFileBean.getFilePath());
            if (!file.isDirectory()) {
                if (file.isFile()) {
                    scanFileBean.setSelected(false);
                    scanFileBeanList.add(scanFileBean);
                }
                continue;
            }
            if (scanFileBean.isCanDetail()) {
                scanFileBean.setSelected(false);
                scanFileBeanList.add(scanFileBean);
            }
        }
        return scanFileBeanList;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_add_file_style;
    }

    @Override
    public void initView(View view) {
        // These are reset on each initView, so the dialog opens in select-all mode with an empty
        // selection. mSelList and the adapter must exist before getAllFileData runs, because its
        // accept writes to the adapter.
        clickAll = true;
        mSelList = new ArrayList<>();
        mDataBinding.cancelText.setOnClickListener(this);
        mDataBinding.addText.setOnClickListener(this);
        mDataBinding.selCountText.setOnClickListener(this);
        mDataBinding.listView.setLayoutManager(new LinearLayoutManager(getContext()));
        mFileAdapter = new ShowAllFileAdapter();
        mDataBinding.listView.setAdapter(mFileAdapter);
        mDataBinding.selectAllText.setOnClickListener(this);
        getAllFileData();
        mFileAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A tap toggles the bean's flag and its membership in mSelList together. The
                // contains check keeps a bean that was never added from being removed.
                if (mFileAdapter.getItem(position).isSelected()) {
                    mFileAdapter.getItem(position).setSelected(false);
                    if (mSelList.contains(mFileAdapter.getItem(position))) {
                        mSelList.remove(mFileAdapter.getItem(position));
                    }
                } else {
                    mFileAdapter.getItem(position).setSelected(true);
                    mSelList.add(mFileAdapter.getItem(position));
                }
                // After the tap, the select-all mode is derived from the data. When every item is
                // now selected, the label offers to clear; otherwise it offers to select all.
                if (hasSelectAll()) {
                    clickAll = false;
                    mDataBinding.selectAllText.setText(R.string.no_select_all_text);
                } else {
                    clickAll = true;
                    mDataBinding.selectAllText.setText(R.string.select_all_text);
                }
                mDataBinding.selCountText.setText(getContext().getString(R.string.sel_left_text) + mSelList.size() + getContext().getString(R.string.sel_count));
                mFileAdapter.notifyDataSetChanged();
            }
        });
    }

    public void setListener(AddFileListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtil reports as too quick are ignored, for every button.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvSelCount:
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvSelectAll:
                // clickAll is flipped first and then negated for selectAllOrNot. From true it
                // becomes false, and selectAllOrNot(true) selects every item. From false it
                // becomes true, and selectAllOrNot(false) clears them.
                if (clickAll) {
                    clickAll = false;
                    mDataBinding.selectAllText.setText(R.string.no_select_all_text);
                } else {
                    clickAll = true;
                    mDataBinding.selectAllText.setText(R.string.select_all_text);
                }
                selectAllOrNot(!clickAll);
                break;
            case R.id.tvAdd:
                // With nothing picked, a toast is shown and the dialog stays open.
                if (!CollectionUtil.isEmpty(mSelList)) {
                    dismiss();
                    // the listener is the folder detail screen; the selected files are copied into its folder
                    FolderDetailActivity activity = ((FolderDetailActivity.FolderDetailListener) listener).activity;
                    // Copies are made only when the open folder has a name. Otherwise none are
                    // stored, but the success toast and the getFolderData call below still run.
                    if (!TextUtils.isEmpty(FolderDetailActivity.sScanFileBean.getFolderName())) {
                        for (ScanFileBean scanFileBean : mSelList) {
                            // Each pick becomes a new bean carrying over the source's name, paths,
                            // tag list, detail flag, creation time and file, with only non-empty
                            // values set. Its folder name is taken from the open folder, and the
                            // source bean is left as it was. The list values are passed to the
                            // setters as they are.
                            ScanFileBean copyBean = new ScanFileBean();
                            if (!TextUtils.isEmpty(scanFileBean.getFileName())) {
                                copyBean.setFileName(scanFileBean.getFileName());
                            }
                            if (!TextUtils.isEmpty(scanFileBean.getFolderPath())) {
                                copyBean.setFolderPath(scanFileBean.getFolderPath());
                            }
                            if (!TextUtils.isEmpty(scanFileBean.getFilePath())) {
                                copyBean.setFilePath(scanFileBean.getFilePath());
                            }
                            if (!CollectionUtil.isEmpty(scanFileBean.getmFilePaths())) {
                                copyBean.setmFilePaths(scanFileBean.getmFilePaths());
                            }
                            if (!CollectionUtil.isEmpty(scanFileBean.getFileTags())) {
                                copyBean.setFileTags(scanFileBean.getFileTags());
                            }
                            copyBean.setCanDetail(scanFileBean.isCanDetail());
                            copyBean.setCreateTime(scanFileBean.getCreateTime());
                            if (!TextUtils.isEmpty(FolderDetailActivity.sScanFileBean.getFolderName())) {
                                copyBean.setFolderName(FolderDetailActivity.sScanFileBean.getFolderName());
                            }
                            if (scanFileBean.getFile() != null) {
                                copyBean.setFile(scanFileBean.getFile());
                            }
                            CopiedFileStore.getInstance().add(copyBean);
                        }
                    }
                    // After the toast, getFolderData is called on the folder detail screen.
                    ToastUtils.showShort(R.string.move_success_tips);
                    activity.getFolderData();
                } else {
                    ToastUtils.showShort(R.string.no_select_file_tips);
                }
                break;
            default:
                break;
        }
    }

    public interface AddFileListener {
        void onDeleteAll(List<ScanFileBean> data);

        void onSelectFinish(List<ScanFileBean> data);
    }
}
