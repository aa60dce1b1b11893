/*
 * Shows the result of identifying an animal in a photo, either from a fresh bitmap or from a saved
 * scan record. start(Context, Bitmap) stores the bitmap in a static field. initView loads that
 * bitmap or the record's image into ivImg. initData then either fills the text views from the
 * record, or calls the image API, saves the photo and the first match as a new record, and shows
 * that match. Going back, by the button or the key, also finishes ScanCameraActivity.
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

import util.BitmapSaveUtil;

import flc.ast.BaseAc;
import flc.ast.bean.ScanBean;
import flc.ast.databinding.ActivityAnimResultBinding;

import gzry.qnsmj.juhns.R;

import java.util.List;

import collection.CollectionUtil;

import stark.common.apis.ApiManager;
import stark.common.apis.base.ImgAnimalRet;
import stark.common.basic.collect.BaseCollectManager;
import stark.common.basic.utils.BitmapUtil;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.IntentUtil;

import x5.CollectManagerHolder;

import cb.ResultCallback;

public class AnimResultActivity extends BaseAc<ActivityAnimResultBinding> {

    /**
     * This is static so start(Context, Bitmap) can pass the bitmap without putting it in the
     * Intent. onDestroy, unless for a rotation, passes it to BitmapUtil.recycle, so each bitmap
     * launch sets it again.
     */
    private static Bitmap sCurBitmap;
    /**
     * Set in initView from the "data" extra. When it is non-null, a saved record is being viewed,
     * so no lookup runs and no new record is added.
     */
    private ScanBean mCurBean;

    /**
     * Writes sCurBitmap as a JPEG to a newly generated path under /ScanImg. It then adds a
     * ScanBean with 2 as its first argument, that path, only the first match and the current time.
     * data must hold at least one item, which getAnimData checks before calling.
     */
    private void addRecord(@NonNull List<ImgAnimalRet> data) {
        String savePath = FileUtil.generateFilePath("/ScanImg", ".jpg");
        BitmapSaveUtil.saveBitmap(sCurBitmap, savePath, Bitmap.CompressFormat.JPEG);
        BaseCollectManager manager = CollectManagerHolder.getInstance();
        manager.add(new ScanBean(2, savePath, data.get(0), System.currentTimeMillis()));
    }

    private void getAnimData() {
        showDialog(getString(R.string.loading_text));
        ApiManager.imgApi().identifyAnimal(this, sCurBitmap, new ResultCallback<List<ImgAnimalRet>>() {
            @Override
            public void onResult(boolean success, String msg, @Nullable List<ImgAnimalRet> data) {
                // The loading dialog is dismissed on every callback. A successful but null or
                // empty list saves nothing and leaves the text views unfilled; a failure only
                // toasts msg.
                dismissDialog();
                if (success) {
                    if (!CollectionUtil.isEmpty(data)) {
                        addRecord(data);
                        ImgAnimalRet ret = data.get(0);
                        getInfoDetail(ret);
                    }
                } else {
                    ToastUtils.showShort(msg);
                }
            }
        });
    }

    private void getInfoDetail(ImgAnimalRet ret) {
        String animName = ret.name;
        String animInfo = ret.baike_info.description;
        // score is scaled to a percentage with two decimals, so 0.8765 becomes "87.65%".
        String perc = String.format("%.2f%%", ret.score * 100.0);
        mDataBinding.tvName.setText(animName);
        mDataBinding.tvIntroduce.setText(animInfo);
        mDataBinding.tvPercent.setText(getString(R.string.same_percent_text) + perc);
    }

    public static void start(Context context, Bitmap bitmap) {
        Intent intent = IntentUtil.getIntent(context, AnimResultActivity.class);
        AnimResultActivity.sCurBitmap = bitmap;
        context.startActivity(intent);
    }

    public static void start(Context context, ScanBean bean) {
        Intent intent = IntentUtil.getIntent(context, AnimResultActivity.class);
        intent.putExtra("data", bean);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // Relies on initView having set mCurBean first; before that it is null and a fresh lookup
        // would run even for a saved record.
        if (mCurBean != null) {
            getInfoDetail(mCurBean.getAnimRet());
        } else {
            getAnimData();
        }
    }

    @Override
    public void initView() {
        mDataBinding.tvBack.setOnClickListener(this);

        mCurBean = (ScanBean) getIntent().getSerializableExtra("data");
        if (mCurBean != null) {
            Glide.with(this).load(mCurBean.getImgPath()).into(mDataBinding.ivImg);
        } else {
            Glide.with(this).load(sCurBitmap).into(mDataBinding.ivImg);
        }

        // Lets the description text scroll inside its own view.
        mDataBinding.tvIntroduce.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Finishing ScanCameraActivity too means going back also closes the camera screen.
        com.blankj.utilcode.util.ActivityUtils.finishActivity(ScanCameraActivity.class);
    }

    @Override
    public void onClick(View v) {
        // Clicks that FastClickUtil.isFastClick flags are dropped. Ids other than tvBack go to
        // BaseAc.onClick.
        if (!FastClickUtil.isFastClick()) {
            if (v.getId() == R.id.tvBack) {
                onBackPressed();
            } else {
                super.onClick(v);
            }
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_anim_result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isChangingConfigurations is checked so that the instance recreated after a rotation can
        // still show and use the same bitmap.
        if (sCurBitmap != null && !isChangingConfigurations()) {
            BitmapUtil.recycle(sCurBitmap);
        }
    }
}
