/*
 * Drives a CameraView tied to this activity's lifecycle, takes a picture on the shoot button and
 * decodes it into a bitmap at the full captured size. The bitmap and the type reach the next
 * screen only through that screen's static fields, which are set before it starts. For type 15
 * this screen finishes at once; for other types it stays open under the result screen.
 */
package flc.ast.activity;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.PictureResult;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityRecTextCameraBinding;

import gzry.qnsmj.juhns.R;

/**
 * Takes one picture. Type 15 recognises the plant on it; types 7 to 10 open the shot result screen
 * with the same type, which closes this screen when done. Uses the text camera's layout without
 * its tabs, album and light buttons.
 */
public class ShotActivity extends BaseAc<ActivityRecTextCameraBinding> {

    /**
     * Must be set before this screen starts: 15 plant recognition, 7 to 10 see ShotResultActivity.
     */
    public static int shotType;

    @Override
    public int onCreate() {
        return R.layout.activity_rec_text_camera;
    }

    @Override
    public void initView() {
        mDataBinding.chsvScrollView.setVisibility(View.GONE);
        mDataBinding.tvPic.setVisibility(View.GONE);
        mDataBinding.tvLight.setVisibility(View.GONE);
        mDataBinding.tvBack.setOnClickListener(this);
        mDataBinding.ivShoot.setOnClickListener(this);
        // Tying the camera to the lifecycle opens and closes it with the screen, so it is never
        // started or stopped by hand.
        mDataBinding.cameraView.setLifecycleOwner(this);
        mDataBinding.cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                // Decoding keeps the full captured width and height, and onShot runs once decoding
                // completes.
                result.toBitmap(result.getSize().getWidth(), result.getSize().getHeight(), bitmap -> onShot(bitmap));
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvBack) {
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        // A tap while a picture is still being taken is ignored, so one tap gives at most one
        // shot.
        if (v.getId() == R.id.ivShoot && !mDataBinding.cameraView.isTakingPicture()) {
            mDataBinding.cameraView.takePicture();
        }
    }

    private void onShot(Bitmap bitmap) {
        // A failed decode keeps the camera open for another try.
        if (bitmap == null) {
            return;
        }
        if (shotType == 15) {
            ScanImageActivity.scanImageBitmap = bitmap;
            startActivity(ScanImageActivity.class);
            finish();
        } else {
            // Each shot overwrites the static result fields, so the result screen shows only the
            // latest one.
            ShotResultActivity.shotResultBitmap = bitmap;
            ShotResultActivity.shotResultType = shotType;
            startActivity(ShotResultActivity.class);
        }
    }
}
