/*
 * Drives a document-scanning camera screen with three tab modes: card scanning with a reference
 * overlay and cropping (tab 0), one uncropped shot (tab 1), and a batch of up to nine uncropped
 * shots (any other tab). The shutter calls takePic, CameraView reports onPictureTaken,
 * handlePicResult decodes and previews the bitmap, and one second later clickRight sends it to the
 * handler for mCurrentIndex. The shared fields mCurrentIndex, mNeedTakeCount and mRetBmpList are
 * set by selectCardType and selectScanType and read by every handler. A session ends by starting a
 * result screen once the list reaches the target count. The album button skips the camera and
 * feeds picked images to the same result screens.
 */
package flc.ast.activity.doc;

import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.otaliastudios.cameraview.PictureResult;
import com.stark.picselect.entity.SelectMediaEntity;

import util.BitmapSaveUtil;

import flc.ast.BaseAc;
import flc.ast.adapter.CardAdapter;
import flc.ast.databinding.ActivityDocScanCameraBinding;

import gzry.qnsmj.juhns.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import collection.CollectionUtil;

import stark.common.basic.utils.DensityUtil;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.StkPermissionHelper;

import com.otaliastudios.cameraview.size.SizeSelector;
import com.otaliastudios.cameraview.size.SizeSelectors;

import com.stark.picselect.config.PickerConfigHolder;

import com.stark.picselect.PickerBuilder;
import com.stark.picselect.config.PickerOptions;

import com.stark.picselect.interfaces.PickerResultCallback;

import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;

public class DocScanCameraActivity extends BaseAc<ActivityDocScanCameraBinding> {

    /**
     * Shots collected in the current session. It is cleared on a mode change, a card change, the
     * batch back button and a returning OK result from the single result screen.
     */
    private List<Bitmap> mRetBmpList = new ArrayList<>();
    /**
     * Shot count that completes a session. While it is 0, takePic refuses every shot, because a
     * list size of 0 already reaches it.
     */
    private int mNeedTakeCount = 0;
    /**
     * Latest captured bitmap. It stays set from decoding until clickErr clears it or a handler
     * consumes it.
     */
    private Bitmap mCurBmp;

    public CameraOptions mCameraOptions;
    /**
     * Selected tab. clickRight treats 0 as card mode, 1 as single mode and any other value as
     * batch mode.
     */
    private int mCurrentIndex;
    /**
     * Reference overlays for the chosen card, one per side. The entry at index n is shown while
     * shot n is being taken.
     */
    private List<Drawable> mReferDrawableList;
    /**
     * Its selectedPosition picks the card type and, in handleIdShoot, decides between the
     * multi-image and single-image result screens.
     */
    private CardAdapter mCardAdapter;


