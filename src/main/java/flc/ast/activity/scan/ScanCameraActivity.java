/*
 * Captures photos and sends them to one of five result screens, chosen by the selected tab.
 * Selecting a tab runs selectScanType, which sets the reference overlays and how many shots the
 * scan needs. Each capture goes from onPictureTaken through handlePicResult to clickRight after a
 * one-second preview. There it may be cropped to the overlay and is collected in mRetBmpList until
 * mNeedTakeCount is reached. The gallery button takes a different route: it picks one image and
 * opens the result screen at once, with no crop and no collecting.
 */
package flc.ast.activity.scan;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaActionSound;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.size.Size;
import com.otaliastudios.cameraview.size.SizeSelector;
import com.otaliastudios.cameraview.size.SizeSelectors;
import com.stark.picselect.entity.SelectMediaEntity;

import util.BitmapSaveUtil;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityScanCameraBinding;

import gzry.qnsmj.juhns.R;

import java.util.ArrayList;
import java.util.List;

import com.stark.picselect.config.PickerConfigHolder;

import com.stark.picselect.PickerBuilder;

import com.stark.picselect.interfaces.PickerResultCallback;

import stark.common.basic.utils.DensityUtil;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.StkPermissionHelper;

public class ScanCameraActivity extends BaseAc<ActivityScanCameraBinding> {

    /**
     * Set when the camera opens and set back to null when it closes or reports an error, so it
     * holds a value only while a camera session is open.
     */
    public CameraOptions mCameraOptions;

    /**
     * Shots the current tab still requires in total. It is 1 for a tab without overlays, otherwise
     * one per overlay drawable; setTab and selectScanType set it.
     */
    private int mNeedTakeCount = 0;

    /**
     * The latest decoded shot, shown in ivPic and read by clickRight and cropCurBmp. clickErr
     * clears it between the shots of a multi-shot scan.
     */
    private Bitmap mCurBmp;
    /**
     * Shots collected for the current scan, in overlay order. Reaching mNeedTakeCount sends them
     * to a result screen, and selectScanType then replaces the list.
     */
    private List<Bitmap> mRetBmpList = new ArrayList<>();
    private MediaActionSound mSound;
    /**
     * Overlay images for the current tab, one per required shot. The entry at index
     * mRetBmpList.size() is the overlay for the next shot.
     */
    private List<Drawable> mReferDrawableList;

