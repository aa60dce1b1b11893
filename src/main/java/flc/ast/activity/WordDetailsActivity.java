/*
 * Displays the local document at the static wordDetailsPath inside a TbsReaderView added to
 * flWordDetails, with wordDetailsName as the title. initView creates the reader, so it must run
 * before initData opens the file. onDestroy stops the reader.
 */
package flc.ast.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.TbsReaderView;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityWordDetailsBinding;

import gzry.qnsmj.juhns.R;

import utils.StorageDirUtil;
import util.FileUtil2;

public class WordDetailsActivity extends BaseAc<ActivityWordDetailsBinding> {
    private TbsReaderView mTbsReaderView;

    public static String wordDetailsPath;

    public static String wordDetailsName;

    @Override
    public int onCreate() {
        return R.layout.activity_word_details;
    }

    @Override
    public void initData() {
        // Example: a storage dir "root" becomes "root/tbs/TbsReaderTemp/"; without the slash check
        // it would become "roottbs/TbsReaderTemp/".
        String path = StorageDirUtil.getDir();//应用存储路径
        String dir = !path.endsWith("/") ? path + "/" : path;//如果没有以斜杠结尾，需要添加一个斜杠
        String tempPath = dir + "tbs/TbsReaderTemp/";
        Bundle bundle = new Bundle();//设置参数
        bundle.putString("filePath", wordDetailsPath);//本地路径
        bundle.putString("tempPath", tempPath);
        // preOpen is given the file's extension; when it returns false, openFile is skipped and
        // the frame stays empty.
        boolean ret = mTbsReaderView.preOpen(FileUtil2.getFileExtension(wordDetailsPath), false);
        Log.e("WordDetailsActivity", "ret:" + ret);
        if (ret) {
            mTbsReaderView.openFile(bundle);
        }
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.container);
        mDataBinding.tvWordDetailsTitle.setText(wordDetailsName);
        // The reader callback ignores every action it receives.
        mTbsReaderView = new TbsReaderView(mContext, new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer num, Object obj, Object obj2) {
            }
        });
        mTbsReaderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mDataBinding.flWordDetails.addView(mTbsReaderView);
        mDataBinding.ivWordDetailsBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivWordDetailsBack) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the case where initView never created the reader.
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
    }
}
