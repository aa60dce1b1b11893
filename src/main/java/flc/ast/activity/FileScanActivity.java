/*
 * Shows a single image from the static fileScanPath, which must be set before this activity
 * starts, and offers print, save and share for it. Printing uses the last path segment as the job
 * name, e.g. "/a/b/scan.jpg" gives "scan.jpg", and a blank path gives an empty name. Saving copies
 * the image to public storage in the background, then closes ShotResultActivity, ShotActivity and
 * this screen.
 */
package flc.ast.activity;

import android.net.Uri;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.stark.print.lib.Printer;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityFileScanBinding;

import gzry.qnsmj.juhns.R;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;

import util.BitmapSaveUtil;

import stark.common.basic.utils.FileP2pUtil;
import stark.common.basic.utils.IntentUtil;
import stark.common.basic.utils.RxUtil;

public class FileScanActivity extends BaseAc<ActivityFileScanBinding> {

    public static String fileScanPath;

    @Override
    public int onCreate() {
        return R.layout.activity_file_scan;
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.titleBar);
        // Glide loads straight from the path string; no bitmap is kept here for display.
        Glide.with(mContext).load(fileScanPath).into(mDataBinding.ivImage);
        mDataBinding.ivBack.setOnClickListener(this);
        mDataBinding.ivPrint.setOnClickListener(this);
        mDataBinding.ivSave.setOnClickListener(this);
        mDataBinding.ivShare.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // Back is handled directly; every other button is passed to the base class, which calls
        // onClickCallback.
        if (v.getId() == R.id.ivFileScanBack) {
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            case R.id.ivFileScanPrint:
                //打印时使用文件名作为任务名
                String newImagePath = fileScanPath;
                if (!StringUtils.isSpace(newImagePath)) {
                    // A path with no separator is used whole as the job name.
                    int index = newImagePath.lastIndexOf(File.separator);
                    if (index != -1) {
                        newImagePath = newImagePath.substring(index + 1);
                    }
                } else {
                    newImagePath = "";
                }
                // The bitmap is read from the full path, while only the shortened name is used as
                // the job name.
                Printer.printBitmap(FileScanActivity.this, newImagePath, BitmapSaveUtil.getBitmap(fileScanPath));
                break;
            case R.id.ivFileScanSave:
                showDialog(getString(R.string.save_loading));
                RxUtil.create(new RxUtil.Callback<Uri>() {
                    @Override
                    public void doBackground(ObservableEmitter<Uri> emitter) {
                        // The copy runs in the background; the returned Uri is passed to accept on
                        // completion.
                        Uri uri = FileP2pUtil.copyPrivateImgToPublic(mContext, fileScanPath);
                        emitter.onNext(uri);
                    }

                    @Override
                    public void accept(Uri uri) {
                        // After saving, the shot screens and this one are all closed, so the user
                        // leaves the capture flow.
                        dismissDialog();
                        ToastUtils.showShort(R.string.save_album_success);
                        ActivityUtils.finishActivity(ShotResultActivity.class);
                        ActivityUtils.finishActivity(ShotActivity.class);
                        finish();
                    }
                });
                break;
            case R.id.ivFileScanShare:
                // Shares the image by its path with empty extra text.
                IntentUtil.shareImage(mContext, "", fileScanPath);
                break;
            default:
                break;
        }
    }
}
