/*
 * Tunes the brightness and contrast of the image shown by the host activity, with a live preview
 * on each seek bar change and a commit in applyColorTune. The host is either
 * PhotoIntensifyActivity, with one main bitmap, or DocScanResultActivity, with an unfiltered and a
 * filtered bitmap. Each method branches on whichever host reference BaseEditFragment filled in.
 * Slider values live in fields that onShow resets. Each preview is rebuilt from the host's source
 * bitmaps rather than from the last preview, so changes never stack.
 */
package flc.ast.fragment.photo;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.SeekBar;

import com.stark.imgedit.model.ColorTuneRange;
import com.stark.imgedit.view.imagezoom.ImageViewTouchBase;

import colortune.ColorTuneUtil;

import flc.ast.activity.doc.DocScanResultActivity;
import flc.ast.activity.file.PhotoIntensifyActivity;
import flc.ast.databinding.FragmentAdjustBinding;

import gzry.qnsmj.juhns.R;

public class AdjustFragment extends BaseEditFragment<FragmentAdjustBinding> implements SeekBar.OnSeekBarChangeListener {
    /**
     * Latest tuned copy of the main or unfiltered bitmap. It stays null until a slider moves after
     * onShow, and it is what applyColorTune commits.
     */
    private Bitmap mRetNoFilterBitmap;
    /**
     * Tuned copy of the filtered bitmap, set only when the host is DocScanResultActivity.
     */
    private Bitmap mEditFilterBitmap;
    private float mBrightness = 1f;
    /**
     * No seek bar drives saturation here, so it stays at this value in every tune call.
     */
    private float mSaturation = 1f;
    private float mContrast = 0f;

    public static AdjustFragment newInstance() {
        return new AdjustFragment();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        if (mPhotoIntensifyActivity != null) {
            // Puts the host into mode 8 while this panel is open; both branches of backToMain set
            // it back to 0.
            mPhotoIntensifyActivity.mode = 8;
        } else {
            if (mDocResultActivity != null) {
                mDocResultActivity.mode = 8;
            }
        }

        mDataBinding.sbContrast.setOnSeekBarChangeListener(this);
        mDataBinding.sbBrightness.setOnSeekBarChangeListener(this);

        // The listeners are attached first. If these calls change a bar's position,
        // onProgressChanged runs and renders a first preview.
        mDataBinding.sbBrightness.setProgress(calSeekBarProgress(mDataBinding.sbBrightness, mBrightness, ColorTuneRange.BRIGHTNESS));
        mDataBinding.sbContrast.setProgress(calSeekBarProgress(mDataBinding.sbContrast, mContrast, ColorTuneRange.CONTRAST));
    }

    // SeekBar.getMin() is only available from API 26; below that the progress stays 0
    private int calSeekBarProgress(SeekBar seekBar, float realValue, ColorTuneRange range) {
        // rate is the value's fraction of its range. For example, a range with min 0 and span 2
        // and a value of 1 gives rate 0.5, which on a 0..100 bar becomes progress 50.
        float rate = (realValue - range.getMin()) / range.getRange();
        int progress = 0;
        int ver = Build.VERSION.SDK_INT;
        if (ver >= 26) {
            progress = (int) (rate * (seekBar.getMax() - seekBar.getMin()) + seekBar.getMin());
        }
        return progress;
    }

    /**
     * Inverse of calSeekBarProgress. Taking the same example, progress 50 on a 0..100 bar gives
     * (50 / 100) * 2 + 0 = 1. Below API 26 both steps are skipped and 0 is returned.
     */
    private float calSeekBarRealValue(SeekBar seekBar, int progress, ColorTuneRange range) {
        int ver = Build.VERSION.SDK_INT;
        float range0 = 0;
        if (ver >= 26) {
            range0 = seekBar.getMax() - seekBar.getMin();
        }
        float retValue = 0;
        if (ver >= 26) {
            float rangeValue = (progress - seekBar.getMin()) * 1.0f;
            retValue = (range.getRange() * (rangeValue / range0) + range.getMin());
        }
        return retValue;
    }

    @Override
    public int onCreate() {
        return R.layout.fragment_adjust;
    }

