/*
 * Lets the user pick documents found on the device, filter them by a file-type tab, and copy the
 * picked ones into a "myAllFile" folder under the storage directory, recording each copy in
 * ScanFileCache. initData builds the tab row and calls getData, which loads documents through
 * RxUtil (loading in doBackground, filtering and display in accept) and keeps only names
 * containing either extension of the active tab. Tapping list rows toggles their selected flag and
 * mirrors it in mListPath; tvConfirm copies every path in mListPath and then leaves the screen.
 * The tab handler writes searchKind1, searchKind2 and oldPosition, and getData reads the two kinds
 * on each reload.
 */
package flc.ast.activity.doc;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import util.DateFormatUtil;
import util.FileUtil2;
import utils.StorageDirUtil;

import flc.ast.BaseAc;
import flc.ast.adapter.FileListAdapter;
import flc.ast.adapter.FileTabAdapter;
import flc.ast.bean.ScanFileBean;
import flc.ast.databinding.ActivityInputFileBinding;

import gzry.qnsmj.juhns.R;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import collection.CollectionUtil;

import stark.common.basic.media.MediaInfo;
import stark.common.basic.media.MediaLoader;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.RxUtil;

import model.FileClassifyItem;
import model.FileTabBean;

import data.ScanFileCache;

public class InputFileActivity extends BaseAc<ActivityInputFileBinding> {

    /**
     * Rows that passed the current tab filter; getData clears it before each load and refills it
     * in accept before handing it to the adapter.
     */
    private List<FileClassifyItem> listShow = new ArrayList<>();
    /**
     * Paths of the selected rows in the order they were picked. It is not cleared when getData
     * rebuilds the list, so paths picked under one tab stay queued for copying after a tab switch,
     * while the rebuilt rows start unselected.
     */
    private List<String> mListPath = new ArrayList<>();
    private FileTabAdapter mFileTabAdapter;
    private FileListAdapter mFileListAdapter;
    /**
     * Extension substrings of the active tab, read by the name filter in getData; they start equal
     * to the first tab's kinds.
     */
    private String searchKind1 = "";
    private String searchKind2 = "";
    /**
     * Index of the highlighted tab; starts at 0 to match the first tab, which is the only one
     * created with selected set to true.
     */
    private int oldPosition = 0;

    @Override
    public int onCreate() {
        return R.layout.activity_input_file;
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.rlEv1Container);
        getStartEvent5(mDataBinding.rlEv5Container);
        mDataBinding.tvBack.setOnClickListener(this);
        mDataBinding.tvConfirm.setOnClickListener(this);
        mDataBinding.rvList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mFileListAdapter = new FileListAdapter();
        mDataBinding.rvList.setAdapter(mFileListAdapter);
        mFileListAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        List<FileTabBean> fileTabBeans = new ArrayList<>();

        // Arguments are label, two extension substrings and the initial selected flag; pdf and txt
        // repeat one extension in both slots because each has a single form.
        fileTabBeans.add(new FileTabBean("全部", "", "", true));
        fileTabBeans.add(new FileTabBean("Word", ".doc", ".docx", false));
        fileTabBeans.add(new FileTabBean("Excel", ".xls", ".xlsx", false));
        fileTabBeans.add(new FileTabBean("ppt", ".ppt", ".pptx", false));
        fileTabBeans.add(new FileTabBean("pdf", ".pdf", ".pdf", false));
        fileTabBeans.add(new FileTabBean("txt", ".txt", ".txt", false));

        // Six columns for six tabs, so the whole tab bar fits in one row.
        mDataBinding.rvTab.setLayoutManager(new GridLayoutManager(mContext, 6));
        mFileTabAdapter = new FileTabAdapter();
        mDataBinding.rvTab.setAdapter(mFileTabAdapter);
        mFileTabAdapter.setOnItemClickListener(this);
        mFileTabAdapter.setList(fileTabBeans);

