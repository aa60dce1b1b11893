/*
 * Camera screen that captures or picks one image and hands its file path to ScanImgActivity.
 * initCameraView limits picture sizes and tracks the open camera's options through a listener.
 * ivShoot calls takePic, and the finished PictureResult goes to handlePicResult, which decodes it,
 * writes it under /tmp and starts ScanImgActivity. tvLight toggles the torch. tvPic asks for the
 * media permission, then opens a single-image picker whose choice goes to ScanImgActivity the same
 * way.
 */
package flc.ast.activity.file;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import flc.ast.databinding.ActivityRecTextCameraBinding;

import gzry.qnsmj.juhns.R;

import java.util.List;

import stark.common.basic.utils.DensityUtil;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.StkPermissionHelper;

import com.stark.picselect.config.PickerConfigHolder;

import com.stark.picselect.PickerBuilder;
import com.stark.picselect.config.PickerOptions;

import com.stark.picselect.interfaces.PickerResultCallback;

public class RecTextCameraActivity extends BaseAc<ActivityRecTextCameraBinding> {

    /**
     * Options of the camera that is open now, or null when none is open; the listener in
     * initCameraView keeps it current.
     */
    public CameraOptions mCameraOptions;

    /**
     * Decodes at the full captured size from result.getSize(), so the bitmap is not shrunk before
     * saving.
     */
    private void handlePicResult(@NonNull PictureResult result) {
        Size cr = result.getSize();
        result.toBitmap(cr.getWidth(), cr.getHeight(), new BitmapCallback() {
            @Override
            public void onBitmapReady(@Nullable Bitmap bitmap) {
                // The dialog is shown and dismissed inside this callback, around the file write.
                showDialog(getString(R.string.loading_text1));
                String path = FileUtil.generateFilePath("/tmp", ".png");
                boolean saved = BitmapSaveUtil.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG);
                dismissDialog();
                // If the write fails, no screen opens and the user stays on the camera.
                if (saved) {
                    ScanImgActivity.start(mContext, 6, path);
                }
            }
        });
    }

    private void initCameraView() {
        mDataBinding.cameraView.setLifecycleOwner(this);
        // The view does not ask for camera permission itself; the permission has to be granted
        // outside it.
        mDataBinding.cameraView.setRequestPermissions(false);
        int screenWidth = DensityUtil.getWith(this);
        int screenHeight = DensityUtil.getHeight(this);
        // maxArea keeps sizes whose pixel count is at most the screen's, e.g. 1080*2340 =
        // 2,527,200 for a 1080x2340 screen.
        int screenPixels = screenWidth * screenHeight;
        SizeSelector selector1 = SizeSelectors.maxArea(screenPixels);
        SizeSelector selector2 = SizeSelectors.withFilter(size -> matchesWidth(screenWidth, size));
        // Both selectors must pass: a size qualifies only if it is exactly as wide as the screen
        // and no larger in area.
        mDataBinding.cameraView.setPictureSize(SizeSelectors.and(
            selector1,
            selector2
        ));

        // mCameraOptions is cleared on close and on error and set only in onCameraOpened, so it is
        // null until the current camera reports options.
        mDataBinding.cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraClosed() {
                mCameraOptions = null;
            }

            @Override
            public void onCameraError(@NonNull CameraException exception) {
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
     * Tests width for exact equality; height is bounded only by the area selector.
     */
    private static boolean matchesWidth(int width, Size size) {
        return size.getWidth() == width;
    }

    /**
     * TORCH keeps the light on, not a one-shot flash. Any flash mode other than OFF counts as on
     * and is switched off, and the label and selected state follow.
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
     * Public entry to the same width test as matchesWidth.
     */
    public static boolean matchesId(int width, Size size) {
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
        // Picture mode is set here; takePic checks it before every capture.
        mDataBinding.cameraView.setMode(Mode.PICTURE);
        mDataBinding.cameraView.setFlash(Flash.OFF);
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
            // The picker opens only inside onGranted, after the permission is granted.
            StkPermissionHelper.permission("stark.permission.ACCESS_IMAGE_VIDEO")
                    .reqPermissionDesc(getString(R.string.select_pic_req_tips))
                                                      .callback(new StkPermissionHelper.ACallback() {
                          @Override
                          public void onGranted() {
                              RecTextCameraActivity activity = RecTextCameraActivity.this;
                              PickerConfigHolder holder = new PickerConfigHolder(activity);
                              PickerBuilder builder = new PickerBuilder(1, holder);
                              PickerOptions options = builder.options;
                              // selectMode and maxCount are both 1, so the result list holds at
                              // most one entry and only data.get(0) is used.
                              options.selectMode = 1;
                              options.maxCount = 1;
                              builder.forResult(new PickerResultCallback<List<SelectMediaEntity>>() {
                                                    @Override
                                                    public void onResult(List<SelectMediaEntity> data) {
                                                        // A null or empty result leaves this screen
                                                        // unchanged.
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
     * No capture starts outside PICTURE mode or while cameraView is taking a picture.
     */
    public void takePic() {
        if (mDataBinding.cameraView.getMode() == Mode.PICTURE) {
            if (mDataBinding.cameraView.isTakingPicture()) {
                return;
            }
            // The photo arrives later through the listener's onPictureTaken, not as a return
            // value.
            mDataBinding.cameraView.takePicture();
        }
    }
}