    private void updateImageViewBitmap() {
        // Keeps the previous preview so it can be recycled once the new one is on screen.
        Bitmap bitmap0 = mRetNoFilterBitmap;
        if (mPhotoIntensifyActivity != null) {
            Bitmap mainBit = mPhotoIntensifyActivity.getMainBit();
            // Always tunes from the main bitmap, so the preview shows the absolute slider values
            // rather than a stack of changes.
            mRetNoFilterBitmap = ColorTuneUtil.tune(mainBit, mBrightness, mSaturation, mContrast);

            if (mRetNoFilterBitmap != null) {
                mPhotoIntensifyActivity.mImgView.setImageBitmap(mRetNoFilterBitmap);
                // release the previous preview unless it is the main bitmap
                if (bitmap0 != null && !bitmap0.isRecycled()) {
                    if (bitmap0 != mPhotoIntensifyActivity.getMainBit()) {
                        bitmap0.recycle();
                    }
                }
            }
        } else {
            // Tunes both versions so that either one can be committed. mHasOriginFilter picks
            // which one is displayed.
            mRetNoFilterBitmap = ColorTuneUtil.tune(mDocResultActivity.getmNoFilterEditBitmap(), mBrightness, mSaturation, mContrast);
            mEditFilterBitmap = ColorTuneUtil.tune(mDocResultActivity.getmHasFilterBitmap(), mBrightness, mSaturation, mContrast);
            // The view is updated only when both tuned bitmaps were produced.
            if (mRetNoFilterBitmap != null && mEditFilterBitmap != null) {
                if (mDocResultActivity.mHasOriginFilter) {
                    mDocResultActivity.mImgView.setImageBitmap(mRetNoFilterBitmap);
                } else {
                    mDocResultActivity.mImgView.setImageBitmap(mEditFilterBitmap);
                }
            }
        }
    }

    public void applyColorTune() {
        // Null means no slider moved since onShow, so there is nothing to commit.
        if (mRetNoFilterBitmap == null) {
            backToMain();
            return;
        }
        if (mPhotoIntensifyActivity != null) {
            // The tuned bitmap is handed to the host as its new main bitmap. The identity check in
            // backToMain then keeps it from being recycled if the host holds it as main.
            mPhotoIntensifyActivity.changeMainBitmap(mRetNoFilterBitmap, true);
        } else {
            mDocResultActivity.changeMainBitmap(mRetNoFilterBitmap, mEditFilterBitmap, true);
        }

        backToMain();
    }

    @Override
    public void backToMain() {
        // Branches on the live activity type rather than on the stored fields.
        if (getActivity() instanceof PhotoIntensifyActivity) {
            mPhotoIntensifyActivity.mode = 0;
            mPhotoIntensifyActivity.mImgView.setVisibility(View.VISIBLE);
            // Shows the untuned main bitmap again, which discards any preview that was not
            // applied.
            mPhotoIntensifyActivity.mImgView.setImageBitmap(mPhotoIntensifyActivity.getMainBit());
            mPhotoIntensifyActivity.mImgView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            mPhotoIntensifyActivity.showFunc();
            // Recycles the preview unless it is now the main bitmap, then clears it so a later
            // applyColorTune falls straight back here.
            if (mRetNoFilterBitmap != null) {
                if (mRetNoFilterBitmap != mPhotoIntensifyActivity.getMainBit() && !mRetNoFilterBitmap.isRecycled()) {
                    mRetNoFilterBitmap.recycle();
                }
                mRetNoFilterBitmap = null;
            }
        } else {
            // The document branch restores the view and controls but leaves both tuned bitmaps as
            // they are.
            mDocResultActivity.mode = 0;
            mDocResultActivity.mImgView.setVisibility(View.VISIBLE);
            mDocResultActivity.mImgView.setImageBitmap(mDocResultActivity.getMainBit());
            mDocResultActivity.showFunc();
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for programmatic progress changes as well as user drags; fromUser is not checked.
        float value;
        switch (seekBar.getId()) {
            case R.id.sbBrightness:
                value = calSeekBarRealValue(mDataBinding.sbBrightness, progress, ColorTuneRange.BRIGHTNESS);
                mBrightness = value;
                break;
            case R.id.sbContrast:
                value = calSeekBarRealValue(mDataBinding.sbContrast, progress, ColorTuneRange.CONTRAST);
                mContrast = value;
                break;
            default:
                // Any other bar is ignored and no preview is redrawn.
                return;
        }
        updateImageViewBitmap();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onShow() {
        // Only the fields are reset here; the seek bar positions are left unchanged.
        mRetNoFilterBitmap = null;
        mBrightness = 1f;
        mSaturation = 1f;
        mContrast = 0f;
    }
}
