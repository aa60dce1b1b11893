/*
 * Runs plant recognition on the static scanImageBitmap while a scan animation plays over it.
 * initView shows the bitmap and, once layout is done, fits the scan view a to the displayed image.
 * initData starts the animation after a short delay and sends the bitmap to the plant API. The
 * callback stops the animation, reports a failure or a non-plant result with a toast, or else
 * opens the scan package's result screen. On every path it then closes this screen.
 */
package flc.ast.activity;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;

import flc.ast.BaseAc;
import flc.ast.activity.scan.PlantResultActivity;
import flc.ast.databinding.ActivityScanImageBinding;

import gzry.qnsmj.juhns.R;

import java.util.List;

import stark.common.apis.ApiManager;
import stark.common.apis.base.ImgPlantRet;
import stark.common.basic.utils.ViewUtil;

import cb.ResultCallback;

public class ScanImageActivity extends BaseAc<ActivityScanImageBinding> {

    public static Bitmap scanImageBitmap;

    @Override
    public void initData() {
        // The scan animation starts 100 ms after initData runs, posted through a Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mDataBinding.a.startScan();
            }
        }, 100);
        //识别植物
        ApiManager.imgApi().identifyPlant(this, scanImageBitmap, new ResultCallback() {
            @Override
            public void onResult(boolean success, String msg, @Nullable Object extra) {
                List<ImgPlantRet> ret = (List<ImgPlantRet>) extra;
                mDataBinding.a.stopScan();
                // A null result counts as failure, and msg is shown as the toast.
                if (ret == null) {
                    ToastUtils.showShort(msg);
                } else {
                    // Only the first returned entry is compared with the non-plant name resource.
                    if (ret.get(0).name.equals(getString(R.string.non_plant_name))) {
                        ToastUtils.showShort(R.string.scan_plant_fail);
                    } else {
                        // The scan page's plant result screen (the copy in this package stays
                        // out of the build) shows and records the picture's result.
                        PlantResultActivity.start(mContext, scanImageBitmap);
                    }
                }
                // Runs on every branch, so this screen closes once any result arrives.
                finish();
            }
        });
    }

    @Override
    public void initView() {
        //图片内容
        mDataBinding.b.setImageBitmap(scanImageBitmap);
        //计算图片大小 大小转换为左右上下偏移值
        mDataBinding.a.post(new Runnable() {
            @Override
            public void run() {
                Point imgSize = ViewUtil.getImgSize(mDataBinding.b);
                int w = imgSize.x;
                int h = imgSize.y;
                mDataBinding.a.adjustForImg(w, h);
            }
        });
        //监听事件
        mDataBinding.c.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivScanImageBack) {
            finish();
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_scan_image;
    }
}
