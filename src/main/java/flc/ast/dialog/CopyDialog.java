/*
 * Shows a bottom sheet, closable by touching outside, that lets the user pick a destination folder
 * and reports its name through FolderSelectListener. The choices are cached entries that are not
 * marked isCanDetail and whose folder path exists, loaded by getData when initView runs. A fixed
 * privacy folder entry is also offered, and its name is the localized title string. Picking either
 * kind of entry dismisses the dialog first and then notifies the listener, if one is set.
 */
package flc.ast.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import stark.common.basic.utils.FileUtil;

import flc.ast.adapter.FolderAdapter;
import flc.ast.bean.ScanFileBean;
import flc.ast.databinding.DialogCopyStyleBinding;

import gzry.qnsmj.juhns.R;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import stark.common.basic.base.BaseSmartDialog;
import stark.common.basic.utils.RxUtil;

import collection.CollectionUtil;

import data.ScanFileCache;

public class CopyDialog extends BaseSmartDialog<DialogCopyStyleBinding> {

    private FolderAdapter mFolderAdapter;

    public CopyDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * doBackground builds the candidate list and always emits a list, which is empty when the
     * cache is empty or nothing passes the checks. accept shows the list, or hides the list view
     * when it is empty so only the privacy entry remains. For example, a cache holding one
     * isCanDetail entry and one entry whose folder exists yields a one-item list.
     */
    private void getData() {
        RxUtil.create(new RxUtil.Callback<List<ScanFileBean>>() {
            @Override
            public void doBackground(ObservableEmitter<List<ScanFileBean>> emitter) {
                List<ScanFileBean> list = new ArrayList<>();
                List<ScanFileBean> innerList = ScanFileCache.getInstance().getCollectList();
                if (!CollectionUtil.isEmpty(innerList)) {
                    for (ScanFileBean scanFileBean : innerList) {
                        // Entries marked isCanDetail are skipped before the existence check is
                        // made.
                        if (scanFileBean.isCanDetail()) {
                            continue;
                        }
                        if (FileUtil.isFileExists(scanFileBean.getFolderPath())) {
                            list.add(scanFileBean);
                        }
                    }
                }
                emitter.onNext(list);
            }

            @Override
            public void accept(List<ScanFileBean> scanFileBeans) {
                if (!CollectionUtil.isEmpty(scanFileBeans)) {
                    mFolderAdapter.setList(scanFileBeans);
                    mDataBinding.list.setVisibility(View.VISIBLE);
                } else {
                    mDataBinding.list.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_copy_style;
    }

    @Override
    public boolean canceledOnTouchOutside() {
        return true;
    }

    @Override
    public void initView(View v) {
        mDataBinding.list.setLayoutManager(new LinearLayoutManager(getContext()));
        mFolderAdapter = new FolderAdapter();
        mDataBinding.list.setAdapter(mFolderAdapter);
        getData();
        mFolderAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The dialog is dismissed before the callback, and the name passed is the tapped
                // entry's folder name.
                dismiss();
                if (listener != null) {
                    listener.onFolderSelected(mFolderAdapter.getItem(position).getFolderName());
                }
            }
        });
        mDataBinding.privacyFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onFolderSelected(getContext().getResources().getString(R.string.privacy_folder_title));
                }
            }
        });
    }

    /**
     * This listener is optional. Both pick handlers check it for null, so with no listener a pick
     * only closes the dialog.
     */
    private FolderSelectListener listener;

    public void setListener(FolderSelectListener listener) {
        this.listener = listener;
    }

    public interface FolderSelectListener {
        void onFolderSelected(String folderName);
    }
}