    /**
     * Decodes the picture at its full captured size and shows it in ivPic under a loading dialog.
     * After 1000 ms it calls clickRight, which dismisses the dialog and processes mCurBmp, so the
     * shot stays on screen for about a second first.
     */
    private void handlePicResult(@NonNull PictureResult result) {
        Size cropRect = result.getSize();
        result.toBitmap(cropRect.getWidth(), cropRect.getHeight(), new BitmapCallback() {
            @Override
            public void onBitmapReady(@Nullable Bitmap bitmap) {
                showDialog(getString(R.string.loading_text1));
                mCurBmp = bitmap;
                Glide.with(mContext).load(mCurBmp).into(mDataBinding.ivPic);
                mDataBinding.ivPic.setVisibility(View.VISIBLE);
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
     * Ties the camera to this activity's lifecycle. setRequestPermissions(false) stops the view
     * from asking for camera permission itself, so permission must be granted elsewhere.
     */
    private void initCameraView() {
        mDataBinding.cameraView.setLifecycleOwner(this);
        mDataBinding.cameraView.setRequestPermissions(false);

        int width = DensityUtil.getWith(this);
        int height = DensityUtil.getHeight(this);
        // A size must pass both selectors: on a 1080x2340 screen only picture sizes exactly 1080
        // wide with an area of at most 2,527,200 pixels are allowed.
        SizeSelector cropSize1 = SizeSelectors.maxArea(width * height);
        // only picture sizes as wide as the screen
        SizeSelector selector2 = SizeSelectors.withFilter(size -> size.getWidth() == width);
        mDataBinding.cameraView.setPictureSize(SizeSelectors.and(cropSize1, selector2));

        mDataBinding.cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraClosed() {
                mCameraOptions = null;
            }

            @Override
            public void onCameraError(@NonNull CameraException cameraError) {
                mCameraOptions = null;
            }

            @Override
            public void onCameraOpened(@NonNull CameraOptions cameraOptions) {
                mCameraOptions = cameraOptions;
            }

            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                // The shutter sound plays as soon as the capture is delivered, before decoding
                // starts.
                mSound.play(MediaActionSound.SHUTTER_CLICK);
                handlePicResult(result);
            }
        });
    }

    @Override
    public int onCreate() {
        return R.layout.activity_scan_camera;
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.rlEv1Container);
        mReferDrawableList = new ArrayList<>();
        mDataBinding.tvBack.setOnClickListener(this);
        mDataBinding.tvLight.setOnClickListener(this);

        // Picture mode is required because takePic only captures in Mode.PICTURE; flash starts OFF
        // to match the first branch of clickFlash.
        mDataBinding.cameraView.setMode(Mode.PICTURE);
        mDataBinding.cameraView.setFlash(Flash.OFF);

        mDataBinding.tvPic.setOnClickListener(this);
        mDataBinding.ivShoot.setOnClickListener(this);

        initCameraView();
        // The sound player must exist before the first capture, since onPictureTaken plays it
        // without a null check.
        mSound = new MediaActionSound();
        setTab();
        
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Repeated taps inside the fast-click window are dropped before any dispatch.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.tvBack) {
                onBackPressed();
        }else {
            // Other registered views go to the base class; the shoot, flash and gallery buttons
            // are handled in onClickCallback below.
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        if (id == R.id.ivShoot) {
            takePic();
        }else if (id == R.id.tvLight) {
            clickFlash();
        }else if (id == R.id.tvPic) {

            // Gallery route: once the media permission is granted, the user picks exactly one
            // image. It goes straight to the current tab's result screen, with no overlay crop and
            // no multi-shot collecting, so tab 3 receives a one-item list.
            StkPermissionHelper.permission("stark.permission.ACCESS_IMAGE_VIDEO")
                    .reqPermissionDesc(getString(R.string.select_pic_req_tips))
                    .callback(new StkPermissionHelper.ACallback() {
                        @Override
                        public void onGranted() {
                            PickerBuilder pickerBuilder = new PickerBuilder(1, new PickerConfigHolder(ScanCameraActivity.this));
                            pickerBuilder.options.maxCount = 1;
                            pickerBuilder.options.minCount = 1;
                            pickerBuilder.forResult(
                                    new PickerResultCallback() {
                                        @Override
                                        public void onResult(Object obj) {
                                            List<SelectMediaEntity> resultMediaList = (List<SelectMediaEntity>) obj;
                                            // A cancelled or empty pick does nothing.
                                            if (resultMediaList == null || resultMediaList.size() == 0) return;
                                            Bitmap bitmap = BitmapSaveUtil.getBitmap(resultMediaList.get(0).getPath());
        
                                            switch (mDataBinding.tlTab.getSelectedTabPosition()) {
                                                case 4:
                                                    BusinessResultActivity.start(mContext, bitmap);
                                                    break;
                                                case 2:
                                                    BankResultActivity.start(mContext, bitmap);
                                                    break;
                                                case 3:
                                                    List<Bitmap> bitmaps = new ArrayList<>();
                                                    bitmaps.add(bitmap);
                                                    IdResultActivity.start(mContext, bitmaps);
                                                    break;
                                                case 0:
                                                    PlantResultActivity.start(mContext, bitmap);
                                                    break;
                                                case  1:
                                                    AnimResultActivity.start(mContext, bitmap);
                                                    break;
                                            }
                                        }
                                    });
                        }
                    })
                    .request();

        } 
    }

