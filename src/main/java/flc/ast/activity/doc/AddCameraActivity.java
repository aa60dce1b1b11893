/*
 * Runs a camera preview and returns one image to the caller as a PNG file's path, either from the
 * camera or from a single album pick. The preview's picture size is limited to sizes no larger
 * than the screen's area and exactly as wide as the screen. A shutter click starts a capture, and
 * onPictureTaken passes the result to handlePicResult, which saves it and closes the screen. An
 * album pick goes through a permission request and a one-image picker, then to
 * DocScanResultActivity under code 1011. onActivityResult passes that screen's result straight
 * back. The light button switches the flash between off and torch.
 */
package flc.ast.activity.doc;

import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.size.Size;
import com.otaliastudios.cameraview.size.SizeSelector;
import com.otaliastudios.cameraview.size.SizeSelectors;
import com.stark.picselect.PickerBuilder;
import com.stark.picselect.config.PickerConfigHolder;
import com.stark.picselect.config.PickerOptions;
import com.stark.picselect.entity.SelectMediaEntity;
import com.stark.picselect.interfaces.PickerResultCallback;

import util.BitmapSaveUtil;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityAddCameraBinding;

import gzry.qnsmj.juhns.R;

import java.util.List;

import stark.common.basic.utils.DensityUtil;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.IntentUtil;
import stark.common.basic.utils.StkPermissionHelper;

/**
 * Camera screen that returns either a shot, as a PNG file's path under "data", or an album pick
 * edited in DocScanResultActivity (code 1011) and returned the same way.
 */
public class AddCameraActivity extends BaseAc<ActivityAddCameraBinding> {

    /**
     * True only when the request code equals the width of the given size.
     */
    private static boolean matchesCode(int requestCode, Size cropRect) {
        return cropRect.getWidth() == requestCode;
    }

    /**
     * Public form of the same test: a 1080×1920 size matches request code 1080 but not 1011.
     */
    public static boolean matchesRequestCode(int requestCode, Size cropRect) {
        return matchesCode(requestCode, cropRect);
    }


    /**
     * The code is sent both as the "code" extra and as the request code, so the caller's
     * onActivityResult gets the same number back.
     */
    public static void start(Activity activity, int code) {
        Intent intent = IntentUtil.getIntent(activity, AddCameraActivity.class);
        intent.putExtra("code", code);
        activity.startActivityForResult(intent, code);
    }