    /**
     * Decodes the shot at its full reported size, shows a loading dialog and the preview in ivPic,
     * then calls clickRight after 1000 ms. clickRight closes the dialog, so the two steps always
     * come in pairs.
     */
    private void handlePicResult(@NonNull final PictureResult result) {
        result.toBitmap(result.getSize().getWidth(), result.getSize().getHeight(), new BitmapCallback() {
            @Override
            public void onBitmapReady(@Nullable Bitmap bitmap) {
                showDialog(getString(R.string.loading_text1));
                mCurBmp = bitmap;
                Glide.with(mContext).load(mCurBmp).into(mDataBinding.ivPic);
                mDataBinding.ivPic.setVisibility(View.VISIBLE);

                // The no-argument Handler binds to the looper of the thread that runs this
                // callback, so clickRight runs on that same thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clickRight();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Ties the camera to the activity lifecycle so it opens and closes with it. Turning off
     * CameraView's own permission requests leaves permission handling outside this view.
     */
    private void initCameraView() {
        mDataBinding.cameraView.setLifecycleOwner(this);
        mDataBinding.cameraView.setRequestPermissions(false);

        /**
         * 配置拍照出来的分辨率
         */
        int width = DensityUtil.getWith(this);
        int height = DensityUtil.getHeight(this);

        // Accepts only picture sizes no larger in area than the screen and exactly as wide as it.
        // For a 1080×2340 screen that means 1080-pixel-wide sizes of at most 2,527,200 pixels.
        SizeSelector maxAreaSelector = SizeSelectors.maxArea(width * height);
        SizeSelector widthSelector = SizeSelectors.withFilter(size -> size.getWidth() == width);

        SizeSelector size = SizeSelectors.and(maxAreaSelector, widthSelector);

        mDataBinding.cameraView.setPictureSize(size);

        // mCameraOptions is non-null only from onCameraOpened until an error or onCameraClosed.
        mDataBinding.cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraClosed() {
                mCameraOptions = null;
            }

            @Override
            public void onCameraError(@NonNull CameraException error) {
                mCameraOptions = null;
            }

            @Override
            public void onCameraOpened(@NonNull CameraOptions options) {
                mCameraOptions = options;
            }

            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                handlePicResult(result);
            }
        });
    }

    /**
     * 拍照
     */
    public void takePic() {
        // Blocks further shots once the session is full. In single mode the list stays empty, so
        // this check never stops a shot there.
        if (mRetBmpList.size() >= mNeedTakeCount) {
            ToastUtils.showShort(R.string.ck_complete_take_pic);
            return;
        }
        // Captures only in picture mode. The isTakingPicture check drops a second tap while a
        // capture is still pending.
        if (mDataBinding.cameraView.getMode() == Mode.PICTURE) {
            if (mDataBinding.cameraView.isTakingPicture()) {
                return;
            }
            mDataBinding.cameraView.takePicture();
        }
    }


    /**
     * Drops the current shot and hides the preview so the next capture starts from the live
     * camera.
     */
    private void clickErr() {
        mCurBmp = null;
        mDataBinding.ivPic.setVisibility(View.GONE);
    }

    /**
     * Switches OFF to TORCH and any other flash state to OFF. The label's selected state and text
     * follow the new state.
     */
    private void clickFlash() {
        boolean isOff = mDataBinding.cameraView.getFlash() == Flash.OFF;
        mDataBinding.cameraView.setFlash(isOff ? Flash.TORCH : Flash.OFF);
        mDataBinding.tvLight.setSelected(isOff);
        mDataBinding.tvLight.setText(isOff ? R.string.light_on_text : R.string.light_off_text);
    }

    /**
     * Closes the dialog opened in handlePicResult, then routes the shot by mode with the same
     * index rule as mCurrentIndex.
     */
    private void clickRight() {
        dismissDialog();
        if (mCurrentIndex == 0) {
            handleIdShoot();
        } else if (mCurrentIndex == 1) {
            handleSingleShoot();
        } else {
            handleMultiplyShoot();
        }
    }

    /**
     * 裁剪当前图片
     */
    private Bitmap cropCurBmp() {
        // Maps the overlay rectangle from window coordinates onto the bitmap. This assumes ivPic
        // stretches the bitmap across its whole bounds. Only the right and bottom edges are
        // clamped.
        int[] location = new int[2];
        int[] location1 = new int[2];
        mDataBinding.ivRefer.getLocationInWindow(location);
        mDataBinding.ivPic.getLocationInWindow(location1);

        int bitmapX, bitmapY, bitmapW, bitmapH;
        int deltaX = location[0] - location1[0];
        // Example: ivPic 1080 px wide, bitmap 2160 px wide, ivRefer 100 px to the right of ivPic
        // gives bitmapX = 100/1080 × 2160 = 200.
        bitmapX = (int) ((1f * deltaX / mDataBinding.ivPic.getWidth()) * mCurBmp.getWidth());

        int deltaY = location[1] - location1[1];
        bitmapY = (int) ((1f * deltaY / mDataBinding.ivPic.getHeight()) * mCurBmp.getHeight());

        bitmapW = (int) ((1f * mDataBinding.ivRefer.getWidth() / mDataBinding.ivPic.getWidth()) * mCurBmp.getWidth());
        // Continuing the example: an 880 px overlay gives bitmapW 1760, and 200 + 1760 = 1960 fits
        // in 2160, so the width stays. Only a rectangle past the right edge is trimmed.
        if ((bitmapX + bitmapW) > mCurBmp.getWidth())
            bitmapW = mCurBmp.getWidth() - bitmapX;

        bitmapH = (int) ((1f * mDataBinding.ivRefer.getHeight() / mDataBinding.ivPic.getHeight()) * mCurBmp.getHeight());
        if ((bitmapY + bitmapH) > mCurBmp.getHeight())
            bitmapH = mCurBmp.getHeight() - bitmapY;

        // The shot is not recycled: ivPic still shows it through Glide, which releases it later.
        return BitmapSaveUtil.crop(mCurBmp, bitmapX, bitmapY, bitmapW, bitmapH, false);
    }


    /**
     * Crops the shot to the overlay and stores it. Once all sides are taken, card 0 (two sides)
     * opens the multi-image result and the other cards open the single result for the first crop.
     */
    private void handleIdShoot() {
        mDataBinding.ivPic.setVisibility(View.GONE);
        Bitmap scanBmp = cropCurBmp();
        mRetBmpList.add(scanBmp);
        if (mRetBmpList.size() == mNeedTakeCount) {
            if (mCardAdapter.selectedPosition == 0) {
                DocScanMulResultActivity.start(mContext, mRetBmpList);
            } else {
                // Request code 0xdc is the one onActivityResult checks.
                DocScanResultActivity.start(this, mRetBmpList.get(0), 0xdc);
            }
        } else {
            clickErr();
            // The list size is the index of the next reference image, e.g. the second card side
            // after one shot. It stays in range because mode 0 always goes through selectScanType,
            // which sets mNeedTakeCount to the reference list size.
            updateReferView(mReferDrawableList.get(mRetBmpList.size()));
        }
    }

    /**
     * Stores the uncropped shot and switches the toolbar to batch view, with the running count and
     * a thumbnail of the newest shot. The ninth shot opens the multi-image result.
     */
    private void handleMultiplyShoot() {
        mDataBinding.ivPic.setVisibility(View.GONE);
        // The list keeps this bitmap reference, so the clickErr call below only clears the field,
        // not the stored shot.
        mRetBmpList.add(mCurBmp);
        mDataBinding.tvLight.setVisibility(View.GONE);
        mDataBinding.tvAlbum.setVisibility(View.GONE);
        mDataBinding.llMultiply.setVisibility(View.VISIBLE);
        mDataBinding.tvMultiplyBack.setVisibility(View.VISIBLE);
        mDataBinding.tvCount.setText(mRetBmpList.size() + "");
        Glide.with(this).load(mRetBmpList.get(mRetBmpList.size() - 1)).into(mDataBinding.ivImg);

        if (mRetBmpList.size() == mNeedTakeCount) {
            DocScanMulResultActivity.start(mContext, mRetBmpList);
        } else {
            clickErr();
        }
    }

    /**
     * Single mode passes the uncropped shot straight to the result screen and never touches
     * mRetBmpList.
     */
    private void handleSingleShoot() {
        mDataBinding.ivPic.setVisibility(View.GONE);
        DocScanResultActivity.start(this, mCurBmp, 0xdc);
    }

    /**
     * Hides every mode-specific view, then shows the ones for the chosen mode. Mode 0 takes the
     * count and references of the card chosen in the card list (the first one at first).
     */
    private void selectCardType(int position) {
        mDataBinding.llCard.setVisibility(View.GONE);
        mDataBinding.llRefer.setVisibility(View.GONE);
        mDataBinding.llMultiply.setVisibility(View.GONE);
        mDataBinding.tvMultiplyBack.setVisibility(View.GONE);
        mDataBinding.tvAlbum.setVisibility(View.VISIBLE);
        mDataBinding.tvLight.setVisibility(View.VISIBLE);
        mCurrentIndex = position;
        if (position == 0) {
            mDataBinding.llCard.setVisibility(View.VISIBLE);
            mDataBinding.llRefer.setVisibility(View.VISIBLE);
            // Re-applies the current card choice, which rebuilds its references, count and empty
            // list.
            selectScanType(mCardAdapter.selectedPosition);
        } else if (position == 1) {
            // Single mode needs exactly one shot per session.
            mNeedTakeCount = 1;
            mRetBmpList.clear();
        } else if (position == 2) {
            // Batch mode ends after nine shots.
            mNeedTakeCount = 9;
            mRetBmpList.clear();
        }
    }

    /**
     * Rebuilds the reference list for a card index and sets the target count from its size. For
     * example, card 0 loads two overlays, so two shots (front then back) are needed. An index
     * outside 0–8 matches no case and leaves the list as it was.
     */
    private void selectScanType(int index) {
        // A new card starts over with no shots.
        mRetBmpList.clear();
        switch (index) {
            case 0:
                mReferDrawableList.clear();
                mReferDrawableList.add(getResources().getDrawable(R.drawable.ashengfzzhenm));
                mReferDrawableList.add(getResources().getDrawable(R.drawable.ashengfenzbeim));
                break;
            case 1:
                mReferDrawableList.clear();
                mReferDrawableList.add(getResources().getDrawable(R.drawable.ic_ck_id_yyzz));
                break;
            case 2:
                mReferDrawableList.clear();
                mReferDrawableList.add(getResources().getDrawable(R.drawable.ayinhangkasb));
                break;
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
                mReferDrawableList.clear();
                mReferDrawableList.add(getResources().getDrawable(R.drawable.ic_ck_id_yyzz));
                break;
            case 5:
                mReferDrawableList.clear();
                mReferDrawableList.add(getResources().getDrawable(R.drawable.ic_ck_id_drive));
                break;
        }
        Drawable drawable = null;
        // With an empty list the count stays as it was, and the null drawable hides the overlay
        // row.
        if (mReferDrawableList != null && mReferDrawableList.size() != 0) {
            mNeedTakeCount = mReferDrawableList.size();
            drawable = mReferDrawableList.get(0);
        }
        updateReferView(drawable);
    }

    /**
     * Runs before mReferDrawableList and mCardAdapter exist. This only works because
     * selectCardType, which selecting a tab triggers, touches them only for tab 0.
     */
    private void setTab() {
        // One tab is created per string, and each selection centers the tab strip and switches
        // mode.
        String[] docScanArr = getResources().getStringArray(R.array.doc_scan_arr);

        for (int i = 0; i < docScanArr.length; i++) {
            TabLayout.Tab newTab = mDataBinding.tlTab.newTab().setText(docScanArr[i]);
            mDataBinding.tlTab.addTab(newTab);
        }
        // The listener is added after the tabs, so the automatic selection of the first added tab
        // never reaches selectCardType.
        mDataBinding.tlTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                mDataBinding.chsvScrollView.centerTab(mDataBinding.tlTab, position);
                selectCardType(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        if (mDataBinding.tlTab.getTabCount() > 0) {
            // Starts on tab 1, single mode. Selecting it fires the listener, and the direct call
            // below repeats the same mode setup.
            TabLayout.Tab tabAt = mDataBinding.tlTab.getTabAt(1);
            if (tabAt != null) {
                tabAt.select();
                mDataBinding.chsvScrollView.centerTab(mDataBinding.tlTab, 1);
            }
        }
        selectCardType(1);
    }

    /**
     * A null drawable hides the whole overlay row; otherwise the row is shown with the new image.
     */
    private void updateReferView(Drawable drawable) {
        if (drawable == null) {
            mDataBinding.llRefer.setVisibility(View.GONE);
        } else {
            mDataBinding.llRefer.setVisibility(View.VISIBLE);
            mDataBinding.ivRefer.setImageDrawable(drawable);
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_doc_scan_camera;
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.rlEv1Container);
        initCameraView();
        setTab();
        mReferDrawableList = new ArrayList<>();
        mCardAdapter = new CardAdapter();
        mDataBinding.rvType.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mDataBinding.rvType.setAdapter(mCardAdapter);
        // Card names come from a string array, and each position matches a case in selectScanType.
        mCardAdapter.setList(Arrays.asList(getResources().getStringArray(R.array.card_arr)));
        // The activity itself handles item clicks; onItemClickCallback below reacts to clicks on
        // this adapter.
        mCardAdapter.setOnItemClickListener(this);

        mDataBinding.tvLight.setOnClickListener(this);
        mDataBinding.tvBack.setOnClickListener(this);
        mDataBinding.ivShoot.setOnClickListener(this);
        mDataBinding.tvAlbum.setOnClickListener(this);
        mDataBinding.llMultiply.setOnClickListener(this);
        mDataBinding.tvMultiplyBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // selectCardType(1) only resets views, sets the count to 1 and clears the list, so calling
        // it again gives the same state.
        selectCardType(1);
        mDataBinding.chsvScrollView.centerTab(mDataBinding.tlTab, 1);
        selectCardType(1);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are ignored. The back button is handled here, and every other click
        // goes to the base class.
        if (!FastClickUtil.isFastClick()) {
            if (v.getId() == R.id.tvBack) {
                onBackPressed();
            } else {
                super.onClick(v);
            }
        }
    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            case R.id.ivShoot:
                takePic();
                break;
            case R.id.tvLight:
                clickFlash();
                break;
            case R.id.tvAlbum:
                // After the media permission is granted, opens a picker for 1 to 9 images. One
                // pick goes to the single result screen, and several go to the multi-image result
                // screen.
                StkPermissionHelper.permission("stark.permission.ACCESS_IMAGE_VIDEO")
                        .reqPermissionDesc(getString(R.string.select_pic_req_camera_tips))
                        .callback(new StkPermissionHelper.ACallback() {
                            @Override
                            public void onGranted() {
                                PickerConfigHolder holder = new PickerConfigHolder(DocScanCameraActivity.this);
                                PickerBuilder builder = new PickerBuilder(1, holder);
                                PickerOptions options = builder.options;
                                options.minCount = 1;
                                options.maxCount = 9;
                                builder.forResult(new PickerResultCallback() {

                                    @Override
                                    public void onResult(Object ret) {
                                        List<SelectMediaEntity> list = (List<SelectMediaEntity>) ret;
                                        if (list == null || list.size() == 0) {
                                            return;
                                        }
                                        ArrayList<Bitmap> arrayList = new ArrayList<>();
                                        for (SelectMediaEntity entity : list) {
                                            // Each picked path is decoded into a full bitmap
                                            // before any result screen starts.
                                            Bitmap bitmap = BitmapSaveUtil.getBitmap(entity.getPath());
                                            arrayList.add(bitmap);
                                        }
                                        if (arrayList.size() == 1) {
                                            DocScanResultActivity.start(DocScanCameraActivity.this, arrayList.get(0), 0xdc);
                                        } else if (arrayList.size() > 1) {
                                            DocScanMulResultActivity.start(DocScanCameraActivity.this.mContext, arrayList);
                                        }
                                    }
                                });
                            }
                        }).request();
                break;
            case R.id.tvMultiplyBack:
                // Discards the batch and restores the normal toolbar. mNeedTakeCount keeps its
                // value, so batch mode can start over at zero.
                mRetBmpList.clear();
                mDataBinding.tvAlbum.setVisibility(View.VISIBLE);
                mDataBinding.tvLight.setVisibility(View.VISIBLE);
                mDataBinding.tvMultiplyBack.setVisibility(View.GONE);
                mDataBinding.llMultiply.setVisibility(View.GONE);
                break;
            case R.id.llMultiply:
                // Opens the multi-image result with whatever has been collected so far, but only
                // if something has been.
                if (!CollectionUtil.isEmpty(mRetBmpList)) {
                    DocScanMulResultActivity.start(mContext, mRetBmpList);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 0xdc clears the collected shots and switches the toolbar
        // to the batch layout.
        if (requestCode == 0xdc && resultCode == RESULT_OK) {
            mRetBmpList.clear();
            mDataBinding.tvLight.setVisibility(View.GONE);
            mDataBinding.llMultiply.setVisibility(View.VISIBLE);
            mDataBinding.tvAlbum.setVisibility(View.GONE);
            mDataBinding.tvMultiplyBack.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
        // Marks the tapped card, redraws the list, then loads that card's references and restarts
        // its shot count.
        if (baseQuickAdapter instanceof CardAdapter) {
            mCardAdapter.selectedPosition = position;
            mCardAdapter.notifyDataSetChanged();
            selectScanType(position);
        }
    }
}
