/*
 * Edits one page and shows a filtered preview as soon as it opens. setFilter(2) runs on a copy of
 * the handed-over bitmap in the background. Rotate, crop, adjust and filter tabs each open a
 * reusable fragment in flFragmentContainer, and mHasClickEdit allows only one tool open at a time
 * until ivRight or ivClose calls showFunc. The fragments read the working bitmaps through the
 * public getters and push results back through changeMainBitmap. ivRight applies the edit and
 * ivClose discards it, each dispatched on mode. Saving draws flBg to a bitmap and either returns
 * the file path for request 1011 or stores the file in the repository and the cache.
 */
package flc.ast.activity.doc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ToastUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.lxj.xpopup.XPopup;
import com.stark.imgedit.fliter.PhotoProcessing;
import com.stark.imgedit.view.CropImageView;
import com.stark.imgedit.view.RotateImageView;

import util.BitmapSaveUtil;
import util.FileUtil2;

import flc.ast.BaseAc;
import flc.ast.bean.ScanFileBean;
import flc.ast.databinding.ActivityDocScanResultBinding;
import flc.ast.dialog.NotSaveDialog;
import flc.ast.fragment.photo.AdjustFragment;
import flc.ast.fragment.photo.BaseEditFragment;
import flc.ast.fragment.photo.ClipsFragment;
import flc.ast.fragment.photo.FilterFragment;
import flc.ast.fragment.photo.RotateFragment;
import flc.ast.popup.DocBgPopup;

import gzry.qnsmj.juhns.R;

import io.reactivex.rxjava3.core.ObservableEmitter;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.IntentUtil;
import stark.common.basic.utils.RxUtil;

import data.DocScanFileRepository;
import data.ScanFileCache;

/**
 * Single-page editor with rotate, crop, colour-tune and filter tools. With request code 1011 the
 * result goes back to the caller as a PNG file's path; any other code saves it as a file.
 */
public class DocScanResultActivity extends BaseAc<ActivityDocScanResultBinding> {
    /**
     * The unfiltered working image. setFilter starts from it, and changeMainBitmap replaces it.
     */
    private Bitmap mNoFilterEditBitmap;  //没有滤镜的编辑图片
    /**
     * The latest filtered image. changeMainBitmap shows it when mHasOriginFilter is false.
     */
    private Bitmap mHasFilterBitmap; //含有滤镜的编辑图片
    /**
     * Read from the "code" extra with a default of 0. Only 1011 selects the return-to-caller save,
     * and every other value saves to storage.
     */
    private int mReqCode;
    public PhotoView mImgView;
    public RotateImageView mRotateView;
    public CropImageView mCropView;
    /**
     * True while a tool panel is open. Another tool tab shows a toast instead of opening until
     * showFunc clears this flag.
     */
    private boolean mHasClickEdit;
    /**
     * The bitmap currently displayed, returned to the fragments by getMainBit.
     */
    private Bitmap mRetBitmap;
    private AdjustFragment mAdjustFragment;
    private ClipsFragment mClipsFragment;
    private RotateFragment mRotateFragment;
    private FilterFragment mFilterFragment;
    /**
     * Set to false in initView. Because it is public, the fragments can change it, and it decides
     * which of the two bitmaps changeMainBitmap displays.
     */
    public boolean mHasOriginFilter;

    /**
     * Hand-off bitmap set by start(); the caller may still show it, so it is not recycled here.
     */
    private static Bitmap sSpecialEffectBmp;

    @Override
    public int onCreate() {
        return R.layout.activity_doc_scan_result;
    }

    @Override
    public void initView() {
        mHasClickEdit = false;
        mHasOriginFilter = false;
        mReqCode = getIntent().getIntExtra("code", 0);
        mImgView = mDataBinding.imageViewTouch;
        mRotateView = mDataBinding.rotateImgView;
        mCropView = mDataBinding.cropImgView;
        mDataBinding.tvBack.setOnClickListener(this);
        mDataBinding.ivEdit.setOnClickListener(this);
        mDataBinding.tvRotate.setOnClickListener(this);
        mDataBinding.tvAdjust.setOnClickListener(this);
        mDataBinding.tvCrop.setOnClickListener(this);
        mDataBinding.tvFilter.setOnClickListener(this);
        mDataBinding.tvSave.setOnClickListener(this);
        mDataBinding.ivClose.setOnClickListener(this);
        mDataBinding.ivRight.setOnClickListener(this);

        // Until the background filter finishes, the displayed result is the bitmap that was handed
        // in.
        mNoFilterEditBitmap = sSpecialEffectBmp;
        mRetBitmap = mNoFilterEditBitmap;
        setFilter(2);
    }