        // First load runs with the first tab's kinds, before any tab is tapped.
        getData();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any id is checked; every id other than tvBack is
        // passed on to BaseAc.
        if (FastClickUtil.isFastClick()) return;
        if (v.getId() == R.id.tvBack) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.tvConfirm) {
            // With nothing selected the screen stays open and only a toast is shown.
            if (!CollectionUtil.isEmpty(mListPath)) {
                for (String path : mListPath) {
                    // Target is the storage dir plus "/myAllFile/" plus the source file name, so
                    // two picks with the same file name from different folders map to the same
                    // target.
                    String fileName = StorageDirUtil.getDir() + "/myAllFile/" + FileUtil2.getFileName(path);
                    //拷贝文件到指定目录
                    File sourceFile = FileUtil2.getFileByPath(path);
                    File targetFile = FileUtil2.getFileByPath(fileName);
                    // A null source skips the copy, but the cache entry below is still added for
                    // that path.
                    if (sourceFile != null) {
                        if (sourceFile.isDirectory()) {
                            FileUtil2.copy(sourceFile, targetFile);
                        } else {
                            FileUtil2.copy(sourceFile, targetFile);

                        }
                    }

                    // The cache entry records the file name, the target path (not the source), a
                    // false flag and the current time in milliseconds.
                    ScanFileBean scanFileBean = new ScanFileBean(FileUtil2.getFileName(path), fileName, false, System.currentTimeMillis());
                    ScanFileCache.getInstance().add(scanFileBean);
                }
                // Leaves only after every selected path has been copied and cached.
                onBackPressed();
            } else {
                ToastUtils.showShort(R.string.no_select_file_tips);
            }
        }
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (adapter instanceof FileTabAdapter) {

            // The old tab is cleared before the new one is set, so exactly one tab shows as
            // selected; tapping the already active tab clears and resets the same item and reloads
            // the list.
            mFileTabAdapter.getItem(oldPosition).selected = false;
            mFileTabAdapter.notifyItemChanged(oldPosition);

            oldPosition = position;
            mFileTabAdapter.getItem(oldPosition).selected = true;
            mFileTabAdapter.notifyItemChanged(oldPosition);
            searchKind1 = mFileTabAdapter.getItem(position).kind1;
            searchKind2 = mFileTabAdapter.getItem(position).kind2;
            getData();

        } else if (adapter instanceof FileListAdapter) {
            // mListPath mirrors the selected rows: a path is added on select unless already
            // present, and removed on deselect.
            if (mFileListAdapter.getItem(position).selected) {
                mFileListAdapter.getItem(position).selected = false;
                mListPath.remove(mFileListAdapter.getItem(position).path);
            } else {
                mFileListAdapter.getItem(position).selected = true;
                if (!mListPath.contains(mFileListAdapter.getItem(position).path)) {
                    mListPath.add(mFileListAdapter.getItem(position).path);
                }
            }
            // Button text is the out_put_left_text string followed by the count and ")", e.g.
            // three picks give that prefix plus "3)".
            mDataBinding.tvConfirm.setText(getString(R.string.out_put_left_text) + mListPath.size() + ")");
            mFileListAdapter.notifyItemChanged(position);
        }
    }


    /**
     * Reloads the device documents and filters them by searchKind1 and searchKind2; called once at
     * start and on every tab tap.
     */
    private void getData() {
        // Type strings passed to MediaLoader.loadDoc; which files they match is decided inside
        // MediaLoader.
        List<String> typeList = new ArrayList<>();
        typeList.add("application/doc");
        typeList.add("application/docx");
        typeList.add("application/xls");
        typeList.add("application/xlsx");
        typeList.add("application/ppt");
        typeList.add("application/pptx");
        typeList.add("application/pdf");
        typeList.add("application/txt");

        // Cleared synchronously so rows from the previous tab are not mixed into the new result
        // appended in accept.
        listShow.clear();
        RxUtil.create(new RxUtil.Callback<List<MediaInfo>>() {
            @Override
            public void doBackground(ObservableEmitter<List<MediaInfo>> emitter) throws Throwable {
                List<MediaInfo> list = MediaLoader.loadDoc(typeList);
                emitter.onNext(list);
            }

            @Override
            public void accept(List<MediaInfo> mediaInfos) {
                if (mediaInfos.size() > 0) {
                    for (MediaInfo info : mediaInfos) {
                        // Case-insensitive substring match with Locale.ROOT, anywhere in the name
                        // rather than only at the end; e.g. "a.docx" passes the Word tab through
                        // ".doc", and "x.pdf.txt" passes both the pdf and txt tabs.
                        if (info.getName().toUpperCase(Locale.ROOT).contains(searchKind1.toUpperCase(Locale.ROOT)) ||
                                info.getName().toUpperCase(Locale.ROOT).contains(searchKind2.toUpperCase(Locale.ROOT))) {
                            // Size is formatted by FileUtil2.formatSize with argument 3, and the
                            // date comes from the file's last-modified time formatted with the
                            // format_date pattern; every new row starts unselected.
                            FileClassifyItem fileClassifyItem = new FileClassifyItem(info.getName(), info.getPath(), info.getUri(),
                                    FileUtil2.formatSize(info.getSize(), 3),
                                    DateFormatUtil.formatMillis(FileUtil2.getLastModified(info.getPath()),
                                            getString(R.string.format_date)),
                                    false
                            );
                            listShow.add(fileClassifyItem);
                        }
                    }
                }
                // An empty result hides the list and shows tvNotData; the adapter keeps its
                // previous rows in that case, just hidden.
                if (!CollectionUtil.isEmpty(listShow)) {
                    mFileListAdapter.setList(listShow);
                    mDataBinding.rvList.setVisibility(View.VISIBLE);
                    mDataBinding.tvNotData.setVisibility(View.GONE);
                } else {
                    mDataBinding.rvList.setVisibility(View.GONE);
                    mDataBinding.tvNotData.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