    /**
     * Turns a captured picture into a bitmap, sends back the path of its PNG file under "data" with
     * result -1, then closes.
     */
    private void handlePicResult(@NonNull PictureResult cameraPictureResult) {
        // The bitmap is asked for at the picture's own width and height, so it is not scaled down.
        Size cropRect = cameraPictureResult.getSize();
        cameraPictureResult.toBitmap(cropRect.getWidth(), cropRect.getHeight(), new BitmapCallback() {
            @Override
            public void onBitmapReady(@Nullable Bitmap bitmap) {
                // Setting the result and closing run on the UI thread, whatever thread the bitmap
                // callback arrives on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The picture goes back as a file: its bytes would pass the limit of a
                        // result's size.
                        String path = FileUtil.generateFilePath("/tmp", ".png");
                        Intent intent = new Intent();
                        // If saving fails, the intent has no "data" extra but the result is still
                        // RESULT_OK, so the caller must allow for a missing path.
                        if (BitmapSaveUtil.saveBitmap(bitmap, path, Bitmap.CompressFormat.PNG)) {
                            intent.putExtra("data", path);
                        }
                        setResult(RESULT_OK, intent);
                        onBackPressed();
                    }
                });
            }
        });
    }


    private void initCameraView() {
        // The lifecycle owner ties opening and closing the camera to this activity. With
        // permission requests turned off, the view does not ask for camera access itself.
        mDataBinding.cameraView.setLifecycleOwner(this);
        mDataBinding.cameraView.setRequestPermissions(false);
        int screenWidth = DensityUtil.getWith(this);
        int screenHeight = DensityUtil.getHeight(this);
        // For example, a 1080×2340 screen gives a limit of 2,527,200 pixels.
        int maxOver = screenWidth * screenHeight;
        SizeSelector p1 = SizeSelectors.maxArea(maxOver);
        SizeSelector p2 = SizeSelectors.withFilter(size -> size.getWidth() == screenWidth);
        // Both rules must hold. On that screen, 1080×1920 passes (2,073,600 pixels), while
        // 1080×2400 fails the area limit (2,592,000 pixels).
        SizeSelector selector = SizeSelectors.and(p1, p2);
        mDataBinding.cameraView.setPictureSize(selector);
        mDataBinding.cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraClosed() {
                // mCameraOptions is non-null only between opening the camera and its closing or an
                // error.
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
                handlePicResult(result);
            }
        });
    }


    public CameraOptions mCameraOptions;


    @Override
    public int onCreate() {
        return R.layout.activity_add_camera;
    }

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (id == R.id.ivShoot) {
            takePic();
        } else if (id == R.id.tvAlbum) {
            // The album needs the image access permission. The picker is then set to exactly one
            // item, since both the minimum and the maximum are 1.
            StkPermissionHelper.permission("stark.permission.ACCESS_IMAGE_VIDEO")
                    .reqPermissionDesc(getString(R.string.select_pic_req_camera_tips))
                    .callback(new StkPermissionHelper.ACallback() {
                        @Override
                        public void onGranted() {
                            PickerConfigHolder configHolder = new PickerConfigHolder(AddCameraActivity.this);
                            PickerBuilder builder = new PickerBuilder(1, configHolder);
                            PickerOptions pickerOptions = builder.options;
                            pickerOptions.maxCount = 1;
                            pickerOptions.minCount = 1;
                            builder.forResult(new PickerResultCallback() {
                                @Override
                                public void onResult(Object result) {
                                    List<SelectMediaEntity> resultData = (List<SelectMediaEntity>) result;
                                    // A cancelled or empty pick does nothing, and the camera stays
                                    // open.
                                    if (resultData == null || resultData.size() == 0) return;
                                    // The first pick's file is decoded to a bitmap for editing,
                                    // and its result comes back in onActivityResult under 1011.
                                    DocScanResultActivity.start(AddCameraActivity.this, BitmapSaveUtil.getBitmap(resultData.get(0).getPath()), 1011);
                                }
                            });
                        }
                    })
                    .request();
        } else if (id == R.id.tvLight) {
            clickFlash();
        }
    }


    private void clickFlash() {
        // Any flash mode other than OFF, such as ON or AUTO, counts as lit and is switched off.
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

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped. Back is handled here, and every other click goes to the
        // base class's handler.
        if (!FastClickUtil.isFastClick()) {
            if (v.getId() != R.id.tvBack) {
                super.onClick(v);
            } else {
                onBackPressed();
            }
        }
    }

    @Override
    public void initView() {
        mDataBinding.tvLight.setOnClickListener(this);
        mDataBinding.tvBack.setOnClickListener(this);
        mDataBinding.ivShoot.setOnClickListener(this);
        mDataBinding.tvAlbum.setOnClickListener(this);
        initCameraView();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Other request codes, or a cancelled edit, leave this screen open.
        super.onActivityResult(requestCode, resultCode, data);
        // The edited album pick comes back as a PNG file's path under "data"; it is handed on to
        // the caller like a shot.
        if (requestCode == 1011 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * A capture starts only in picture mode, and not while another is running, so each shot yields
     * one result.
     */
    public void takePic() {
        if (mDataBinding.cameraView.getMode() == Mode.PICTURE) {
            if (mDataBinding.cameraView.isTakingPicture())
                return;
            mDataBinding.cameraView.takePicture();
        }
    }

}
