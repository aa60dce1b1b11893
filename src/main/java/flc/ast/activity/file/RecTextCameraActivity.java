package flc.ast.activity.file;

import controls.CaptureMode;
import controls.FlashMode;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.otaliastudios.cameraview.i_2;
import com.stark.picselect.entity.SelectMediaEntity;

import util.BitmapSaveUtil;

import spec.ScaleSpec;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityRecTextCameraBinding;

import gzry.qnsmj.juhns.R;

import java.util.List;

import stark.common.basic.utils.DensityUtil;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.StkPermissionHelper;

import size.CropRect;
import size.CropSize;
import size.SizeSelectors;

import picker.PickerConfigHolder;

import pickeroptions.PickerBuilder;
import pickeroptions.PickerOptions;

import pickercallback.PickerResultCallback;

import camera.BitmapCallback;
import camera.CameraError;
import camera.CameraListener;
import camera.CameraOptions;

/**
 * Camera screen whose shot, or a single picked gallery image, is passed to ScanImgActivity with 6.
 */
public class RecTextCameraActivity extends BaseAc<ActivityRecTextCameraBinding> {

    public CameraOptions mCameraOptions;

    /**
     * The picture is written under "/tmp". ScanImgActivity is opened only when the write succeeds;
     * otherwise nothing further happens here.
     */
    private void handlePicResult(@NonNull i_2 result) {
        CropRect cr = result.b;
        result.a(cr.width, cr.height, new BitmapCallback() {
            @Override
            public void onBitmap(@Nullable Bitmap bitmap) {
                showDialog(getString(R.string.loading_text1));
                String path = FileUtil.generateFilePath("/tmp", ".png");
                if (BitmapSaveUtil.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG)) {
                    ScanImgActivity.start(mContext, 6, path);
                }
            }
        });
    }

    private void initCameraView() {
        mDataBinding.cameraView.setLifecycleOwner(this);
        mDataBinding.cameraView.setRequestPermissions(false);
        // The picture size must pass both selectors. The first caps it at the screen's pixel
        // count, e.g. 1080x2340 allows at most 2,527,200 pixels.
        int screenWidth = DensityUtil.getWith(this);
        int screenHeight = DensityUtil.getHeight(this);
        int screenPixels = screenWidth * screenHeight;
        CropSize selector1 = SizeSelectors.maxPixels(screenPixels);
        ScaleSpec scaleSpec = new ScaleSpec(screenWidth, 5);
        CropSize selector2 = SizeSelectors.ratio(scaleSpec);
        mDataBinding.cameraView.setPictureSize(SizeSelectors.both(
            selector1,
            selector2
        ));

        // mCameraOptions is cleared on open and on error and set only in onCameraOptions, so it is
        // null until the current camera reports options.
        mDataBinding.cameraView.r.add(new CameraListener() {
            @Override
            public void onCameraOpened() {
                mCameraOptions = null;
            }

            @Override
            public void onCameraError(@NonNull CameraError exception) {
                mCameraOptions = null;
            }

            @Override
            public void onCameraOptions(@NonNull CameraOptions options) {
                mCameraOptions = options;
            }

            @Override
            public void onPictureTaken(@NonNull i_2 result) {
                handlePicResult(result);
            }
        });
    }

    /**
     * Compares widths only; height is ignored.
     */
    private static boolean matchesWidth(int width, CropRect size) {
        return size.width == width;
    }

    /**
     * Any mode other than OFF is switched to OFF. TORCH keeps the light on continuously rather
     * than only during capture.
     */
    private void clickFlash() {
        if (mDataBinding.cameraView.getFlash() == FlashMode.OFF) {
            mDataBinding.cameraView.setFlash(FlashMode.TORCH);
            mDataBinding.tvLight.setSelected(true);
            mDataBinding.tvLight.setText(R.string.light_on_text);
        } else {
            mDataBinding.cameraView.setFlash(FlashMode.OFF);
            mDataBinding.tvLight.setSelected(false);
            mDataBinding.tvLight.setText(R.string.light_off_text);
        }
    }

    /**
     * Same result as matchesWidth.
     */
    public static boolean matchesId(int width, CropRect size) {
        return matchesWidth(width, size);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        initCameraView();
        mDataBinding.tvBack.setOnClickListener(this);
        mDataBinding.tvLight.setOnClickListener(this);
        // takePic does nothing unless the mode is PICTURE, so this must stay PICTURE for the shoot
        // button to work.
        mDataBinding.cameraView.setMode(CaptureMode.PICTURE);
        mDataBinding.cameraView.setFlash(FlashMode.OFF);
        mDataBinding.tvPic.setOnClickListener(this);
        mDataBinding.ivShoot.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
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
        if (id == R.id.ivShoot) {
            takePic();
        } else if (id == R.id.tvLight) {
            clickFlash();
        } else if (id == R.id.tvPic) {
            // The picker opens only after this permission is granted, in single-select mode with
            // at most one item.
            StkPermissionHelper.permission("stark.permission.ACCESS_IMAGE_VIDEO")
                    .reqPermissionDesc(getString(R.string.select_pic_req_tips))
                                                      .callback(new StkPermissionHelper.ACallback() {
                          @Override
                          public void onGranted() {
                              RecTextCameraActivity activity = RecTextCameraActivity.this;
                              PickerConfigHolder holder = new PickerConfigHolder(activity);
                              PickerBuilder builder = new PickerBuilder(1, holder);
                              PickerOptions options = builder.options;
                              options.selectMode = 1;
                              options.maxCount = 1;
                              builder.setResultCallback(new PickerResultCallback<List<SelectMediaEntity>>() {
                                                    @Override
                                                    public void onResult(List<SelectMediaEntity> data) {
                                                        // A null or empty selection opens nothing.
                                                        if (data == null || data.size() == 0) {
                                                            return;
                                                        }
                                                        ScanImgActivity.start(mContext, 6, data.get(0).getPath());
                                                    }
                                                });
                          }
                      })
                      .request();
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_rec_text_camera;
    }


    /**
     * No capture starts outside PICTURE mode or when cameraView.e() returns true.
     */
    public void takePic() {
        if (mDataBinding.cameraView.getMode() == CaptureMode.PICTURE) {
            if (mDataBinding.cameraView.e()) {
                return;
            }
            mDataBinding.cameraView.i();
        }
    }
}
