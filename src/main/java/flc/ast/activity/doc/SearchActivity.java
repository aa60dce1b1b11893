/*
 * Filters stored scan entries by file name as the user types. The "type" extra picks the source
 * (ScanFileCache when true, DocScanFileRepository otherwise), and the "content" extra is written
 * into the search box on every onResume, which fires the text watcher and so getSearchData. Each
 * keystroke reruns the whole filter on a freshly fetched list. Clicking a result opens
 * DocDetailActivity, FolderDetailActivity or IntentUtil.openDoc, depending on whether its path is
 * a directory and whether the entry allows detail.
 */
package flc.ast.activity.doc;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import util.FileUtil2;
import utils.StorageDirUtil;

import flc.ast.BaseAc;
import flc.ast.adapter.AllFolderAdapter;
import flc.ast.bean.ScanFileBean;
import flc.ast.databinding.ActivitySearchBinding;

import gzry.qnsmj.juhns.R;

import java.util.ArrayList;
import java.util.List;

import collection.CollectionUtil;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.IntentUtil;
import stark.common.basic.view.StkTextWatcher;

import data.DocScanFileRepository;
import data.ScanFileCache;

public class SearchActivity extends BaseAc<ActivitySearchBinding> {

    private AllFolderAdapter mAllFolderAdapter;
    /**
     * Chooses the source list in getSearchData; defaults to false, the repository list, when the
     * extra is missing.
     */
    private boolean mAllType;
    private String mContent;

    @Override
    public int onCreate() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        mAllType = getIntent().getBooleanExtra("type", false);
        mContent = getIntent().getStringExtra("content");

        mDataBinding.ivBack.setOnClickListener(this);
        mAllFolderAdapter = new AllFolderAdapter();
        mDataBinding.rvList.setLayoutManager(new LinearLayoutManager(mContext));
        mDataBinding.rvList.setAdapter(mAllFolderAdapter);
        mAllFolderAdapter.setOnItemClickListener(this);

        mDataBinding.etSearch.addTextChangedListener(new StkTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                getSearchData(editable.toString());
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;
        if (v.getId() == R.id.ivBack) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (adapter instanceof AllFolderAdapter) {
            // Routing: an entry that allows detail opens DocDetailActivity either way; otherwise a
            // directory opens FolderDetailActivity and a file goes to IntentUtil.openDoc.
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
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so text typed before leaving the screen is replaced by the
        // original content and the search reruns.
        mDataBinding.etSearch.setText(mContent);
    }

    /**
     * type selects the source list and content seeds the search box; both are read back in
     * initView.
     */
    public static void start(Context context, boolean type, String content) {
        Intent intent = IntentUtil.getIntent(context, SearchActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    private void getSearchData(String content) {
        // Makes sure the myAllFile folder exists before the lists are read.
        FileUtil2.createDir(StorageDirUtil.getDir() + "/myAllFile");
        List<ScanFileBean> listScans;
        if (mAllType) {
            listScans = ScanFileCache.getInstance().getCollectList();
        } else {
            listScans = DocScanFileRepository.getInstance().getCollectList();
        }

        if (!CollectionUtil.isEmpty(listScans)) {

            List<ScanFileBean> list = new ArrayList<>();
            for (ScanFileBean scanFileBean : listScans) {
                // Case-sensitive substring match on the file name; e.g. "Doc" does not match
                // "mydoc.pdf".
                if (scanFileBean.getFileName().contains(content)) {
                    list.add(scanFileBean);
                }
            }

            // No match, like an empty source below, shows rvEmpty and hides the list while the
            // adapter keeps its previous rows.
            if (!CollectionUtil.isEmpty(list)) {
                mDataBinding.rvEmpty.setVisibility(View.GONE);
                mDataBinding.rvList.setVisibility(View.VISIBLE);
                mAllFolderAdapter.setList(list);
            } else {
                mDataBinding.rvEmpty.setVisibility(View.VISIBLE);
                mDataBinding.rvList.setVisibility(View.GONE);
            }

        } else {
            mDataBinding.rvEmpty.setVisibility(View.VISIBLE);
            mDataBinding.rvList.setVisibility(View.GONE);
        }
    }

}
