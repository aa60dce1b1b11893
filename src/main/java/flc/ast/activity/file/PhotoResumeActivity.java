/*
 * Shows an edited bitmap handed over by start() and lets the user compare it with the photo at the
 * passed path or save it. start() parks the bitmap in a static field before launching, and
 * initData shows it in ivRet. Holding tvContrast swaps in the photo at the path until the finger
 * lifts. Saving runs in the background through RxUtil and writes a PNG. It records the file in
 * both the repository and the cache, then closes ChooseAlbumActivity and, through onBackPressed,
 * ScanImgActivity.
 */
package flc.ast.activity.file;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import util.BitmapSaveUtil;
import util.FileUtil2;

import flc.ast.BaseAc;
import flc.ast.bean.ScanFileBean;
import flc.ast.databinding.ActivityPhotoResumeBinding;

import gzry.qnsmj.juhns.R;

import io.reactivex.rxjava3.core.ObservableEmitter;

import stark.common.basic.utils.BitmapUtil;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.IntentUtil;
import stark.common.basic.utils.RxUtil;

import data.DocScanFileRepository;
import data.ScanFileCache;

public class PhotoResumeActivity extends BaseAc<ActivityPhotoResumeBinding> {

    /**
     * Static so start() can hand the bitmap over without putting it in the Intent. initData
     * displays it and onDestroy, unless for a rotation, passes it to BitmapUtil.recycle.
     */
    private static Bitmap sSpecialEffectBmp;
    private String mPhotoPath;

    /**
     * Compresses sSpecialEffectBmp to a new PNG off the main thread. doBackground emits the saved
     * path, or null when the write failed, and accept reacts to that value.
     */
    private void saveImg() {
        RxUtil.create(new RxUtil.Callback<String>() {

            @Override
            public void accept(String path) {
                // A null or empty path is how doBackground reports failure, so only the failure
                // toast is shown and the screen stays open.
                if (!TextUtils.isEmpty(path)) {
                    ScanFileBean scanFileBean = new ScanFileBean(
                        FileUtil2.getFileName(path),
                        path,
                        true,
                        System.currentTimeMillis()
                    );
                    // The same bean is added to both the repository and the cache; neither call
                    // happens when saving failed.
                    DocScanFileRepository.getInstance().add(scanFileBean);
                    ScanFileCache.getInstance().add(scanFileBean);
                    ToastUtils.showShort(R.string.save_success_tips);
                    // ChooseAlbumActivity is closed, then onBackPressed closes this screen and
                    // ScanImgActivity, which unwinds the whole flow after a save.
                    com.blankj.utilcode.util.ActivityUtils.finishActivity(ChooseAlbumActivity.class);
                    onBackPressed();
                } else {
                    ToastUtils.showShort(R.string.save_failure_tips);
                }
            }

            @Override
            public void doBackground(ObservableEmitter<String> emitter) {
                // FileUtil.generateFilePath builds a new file path under this folder ending in
                // .png.
                String filePath = "/myFileRecent";
                String savePath = FileUtil.generateFilePath(filePath, ".png");
                boolean isSaveSuccess = BitmapSaveUtil.saveBitmap(sSpecialEffectBmp, savePath, Bitmap.CompressFormat.PNG);
                if (!isSaveSuccess) savePath = null;
                emitter.onNext(savePath);
            }
        });
    }

    /**
     * Must run before the activity starts, because initData reads the static bitmap. A second call
     * before this screen is destroyed replaces the bitmap the first one passed.
     */
    public static void start(Context context, String path, Bitmap bitmap) {
        Intent intent = IntentUtil.getIntent(context, PhotoResumeActivity.class);
        intent.putExtra("path", path);
        sSpecialEffectBmp = bitmap;
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        mDataBinding.ivRet.setImageBitmap(sSpecialEffectBmp);
    }

    @Override
    public void initView() {
        // Stored so the touch listener below can load the original photo when tvContrast is
        // pressed.
        mPhotoPath = getIntent().getStringExtra("path");
        mDataBinding.tvBack.setOnClickListener(this);
        mDataBinding.tvSave.setOnClickListener(this);
        mDataBinding.tvContrast.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Press loads the photo at mPhotoPath with Glide and release restores the edited
                // bitmap, so the original shows only while the finger is down. Other actions, such
                // as ACTION_CANCEL, change nothing.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        mDataBinding.ivRet.setImageBitmap(sSpecialEffectBmp);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        Glide.with(mDataBinding.ivRet).load(mPhotoPath).into(mDataBinding.ivRet);
                        break;
                }
                // Returning true consumes ACTION_DOWN, which the view needs in order to receive
                // the matching ACTION_UP.
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // ScanImgActivity is closed as well, so leaving this screen by tvBack or after a save also
        // leaves the scan step.
        super.onBackPressed();
        com.blankj.utilcode.util.ActivityUtils.finishActivity(ScanImgActivity.class);
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtil judges too quick are dropped before any handling. Ids other than
        // tvBack go on to BaseAc.onClick.
        if (FastClickUtil.isFastClick()) return;
        int id = v.getId();
        if (id == R.id.tvBack) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        if (id == R.id.tvSave) {
            saveImg();
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_photo_resume;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A rotation makes the screen again, which shows the bitmap again.
        if (sSpecialEffectBmp != null && !isChangingConfigurations()) {
            BitmapUtil.recycle(sSpecialEffectBmp);
        }
    }
}