    /**
     * Toggles the flash between OFF and TORCH, keeping tvLight's selected state and text in step.
     * TORCH keeps the light on during preview, not only at capture.
     */
    private void clickFlash() {
        if (mDataBinding.cameraView.getFlash() == Flash.OFF) {
            mDataBinding.cameraView.setFlash(Flash.TORCH);
            mDataBinding.tvLight.setSelected(true);
            mDataBinding.tvLight.setText(R.string.light_on_text);
        } else {
            mDataBinding.cameraView.setFlash(Flash.OFF);
            mDataBinding.tvLight.setSelected(false);
            mDataBinding.tvLight.setText(R.string.light_off_text);
        }
    }

    /**
     * Processes the shot in mCurBmp. Example on tab 3, which needs 2 shots: the first shot makes
     * the list size 1, so the preview clears and overlay 1 appears. The second makes it 2, so both
     * go to IdResultActivity and the tab resets.
     */
    private void clickRight() {
        dismissDialog();
    
        int tabPosition = mDataBinding.tlTab.getSelectedTabPosition();
    
        mDataBinding.ivPic.setVisibility(View.GONE);
    
        Bitmap retBmp;
        // Tabs 0 and 1 keep the whole frame. Tabs 2 to 4 show an overlay, so their shot is cut to
        // the overlay's area.
        if (!(tabPosition == 0 || tabPosition == 1)) {
            retBmp = cropCurBmp();
        } else {
            retBmp = mCurBmp;
        }
    
        mRetBmpList.add(retBmp);
    
        if (mRetBmpList.size() == mNeedTakeCount) {
            switch (mDataBinding.tlTab.getSelectedTabPosition()) {
                case 4:
                    BusinessResultActivity.start(mContext, mRetBmpList.get(0)); 
                    break;
                case 2:
                    BankResultActivity.start(mContext, mRetBmpList.get(0));
                    break;
                case 3: 
                    IdResultActivity.start(mContext, mRetBmpList);
                    break;
                case 0:
                    PlantResultActivity.start(mContext, mRetBmpList.get(0));
                    break;
                case 1:
                    AnimResultActivity.start(mContext, mRetBmpList.get(0));
                    break;
            }
            // Resets the list and overlays for the same tab so the next scan starts from its first
            // shot.
            selectScanType(tabPosition);
        } else {
            clickErr();
            // The overlay index equals the number of shots collected, which is the next shot's
            // position in overlay order.
            updateReferView(mReferDrawableList.get(mRetBmpList.size()));
        }
    }

    private void clickErr() {
        mCurBmp = null;
        mDataBinding.ivPic.setVisibility(View.GONE);
    }

    /**
     * Maps ivRefer's window rectangle into bitmap pixels by its share of ivPic's size. Example:
     * ivPic 1080 wide, bitmap 2160 wide, overlay 100 px right of ivPic's left edge and 540 wide
     * gives cx 200 and cw 1080.
     */
    private Bitmap cropCurBmp() {
        int[] rl = new int[2];
        int[] il = new int[2];

        mDataBinding.ivRefer.getLocationInWindow(rl);
        mDataBinding.ivPic.getLocationInWindow(il);

        int cx = (int) ((rl[0] - il[0]) * 1f / mDataBinding.ivPic.getWidth() * mCurBmp.getWidth());
        int cy = (int) ((rl[1] - il[1]) * 1f / mDataBinding.ivPic.getHeight() * mCurBmp.getHeight());

        int cw = (int) (mDataBinding.ivRefer.getWidth() * 1f / mDataBinding.ivPic.getWidth() * mCurBmp.getWidth());
        int ch = (int) (mDataBinding.ivRefer.getHeight() * 1f / mDataBinding.ivPic.getHeight() * mCurBmp.getHeight());
        // Width and height are trimmed so the crop never runs past the bitmap's right or bottom
        // edge.
        if (cx + cw > mCurBmp.getWidth()) {
            cw = mCurBmp.getWidth() - cx;
        }
        if (cy + ch > mCurBmp.getHeight()) {
            ch = mCurBmp.getHeight() - cy;
        }

        // The shot is not recycled: Glide may still be drawing it into the preview on its own
        // thread, as in DocScanCameraActivity's crop.
        return BitmapSaveUtil.crop(mCurBmp, cx, cy, cw, ch, false);
    }

