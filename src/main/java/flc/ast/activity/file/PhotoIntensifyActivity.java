/*
 * Lets the user enhance one image with filter, color-adjust and rotate tools, compare it with the
 * original and save the result as a PNG. The working bitmap starts as the one handed to start()
 * through a static field, which must be set before initView reads it. The tool fragments are shown
 * in a shared container. The public getMainBit, changeMainBitmap, mImgView and mRotateView are the
 * hooks they can reach. The mode value picks which fragment the apply and close buttons act on. A
 * save records a ScanFileBean, then closes ChooseAlbumActivity, this screen and, through
 * onBackPressed, ScanImgActivity.
 */
package flc.ast.activity.file;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.stark.imgedit.view.RotateImageView;
import com.stark.imgedit.view.imagezoom.ImageViewTouch;
import com.stark.imgedit.view.imagezoom.ImageViewTouchBase;

import util.BitmapSaveUtil;
import util.FileUtil2;

import flc.ast.BaseAc;
import flc.ast.bean.ScanFileBean;
import flc.ast.databinding.ActivityPhotoIntensifyBinding;
import flc.ast.fragment.photo.AdjustFragment;
import flc.ast.fragment.photo.BaseEditFragment;
import flc.ast.fragment.photo.FilterFragment;
import flc.ast.fragment.photo.RotateFragment;

import gzry.qnsmj.juhns.R;

import io.reactivex.rxjava3.core.ObservableEmitter;


import stark.common.basic.utils.BitmapUtil;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.IntentUtil;
import stark.common.basic.utils.RxUtil;

import data.DocScanFileRepository;
import data.ScanFileCache;

/**
 * 图片强化
 */
public class PhotoIntensifyActivity extends BaseAc<ActivityPhotoIntensifyBinding> {
    /**
     * 图片路径
     */
    private String mPhotoPath;
    /**
     * 特效图片
     */
    private static Bitmap sSpecialEffectBmp;
    /**
     * 待操作的图片
     */
    private Bitmap mRetBitmap;
    /**
     * 滤镜碎片
     */
    private FilterFragment mFilterFragment;
    /**
     * 色彩碎片
     */
    private AdjustFragment mAdjustFragment;
    /**
     * 旋转碎片
     */
    private RotateFragment mRotateFragment;

    /**
     * 功能选择
     */
    public int mode = 0;

    /**
     * Shows the working bitmap; changeMainBitmap resets it to fit the screen whenever the bitmap
     * is replaced.
     */
    public ImageViewTouch mImgView;
    public RotateImageView mRotateView;

    /**
     * 应用
     */
    private void clickApply() {
        // Returns to the idle toolbar and then asks only the fragment for the current mode to
        // apply its result; 0x02 is filter, 0x04 rotate and 0x08 adjust, and any other value,
        // including the starting 0, applies nothing.
        showFunc();
        mDataBinding.flFragmentContainer.setVisibility(View.INVISIBLE);
        mDataBinding.tvContrast.setVisibility(View.VISIBLE);
        switch (mode) {
            case 0x02:
                mFilterFragment.applyFilterImage();
                break;
            case 0x04:
                mRotateFragment.applyRotateImage();
                break;
            case 0x08:
                mAdjustFragment.applyColorTune();
                break;
        }
    }

    /**
     * 关闭编辑状态
     */
    private void closeModifyState() {
        // Does the same reset as clickApply but calls backToMain instead of apply; each tool tap
        // calls this first, so switching tools closes the open one.
        showFunc();
        mDataBinding.tvContrast.setVisibility(View.VISIBLE);
        mDataBinding.flFragmentContainer.setVisibility(View.INVISIBLE);
        switch (mode) {
            case 0x02:
                mFilterFragment.backToMain();
                break;
            case 0x04:
                mRotateFragment.backToMain();
                break;
            case 0x08:
                mAdjustFragment.backToMain();
                break;
        }
    }

    private void saveImg() {
        RxUtil.create(new RxUtil.Callback<String>() {
            @Override
            public void doBackground(ObservableEmitter<String> emitter) {
                // Runs off the main thread and writes the working bitmap to a new .png path under
                // /myFileRecent.
                String filePathByName = FileUtil.generateFilePath("/myFileRecent", ".png");
                if (BitmapSaveUtil.saveBitmap(mRetBitmap, filePathByName, Bitmap.CompressFormat.PNG)) {
                    emitter.onNext(filePathByName);
                } else {
                    emitter.onNext(null);
                }
            }

            @Override
            public void accept(String path) {
                // A null or empty path means the write failed, so only the failure toast is shown
                // and the screen stays open.
                if (!TextUtils.isEmpty(path)) {
                    String fileName = FileUtil2.getFileName(path);
                    ScanFileBean scanFileBean = new ScanFileBean(fileName, path, true, System.currentTimeMillis());
                    DocScanFileRepository.getInstance().add(scanFileBean);
                    ScanFileCache.getInstance().add(scanFileBean);
                    ToastUtils.showShort(R.string.save_success_tips);
                    // Closes the album picker and then this screen; onBackPressed also finishes
                    // ScanImgActivity.
                    com.blankj.utilcode.util.ActivityUtils.finishActivity(ChooseAlbumActivity.class);
                    onBackPressed();
                } else {
                    ToastUtils.showShort(R.string.save_failure_tips);
                }
            }
        });
    }

    /**
     * The first call creates the fragment; later calls reuse it and call onShow on it before it
     * goes back into the container.
     */
    private void showColorTuneFragment() {
        if (mAdjustFragment == null) {
            mAdjustFragment = AdjustFragment.newInstance();
        } else {
            mAdjustFragment.onShow();
        }

        showFragment(mAdjustFragment);
    }

