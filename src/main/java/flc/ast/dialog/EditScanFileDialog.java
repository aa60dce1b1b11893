/*
 * Shows a bottom sheet of scan files for multi-selection and hands the chosen files to a
 * caller-supplied Listener for copy, delete, rename or share. initView picks the list source from
 * editType, clears each item's selected flag and wires the buttons. Item taps and the select-all
 * button keep mSelList, each bean's selected flag, the select-all label and the count text in
 * step. onClick checks how many files are selected, dismisses, then passes mSelList itself, not a
 * copy, to the listener. editType, mAllList and folderName are read only when initView or
 * getFolderData runs, so set them first.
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
import com.chad.library.adapter.base.listener.OnItemClickListener;

import util.FileUtil2;

import flc.ast.adapter.ShowAllFileAdapter;
import flc.ast.bean.ScanFileBean;
import flc.ast.databinding.DialogEditFileStyleBinding;

import gzry.qnsmj.juhns.R;

import java.util.ArrayList;
import java.util.List;

import collection.CollectionUtil;

import stark.common.basic.base.BaseSmartDialog;
import stark.common.basic.utils.FastClickUtil;

import x5.CopiedFileStore;
import data.DocScanFileRepository;
import data.ScanFileCache;

public class EditScanFileDialog extends BaseSmartDialog<DialogEditFileStyleBinding>
        implements View.OnClickListener {
    private Listener listener;

    public EditScanFileDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Source list used only when editType is 3; it is shown as given, with its selected flags
     * cleared.
     */
    public List<ScanFileBean> mAllList;
    /**
     * Files picked so far, in tap order; this same list object is what onCopy and onDelete
     * receive.
     */
    private List<ScanFileBean> mSelList;
    /**
     * Chooses the list source in initView: 1 the repository collection, 2 the cache filtered by
     * noFolder, 3 mAllList; any other value leaves the adapter without data and the title
     * unchanged.
     */
    public int editType;
    public String folderName;
    /**
     * True when the next select-all tap should select everything; it starts true and also flips
     * when item taps fill or empty the whole list.
     */
    private boolean clickAll;
    private ShowAllFileAdapter mFileAdapter;

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_edit_file_style;
    }

    @Override
    public void initView(View view) {
        clickAll = true;
        mSelList = new ArrayList<>();
        mDataBinding.tvSelCount.setOnClickListener(this);
        mDataBinding.rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        mFileAdapter = new ShowAllFileAdapter();

        switch(editType) {
            case 1:
                mDataBinding.tvTitle.setText(R.string.recenter_file_text);
                mFileAdapter.setList(setNotSelect(
                        DocScanFileRepository.getInstance().getCollectList()));
                break;

            case 2:
                mDataBinding.tvTitle.setText(R.string.all_file_text);
                mFileAdapter.setList(setNotSelect(noFolder()));
                break;

            case 3:
                mDataBinding.tvTitle.setVisibility(View.INVISIBLE);
                mFileAdapter.setList(setNotSelect(mAllList));
                break;

            default:
                break;
        }

        mDataBinding.rvList.setAdapter(mFileAdapter);
        mDataBinding.tvRename.setOnClickListener(this);
        mDataBinding.tvCopy.setOnClickListener(this);
        mDataBinding.tvShare.setOnClickListener(this);
        mDataBinding.tvDelete.setOnClickListener(this);
        mDataBinding.tvSelectAll.setOnClickListener(this);

        mFileAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view,
                    int position) {
                // Toggles the tapped bean and mirrors the change into mSelList; removal happens
                // only if the bean is present.
                if (mFileAdapter.getItem(position).isSelected()) {
                    mFileAdapter.getItem(position).setSelected(false);
                    if (mSelList.contains(mFileAdapter.getItem(position))) {
                        mSelList.remove(mFileAdapter.getItem(position));
                    }
                } else {
                    mFileAdapter.getItem(position).setSelected(true);
                    mSelList.add(mFileAdapter.getItem(position));
                }

                // When every item is now selected, the button shows its deselect label and
                // clickAll becomes false, so the next tap on it clears the selection.
                if (hasSelectAll()) {
                    clickAll = false;
                    mDataBinding.tvSelectAll.setText(R.string.no_select_all_text);
                } else {
                    clickAll = true;
                    mDataBinding.tvSelectAll.setText(R.string.select_all_text);
                }

                // Rename and share act on a single file, so they stay enabled and opaque for zero
                // or one selection and are disabled at half alpha for two or more.
                if (mSelList.size() <= 1) {
                    mDataBinding.tvRename.setEnabled(true);
                    mDataBinding.tvShare.setEnabled(true);
                    mDataBinding.tvRename.setAlpha(1f);
                    mDataBinding.tvShare.setAlpha(1f);
                } else if (mSelList.size() >= 2) {
                    mDataBinding.tvRename.setEnabled(false);
                    mDataBinding.tvShare.setEnabled(false);
                    mDataBinding.tvRename.setAlpha(0.5f);
                    mDataBinding.tvShare.setAlpha(0.5f);
                }
                // The count text is sel_left_text, then the number, then sel_count; three selected
                // files put 3 between the two strings.
                mDataBinding.tvSelCount.setText(
                        getContext().getString(R.string.sel_left_text) + mSelList.size() +
                                getContext().getString(R.string.sel_count));
                mFileAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns false at the first unselected item; for an empty adapter the loop never runs and it
     * returns true.
     */
    private boolean hasSelectAll() {
        boolean flag = true;
        List<ScanFileBean> list = mFileAdapter.getData();

        for (ScanFileBean bean : list) {
            if (!bean.isSelected()) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * With true, refills mSelList with every adapter item and marks them all; with false, leaves
     * mSelList empty and unmarks them all. The label is set inside the loop, so with no items only
     * the caller's label change applies.
     */
    private void selectAllOrNot(boolean clickAll) {
        mSelList.clear();
        List<ScanFileBean> list = mFileAdapter.getData();

        for (ScanFileBean scanFileBean : list) {
            if (clickAll) {
                mDataBinding.tvSelectAll.setText(R.string.no_select_all_text);
                mSelList.add(scanFileBean);
                if (!scanFileBean.isSelected()) {
                    scanFileBean.setSelected(true);
                }

            } else {
                mDataBinding.tvSelectAll.setText(R.string.select_all_text);
                if (scanFileBean.isSelected()) {
                    scanFileBean.setSelected(false);
                }
            }
        }
        mFileAdapter.notifyDataSetChanged();
        mDataBinding.tvSelCount.setText(
                getContext().getString(R.string.sel_left_text) + mSelList.size() +
                        getContext().getString(R.string.sel_count));
    }

    /**
     * Clears the flag on each bean of the given list and returns that same list; when
     * CollectionUtil reports it empty, returns null instead.
     */
    private List<ScanFileBean> setNotSelect(List<ScanFileBean> list) {
        if (CollectionUtil.isEmpty(list)) {
            return null;
        }
        for (ScanFileBean bean : list) {
            bean.setSelected(false);
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            // Copy and delete need at least one selected file; with none, the break reaches the
            // no-file toast at the end.
            case R.id.tvCopy:
                if (!CollectionUtil.isEmpty(mSelList)) {
                    dismiss();
                    if (listener != null) {
                        listener.onCopy(mSelList);
                    }
                    return;
                }
                break;

            case R.id.tvDelete:
                if (!CollectionUtil.isEmpty(mSelList)) {
                    dismiss();
                    if (listener != null) {
                        listener.onDelete(mSelList);
                    }
                    return;
                }
                break;

            case R.id.tvRename:
                // Exactly one selection calls onRename with it; two or more return silently,
                // matching the disabled button; zero reaches the toast.
                if (mSelList.size() == 1) {
                    dismiss();
                    if (listener != null) {
                        listener.onRename(mSelList.get(0));
                    }
                    return;
                } else if (mSelList.size() != 0) {
                    return;
                }
                break;

            // Tapping the count text closes the dialog without calling the listener.
            case R.id.tvSelCount:
                dismiss();
                return;

            case R.id.tvSelectAll:
                // clickAll flips first and the negated new value is passed on: from true it
                // becomes false and selectAllOrNot(true) selects everything; the next tap reverses
                // this.
                if (clickAll) {
                    clickAll = false;
                    mDataBinding.tvSelectAll.setText(R.string.no_select_all_text);
                } else {
                    clickAll = true;
                    mDataBinding.tvSelectAll.setText(R.string.select_all_text);
                }
                selectAllOrNot(!clickAll);
                return;

            case R.id.tvShare:
                // Share needs exactly one selected file; none or several both reach the toast.
                if (!CollectionUtil.isEmpty(mSelList) && mSelList.size() == 1) {
                    dismiss();
                    if (listener != null) {
                        listener.onShare(mSelList.get(0));
                    }
                    return;
                }
                break;
            default:
                return;
        }

        // Reached only from copy, delete, rename or share when no usable selection was found;
        // unknown ids returned earlier.
        ToastUtils.showShort(R.string.no_select_file_tips);
    }

    /**
     * Keeps cached beans flagged as viewable or whose file path still exists; an empty cache gives
     * an empty list, which setNotSelect then turns into null.
     */
    private List<ScanFileBean> noFolder() {

        List<ScanFileBean> list1 = ScanFileCache.getInstance().getCollectList(),
                list2 = new ArrayList<>();
        if (!CollectionUtil.isEmpty(list1)) {
            for (ScanFileBean bean : list1) {
                if (bean.isCanDetail() || FileUtil2.exists(bean.getFilePath())) {
                    list2.add(bean);
                }
            }
        }

        return list2;
    }

    /**
     * Collects copied-store beans whose folder name is non-empty and equals folderName, clearing
     * each one's selected flag as it is added.
     */
    private List<ScanFileBean> getFolderData() {
        List<ScanFileBean> list1 = CopiedFileStore.getInstance().getCollectList(), list2 = new ArrayList<>();
        for (ScanFileBean bean : list1) {
            if (!TextUtils.isEmpty(bean.getFolderName()) &&
                    bean.getFolderName().equals(folderName)) {
                bean.setSelected(false);
                list2.add(bean);
            }
        }
        return list2;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onDelete(List<ScanFileBean> list);

        void onCopy(List<ScanFileBean> list);

        void onRename(ScanFileBean item);

        void onShare(ScanFileBean item);
    }
}