    public void takePic() {
        // Taps are refused once the required number of shots has been collected.
        if (mRetBmpList.size() >= mNeedTakeCount) {
            ToastUtils.showShort(R.string.ck_complete_take_pic);
            return;
        }
        if (mDataBinding.cameraView.getMode() == Mode.PICTURE) {
            // A tap while a capture is still in progress is ignored, so only one picture is taken
            // at a time.
            if (mDataBinding.cameraView.isTakingPicture()) return;
            mDataBinding.cameraView.takePicture();
        }
    }

    /**
     * Starts a fresh scan for the given tab by loading its overlays and deriving the shot count
     * from them.
     */
    private void selectScanType(int position) {
        // A new list, not a cleared one: the result screen may still hold the shots handed to it.
        mRetBmpList = new ArrayList<>();
        switch (position) {
            case 0:
                mReferDrawableList.clear();
                break;
            case 1:
                mReferDrawableList.clear();
                break;
            case 2:
                mReferDrawableList.clear();
                mReferDrawableList.add(getResources().getDrawable(R.drawable.ayinhangkasb));
                break;
            case 3:
                mReferDrawableList.clear();
                mReferDrawableList.add(getResources().getDrawable(R.drawable.ashengfzzhenm));
                mReferDrawableList.add(getResources().getDrawable(R.drawable.ashengfenzbeim));
                break;
            case 4:
                mReferDrawableList.clear();
                mReferDrawableList.add(getResources().getDrawable(R.drawable.ic_ck_id_yyzz));
                break;
        }
    
        // Example: tab 3 loads two overlays, so two shots are needed and the first overlay is
        // shown. Tabs 0 and 1 load none, so one shot is needed and the overlay panel hides.
        if (mReferDrawableList == null || mReferDrawableList.size() == 0) {
            mNeedTakeCount = 1;
            updateReferView(null);
        } else {
            mNeedTakeCount = mReferDrawableList.size();
            updateReferView(mReferDrawableList.get(0));
        }
    }

    private void setTab() {
        // One tab is added per entry of rec_arr, so tab positions follow that array's order.
        String[] strArr = getResources().getStringArray(R.array.rec_arr);
        for (int i = 0; i < strArr.length; i++) {
            TabLayout.Tab newTab = mDataBinding.tlTab.newTab().setText(strArr[i]);
            mDataBinding.tlTab.addTab(newTab);
        }
    
        mDataBinding.tlTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                mDataBinding.chsvScrollView.centerTab(mDataBinding.tlTab, position);
                selectScanType(tab.getPosition());
            }
    
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                
            }
    
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
    
            }
        });
    
        // Tab 0 is selected and centred. The two lines below give it the same state
        // selectScanType(0) would, since the selection here need not pass through onTabSelected.
        if (mDataBinding.tlTab.getTabCount() > 0) {
            TabLayout.Tab tab = mDataBinding.tlTab.getTabAt(0);
            if (tab != null) {
                tab.select();
                mDataBinding.chsvScrollView.centerTab(mDataBinding.tlTab, 0);
            }
        }
    
        mNeedTakeCount = 1;
        updateReferView(null);
    }

    /**
     * A null drawable hides the overlay panel; otherwise the panel shows the given image, whose
     * on-screen bounds cropCurBmp later uses.
     */
    private void updateReferView(Drawable drawable) {
        if (drawable == null) {
            mDataBinding.llRefer.setVisibility(View.GONE);
        } else {
            mDataBinding.llRefer.setVisibility(View.VISIBLE);
            mDataBinding.ivRefer.setImageDrawable(drawable);
        }
    }

    /**
     * Releases the shutter sound player and drops the overlay drawables.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReferDrawableList != null) {
            mReferDrawableList.clear();
            mReferDrawableList = null;
        }
        if (mSound != null) {
            mSound.release();
            mSound = null;
        }
    }
}