    private void showFilterListFragment() {
        if (mFilterFragment == null) {
            mFilterFragment = FilterFragment.newInstance();
        } else {
            mFilterFragment.onShow();
        }

        showFragment(mFilterFragment);
    }

    private void showRotateFragment() {
        if (mRotateFragment == null) {
            mRotateFragment = RotateFragment.newInstance();
        } else {
            mRotateFragment.onShow();
        }

        showFragment(mRotateFragment);
    }

    private void showFragment(BaseEditFragment fragment) {
        mDataBinding.tvContrast.setVisibility(View.INVISIBLE);
        mDataBinding.flFragmentContainer.setVisibility(View.VISIBLE);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.flFragmentContainer, fragment);
        // Allows the swap even after the state is saved, at the cost that it may not survive a
        // restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The bitmap goes through a static field, not the intent, and this screen then owns it:
     * onDestroy recycles it, so callers must not use it after the screen ends.
     */
    public static void start(Context context, String path, Bitmap sSpecialEffectBitmap) {
        Intent intent = IntentUtil.getIntent(context, PhotoIntensifyActivity.class);
        intent.putExtra("path", path);
        sSpecialEffectBmp = sSpecialEffectBitmap;
        context.startActivity(intent);
    }

    /**
     * A null bitmap is ignored, and passing the bitmap already shown does not redisplay it.
     */
    public void changeMainBitmap(Bitmap newBit, boolean isRecycleMain) {
        if (newBit == null) {
            return;
        }

        if (mRetBitmap != newBit) {
            mRetBitmap = newBit;
            mImgView.setImageBitmap(mRetBitmap);
            mImgView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        }
    }

    public Bitmap getMainBit() {
        return mRetBitmap;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.rlEv1Container);
        mImgView = mDataBinding.imageViewTouch;
        mRotateView = mDataBinding.rotateImgView;
        // The working bitmap starts as the same object as the static one; a later changeMainBitmap
        // swaps only mRetBitmap.
        mRetBitmap = sSpecialEffectBmp;
        mDataBinding.tvSave.setOnClickListener(this);
        mPhotoPath = getIntent().getStringExtra("path");
        mDataBinding.tvBack.setOnClickListener(this);
        mDataBinding.tvRotate.setOnClickListener(this);
        mDataBinding.tvAdjust.setOnClickListener(this);
        mDataBinding.tvFilter.setOnClickListener(this);
        mDataBinding.tvSave.setOnClickListener(this);
        mDataBinding.ivClose.setOnClickListener(this);
        mDataBinding.ivRight.setOnClickListener(this);
        mDataBinding.imageViewTouch.setImageBitmap(mRetBitmap);
        mDataBinding.imageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        // Holding the button shows the original file from mPhotoPath, and lifting the finger shows
        // the working bitmap again; every event is consumed by returning true.
        mDataBinding.tvContrast.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        Glide.with(PhotoIntensifyActivity.this).load(mPhotoPath).into(mDataBinding.imageViewTouch);
                        break;
                    case MotionEvent.ACTION_UP:
                        Glide.with(PhotoIntensifyActivity.this).load(mRetBitmap).into(mDataBinding.imageViewTouch);
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;
        if (v.getId() == R.id.tvBack) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        // Each tool tap first closes any open tool, marks only its own tab, shows the modify bar
        // and hides save until apply or close runs showFunc.
        switch (v.getId()) {
            case R.id.tvAdjust:
                closeModifyState();
                mDataBinding.tvFilter.setSelected(false);
                mDataBinding.tvAdjust.setSelected(true);
                mDataBinding.tvRotate.setSelected(false);
                mDataBinding.llModify.setVisibility(View.VISIBLE);
                mDataBinding.tvSave.setVisibility(View.GONE);
                showColorTuneFragment();
                break;
            case R.id.tvSave:
                saveImg();
                break;
            case R.id.tvFilter:
                closeModifyState();
                mDataBinding.tvFilter.setSelected(true);
                mDataBinding.tvAdjust.setSelected(false);
                mDataBinding.tvRotate.setSelected(false);
                mDataBinding.llModify.setVisibility(View.VISIBLE);
                mDataBinding.tvSave.setVisibility(View.GONE);
                showFilterListFragment();
                break;
            case R.id.tvRotate:
                closeModifyState();
                mDataBinding.tvFilter.setSelected(false);
                mDataBinding.tvAdjust.setSelected(false);
                mDataBinding.tvRotate.setSelected(true);
                mDataBinding.llModify.setVisibility(View.VISIBLE);
                mDataBinding.tvSave.setVisibility(View.GONE);
                showRotateFragment();
                break;
            case R.id.ivClose:
                closeModifyState();
                break;
            case R.id.ivRight:
                clickApply();
                break;

        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_photo_intensify;
    }

    @Override
    public void onBackPressed() {
        // Also finishes ScanImgActivity, so both a save and a back press go past it.
        super.onBackPressed();
        com.blankj.utilcode.util.ActivityUtils.finishActivity(ScanImgActivity.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static bitmap is recycled here, unless a rotation makes the screen again and shows
        // it. While mRetBitmap still points at the same object, it must not be drawn after this.
        if (sSpecialEffectBmp != null && !isChangingConfigurations()) {
            BitmapUtil.recycle(sSpecialEffectBmp);
        }
    }

    /**
     * The idle state: no tool tab selected, the modify bar hidden and the save button shown.
     */
    public void showFunc() {
        mDataBinding.tvAdjust.setSelected(false);
        mDataBinding.tvRotate.setSelected(false);
        mDataBinding.tvFilter.setSelected(false);
        mDataBinding.llModify.setVisibility(View.GONE);
        mDataBinding.tvSave.setVisibility(View.VISIBLE);
    }
}
