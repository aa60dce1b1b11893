/*
 * Shows a plant recognition result: the name, description and match percentage beside the image. A
 * saved ScanBean in the "data" extra is shown directly. Otherwise the static bitmap set by
 * start(Context, Bitmap) is sent to the plant recognition API, and a non-empty result is saved and
 * recorded before its first match is displayed.
 */
package flc.ast.activity.scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import cb.ResultCallback;

import util.BitmapSaveUtil;

import flc.ast.BaseAc;
import flc.ast.bean.ScanBean;
import flc.ast.databinding.ActivityPlantResultBinding;

import gzry.qnsmj.juhns.R;

import java.util.List;

import collection.CollectionUtil;

import stark.common.apis.ApiManager;
import stark.common.apis.base.ImgPlantRet;
import stark.common.basic.utils.BitmapUtil;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.IntentUtil;

import x5.CollectManagerHolder;

public class PlantResultActivity extends BaseAc<ActivityPlantResultBinding> {
    private ScanBean mCurBean;
    /**
     * Passed statically rather than in the Intent; initView and getPlaintData read it only when no
     * saved bean arrived, and onDestroy recycles it.
     */
    private static Bitmap sCurBitmap;

    public static void start(Context context, Bitmap bitmap) {
        Intent intent = IntentUtil.getIntent(context, PlantResultActivity.class);
        sCurBitmap = bitmap;
        context.startActivity(intent);
    }

    public static void start(Context context, ScanBean bean) {
        Intent intent = IntentUtil.getIntent(context, PlantResultActivity.class);
        intent.putExtra("data", bean);
        context.startActivity(intent);
    }

    @Override
    public int onCreate() {
        return R.layout.activity_plant_result;
    }

    @Override
    public void initView() {
        mCurBean = (ScanBean) getIntent().getSerializableExtra("data");
        mDataBinding.tvBack.setOnClickListener(this);
        if (mCurBean != null) {
            Glide.with(this).load(mCurBean.getImgPath()).into(mDataBinding.ivImg);
        } else {
            Glide.with(this).load(sCurBitmap).into(mDataBinding.ivImg);
        }
        // Lets a long description scroll inside its own TextView instead of growing the layout.
        mDataBinding.tvDescription.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    public void initData() {
        if (mCurBean != null) {
            getInfoDetail(mCurBean.getPlantRet());
        } else {
            getPlaintData();
        }
    }

    //获取植物信息集合
    private void getPlaintData() {
        // The dialog closes on every outcome. A success with an empty or null list shows and
        // stores nothing, with no toast; otherwise only the first match is saved and displayed.
        showDialog(getString(R.string.loading_text));
        ApiManager.imgApi().identifyPlant(this, sCurBitmap, new ResultCallback() {
            @Override
            public void onResult(boolean isSucc, String msg, @Nullable Object result) {
                List<ImgPlantRet> data = (List<ImgPlantRet>) result;
                dismissDialog();
                if (isSucc) {
                    if (!CollectionUtil.isEmpty(data)) {
                        addRecord(data);
                        ImgPlantRet beanCur = data.get(0);
                        getInfoDetail(beanCur);
                    }
                } else {
                    ToastUtils.showShort(msg);
                }
            }
        });
    }

    /**
     * Saves the static bitmap as a new JPEG under /ScanImg and records only the first match
     * together with that path and the current time.
     */
    private void addRecord(@NonNull List<ImgPlantRet> data) {
        String path = FileUtil.generateFilePath("/ScanImg", ".jpg");
        BitmapSaveUtil.saveBitmap(sCurBitmap, path, Bitmap.CompressFormat.JPEG);
        CollectManagerHolder.getInstance().add(new ScanBean(1, path, data.get(0), System.currentTimeMillis()));
    }

    //赋值
    private void getInfoDetail(ImgPlantRet beanCur) {
        //获取植物的名称，描述和百分比
        String name = beanCur.name;
        String description = beanCur.baike_info.description;
        // The score is a fraction turned into a percent with two decimals, e.g. 0.8734 gives
        // "87.34%".
        String percentage = String.format("%.2f%%", beanCur.score * 100.0);

        //赋值
        mDataBinding.tvName.setText(name);
        mDataBinding.tvDescription.setText(description);
        mDataBinding.tvPercent.setText(getString(R.string.same_percent_text) + percentage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static bitmap is recycled when this screen is destroyed, unless a rotation makes it
        // again. A later launch must therefore pass a new bitmap through start(Context, Bitmap).
        if (null != sCurBitmap && !isChangingConfigurations()) {
            BitmapUtil.recycle(sCurBitmap);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also closes the camera screen, so back leads past the capture step.
        com.blankj.utilcode.util.ActivityUtils.finishActivity(ScanCameraActivity.class);
    }

    @Override
    public void onClick(View v) {
        // Taps repeated within the fast-click window are ignored; views other than the back label
        // go to the base class.
        if (FastClickUtil.isFastClick()) return;
        if (v.getId() == R.id.tvBack) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }
}