    @Override
    public void initData() {

    }

    public static void start(Activity activity, Bitmap bitmap, int requestCode) {
        Intent intent = IntentUtil.getIntent(activity, DocScanResultActivity.class);
        sSpecialEffectBmp = bitmap;
        // The code is sent both as an extra and as the request code. The extra is how this
        // activity learns which save path to take.
        intent.putExtra("code", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        // Leaving discards all edits, and it happens only after the user confirms in the dialog.
        NotSaveDialog dialog = new NotSaveDialog(mContext);
        dialog.setListener(new NotSaveDialog.Listener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
        dialog.show();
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
        int id = v.getId();
        switch (id) {
            // Each tool tab follows the same steps. It locks out the other tools, highlights only
            // its own tab, shows llModify, hides tvSave and then attaches its fragment.
            case R.id.tvRotate:
                if (!mHasClickEdit) {
                    mHasClickEdit = true;
                    mDataBinding.tvFilter.setSelected(false);
                    mDataBinding.tvAdjust.setSelected(false);
                    mDataBinding.tvRotate.setSelected(true);
                    mDataBinding.tvCrop.setSelected(false);
                    mDataBinding.llModify.setVisibility(View.VISIBLE);
                    mDataBinding.tvSave.setVisibility(View.GONE);
                    showRotateFragment();
                } else {
                    ToastUtils.showShort(R.string.no_commit_edit_tips);
                }
                break;
            case R.id.tvCrop:
                if (!mHasClickEdit) {
                    mHasClickEdit = true;
                    mDataBinding.tvFilter.setSelected(false);
                    mDataBinding.tvAdjust.setSelected(false);
                    mDataBinding.tvRotate.setSelected(false);
                    mDataBinding.tvCrop.setSelected(true);
                    mDataBinding.llModify.setVisibility(View.VISIBLE);
                    mDataBinding.tvSave.setVisibility(View.GONE);
                    showCropFragment();
                } else {
                    ToastUtils.showShort(R.string.no_commit_edit_tips);
                }
                break;
            case R.id.tvAdjust:
                if (!mHasClickEdit) {
                    mHasClickEdit = true;
                    mDataBinding.tvFilter.setSelected(false);
                    mDataBinding.tvAdjust.setSelected(true);
                    mDataBinding.tvRotate.setSelected(false);
                    mDataBinding.tvCrop.setSelected(false);
                    mDataBinding.llModify.setVisibility(View.VISIBLE);
                    mDataBinding.tvSave.setVisibility(View.GONE);
                    showColorTuneFragment();
                } else {
                    ToastUtils.showShort(R.string.no_commit_edit_tips);
                }
                break;
            case R.id.ivRight:
                clickApply();
                break;
            case R.id.ivClose:
                closeModifyState();
                break;
            case R.id.tvFilter:
                if (!mHasClickEdit) {
                    mHasClickEdit = true;
                    mDataBinding.tvFilter.setSelected(true);
                    mDataBinding.tvAdjust.setSelected(false);
                    mDataBinding.tvRotate.setSelected(false);
                    mDataBinding.tvCrop.setSelected(false);
                    mDataBinding.llModify.setVisibility(View.VISIBLE);
                    mDataBinding.tvSave.setVisibility(View.GONE);
                    showFilterListFragment();
                } else {
                    ToastUtils.showShort(R.string.no_commit_edit_tips);
                }
                break;
            case R.id.tvSave:
                // Request 1011 returns the page to the multi-page screen. Any other code saves it
                // as a standalone document.
                if (mReqCode == 1011) {
                    saveBitmapEdit();
                } else {
                    saveImg();
                }
                break;
            case R.id.ivEdit:
                showEditPopup(v);
                break;
        }
    }

    /**
     * Closes the tool state. It deselects the adjust, rotate and filter tabs, hides llModify,
     * shows tvSave again and re-enables the tool tabs.
     */
    public void showFunc() {
        mDataBinding.tvAdjust.setSelected(false);
        mDataBinding.tvRotate.setSelected(false);
        mDataBinding.tvFilter.setSelected(false);
        mDataBinding.llModify.setVisibility(View.GONE);
        mDataBinding.tvSave.setVisibility(View.VISIBLE);
        mHasClickEdit = false;
    }

    /**
     * Read by the edit fragments to get the image currently shown.
     */
    public Bitmap getMainBit() {
        return mRetBitmap;
    }

    public Bitmap getmHasFilterBitmap() {
        return mHasFilterBitmap;
    }

    public Bitmap getmNoFilterEditBitmap() {
        return mNoFilterEditBitmap;
    }

    /**
     * The popup is created once and reused. A fresh listener is attached each time before the
     * popup is shown anchored at the tapped view.
     */
    private void showEditPopup(View view) {
        if (mDocBgPopup == null) {
            mDocBgPopup = new DocBgPopup(mContext);
        }
        mDocBgPopup.setListener(new DocBgPopup.BgListener() {

        });
        new XPopup.Builder(mContext).hasShadowBg(false).hasBlurBg(false).atView(view).asCustom(mDocBgPopup).show();
    }

    /**
     * The first use creates the fragment. Later uses call onShow on the existing instance before
     * it is attached again.
     */
    private void showRotateFragment() {
        if (mRotateFragment == null) {
            mRotateFragment = RotateFragment.newInstance();
        } else {
            mRotateFragment.onShow();
        }
        showFragment(mRotateFragment);
    }

    /**
     * Replaces whatever tool fragment is in the container. commitAllowingStateLoss does not throw
     * when the activity's state has already been saved.
     */
    private void showFragment(BaseEditFragment f) {
        mDataBinding.flFragmentContainer.setVisibility(View.VISIBLE);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.flFragmentContainer, f);
        fragmentTransaction.commitAllowingStateLoss();
    }

    // current edit mode: 2 filter, 3 crop, 4 rotate, 8 color tune
    public int mode = 0;

    /**
     * INVISIBLE hides the container but keeps its space in the layout. If mode matches none of the
     * cases, nothing is applied.
     */
    private void clickApply() {
        showFunc();
        mDataBinding.flFragmentContainer.setVisibility(View.INVISIBLE);
        switch (mode) {
            case 3:
                mClipsFragment.applyCropImage();
                break;
            case 2:
                mFilterFragment.applyFilterImage();
                break;
            case 4:
                mRotateFragment.applyRotateImage();
                break;
            case 8:
                mAdjustFragment.applyColorTune();
                break;
        }
    }

    /**
     * Works the same way as clickApply, but each fragment's backToMain is called in place of its
     * apply step.
     */
    private void closeModifyState() {
        showFunc();
        mDataBinding.flFragmentContainer.setVisibility(View.INVISIBLE);
        switch (mode) {
            case 3:
                mClipsFragment.backToMain();
                break;
            case 2:
                mFilterFragment.backToMain();
                break;
            case 4:
                mRotateFragment.backToMain();
                break;
            case 8:
                mAdjustFragment.backToMain();
                break;
        }
    }

    /**
     * A null bitmap is ignored, so the current images stay. Otherwise both bitmaps are stored, and
     * mHasOriginFilter picks which one is shown and returned by getMainBit: true shows the
     * unfiltered bitmap, and false shows hasFilterBitmap.
     */
    public void changeMainBitmap(Bitmap bitmap, Bitmap hasFilterBitmap, boolean hasOriginFilter) {
        if (bitmap == null) {
            return;
        } else {
            mNoFilterEditBitmap = bitmap;
            mHasFilterBitmap = hasFilterBitmap;
        }

        if (mHasOriginFilter) {
            mRetBitmap = bitmap;
            mImgView.setImageBitmap(bitmap);
        } else {
            mRetBitmap = hasFilterBitmap;
            mImgView.setImageBitmap(hasFilterBitmap);
        }
    }

    private void saveBitmapEdit() {
        // Captures what flBg currently draws, not mRetBitmap alone. It goes back as a PNG file's
        // path: its bytes would pass the limit of a result's size.
        String path = FileUtil.generateFilePath("/tmp", ".png");
        Intent data = new Intent();
        // If the write fails, RESULT_OK is still sent but without "data". The caller's null check
        // then leaves its page unchanged.
        if (BitmapSaveUtil.saveBitmap(BitmapSaveUtil.viewToBitmap(mDataBinding.flBg), path, Bitmap.CompressFormat.PNG)) {
            data.putExtra("data", path);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    private void saveImg() {
        // The frame is drawn here on the main thread, which lays it out; only the file is written
        // in the background.
        Bitmap frame = BitmapSaveUtil.viewToBitmap(mDataBinding.flBg);
        RxUtil.create(new RxUtil.Callback<String>() {

            @Override
            public void doBackground(ObservableEmitter<String> emitter) {
                // The file gets a newly generated PNG path under /myFileRecent.
                String filePath = FileUtil.generateFilePath("/myFileRecent", ".png");
                boolean isSuccess = BitmapSaveUtil.saveBitmap(frame, filePath, Bitmap.CompressFormat.PNG);
                if (!isSuccess) {
                    // Null tells accept that the write failed, and accept then shows the failure
                    // toast.
                    filePath = null;
                }
                emitter.onNext(filePath);
            }

            @Override
            public void accept(String filePath) {
                if (!TextUtils.isEmpty(filePath)) {
                    String name = FileUtil2.getFileName(filePath);
                    ScanFileBean scanFileBean = new ScanFileBean(name, filePath, true, System.currentTimeMillis());
                    DocScanFileRepository.getInstance().add(scanFileBean);
                    ScanFileCache.getInstance().add(scanFileBean);
                    ToastUtils.showShort(R.string.save_success_tips);
                    setResult(RESULT_OK);
                    // Closes the camera screen as well as this one, so the user returns past the
                    // capture step.
                    com.blankj.utilcode.util.ActivityUtils.finishActivity(DocScanCameraActivity.class);
                    finish();
                } else {
                    ToastUtils.showShort(R.string.save_failure_tips);
                }
            }
        });
    }

    private DocBgPopup mDocBgPopup;

    private void setFilter(int filterType) {
        showDialog(getString(R.string.handling));
        RxUtil.create(new RxUtil.Callback<Bitmap>() {

            @Override
            public void doBackground(ObservableEmitter<Bitmap> emitter) {
                // The copy is a mutable ARGB_8888 bitmap, so applying the filter in place never
                // changes mNoFilterEditBitmap.
                Bitmap filterBmp = mNoFilterEditBitmap.copy(Bitmap.Config.ARGB_8888, true);
                filterBmp = Bitmap.createBitmap(filterBmp);
                PhotoProcessing.applyFilter(filterBmp, filterType);
                emitter.onNext(filterBmp);
            }

            @Override
            public void accept(Bitmap bitmap) {
                dismissDialog();
                // Both the displayed bitmap and the filtered bitmap point to the result.
                // mNoFilterEditBitmap stays unfiltered, so a later filter starts from the clean
                // image.
                if (bitmap != null) {
                    mRetBitmap = bitmap;
                    mHasFilterBitmap = bitmap;
                    mDataBinding.imageViewTouch.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * Follows the same create-once, onShow-on-reuse pattern as the other tool fragments.
     */
    private void showFilterListFragment() {
        if (mFilterFragment == null) {
            mFilterFragment = FilterFragment.newInstance();
        } else {
            mFilterFragment.onShow();
        }
        showFragment(mFilterFragment);
    }

    /**
     * The crop fragment is created on first use and refreshed with onShow when it is reused.
     */
    private void showCropFragment() {
        if (mClipsFragment == null) {
            mClipsFragment = ClipsFragment.newInstance();
        } else {
            mClipsFragment.onShow();
        }
        showFragment(mClipsFragment);
    }

    /**
     * The colour-tune fragment is reused the same way. mode 8 routes ivRight and ivClose to it.
     */
    private void showColorTuneFragment() {
        if (mAdjustFragment == null) {
            mAdjustFragment = AdjustFragment.newInstance();
        } else {
            mAdjustFragment.onShow();
        }
        showFragment(mAdjustFragment);
    }
}
