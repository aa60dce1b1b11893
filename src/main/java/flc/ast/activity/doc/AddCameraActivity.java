package flc.ast.activity.doc;

import a3.f_2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.otaliastudios.cameraview.i_2;
import com.stark.picselect.entity.SelectMediaEntity;

import f1.t_2;

import f4.ScaleSpec;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityAddCameraBinding;

import gzry.qnsmj.juhns.R;

import java.io.ByteArrayOutputStream;
import java.util.List;

import stark.common.basic.utils.DensityUtil;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.IntentUtil;
import stark.common.basic.utils.StkPermissionHelper;

import u3.b;
import u3.c_2;
import u3.d_2;

import z2.e_2;

/**
 * Camera screen that returns either a shot, as PNG bytes under "data", or an album pick routed
 * through DocScanResultActivity.
 */
public class AddCameraActivity extends BaseAc<ActivityAddCameraBinding> {

    /**
     * True only when the request code equals field a of the given b.
     */
    private static boolean matchesCode(int requestCode, b cropRect) {
        return cropRect.a == requestCode;
    }

    public static boolean matchesRequestCode(int requestCode, b cropRect) {
        return matchesCode(requestCode, cropRect);
    }


    public static void start(Activity activity, int code) {
        Intent intent = IntentUtil.getIntent(activity, AddCameraActivity.class);
        // The same code goes in the "code" extra and is used as the request code, so the caller
        // can match the result either way.
        intent.putExtra("code", code);
        activity.startActivityForResult(intent, code);
    }

    /**
     * Turns a captured picture into a bitmap, sends it back as PNG bytes under "data" with result
     * -1, then closes.
     */
    private void handlePicResult(@NonNull i_2 cameraPictureResult) {
        b cropRect = cameraPictureResult.b;
        cameraPictureResult.a(cropRect.a, cropRect.b, new z2.a() {
            @Override
            public void a(@Nullable Bitmap bitmap) {
                // setResult and onBackPressed run on the UI thread, whatever thread the bitmap
                // callback arrives on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ByteArrayOutputStream os = new ByteArrayOutputStream();
                        // PNG ignores the quality value, so 100 only fills the parameter.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                        byte[] bs = os.toByteArray();
                        Intent intent = new Intent();
                        intent.putExtra("data", bs);
                        setResult(-1, intent);
                        onBackPressed();
                    }
                });
            }
        });
    }


    private void initCameraView() {
        mDataBinding.cameraView.setLifecycleOwner(this);
        // The view does not ask for permissions itself.
        mDataBinding.cameraView.setRequestPermissions(false);
        int screenWidth = DensityUtil.getWith(this);
        int screenHeight = DensityUtil.getHeight(this);
        // Pixel count of the screen, for example 1080 × 2340 = 2,527,200.
        int maxOver = screenWidth * screenHeight;
        c_2 p1 = d_2.b(maxOver);
        c_2 p2 = d_2.h(new ScaleSpec(screenWidth, 3));
        c_2 selector = d_2.a(p1, p2);
        mDataBinding.cameraView.setPictureSize(selector);
        mDataBinding.cameraView.r.add(new z2.c_2() {
            @Override
            public void a() {
                // mCameraOptions is non-null only between an options callback and the next close
                // or error.
                mCameraOptions = null;
            }

            @Override
            public void b(@NonNull z2.b cameraError) {
                mCameraOptions = null;
            }

            @Override
            public void c(@NonNull e_2 cameraOptions) {
                mCameraOptions = cameraOptions;
            }

            @Override
            public void d(@NonNull i_2 result) {
                handlePicResult(result);
            }
        });
    }


    public e_2 mCameraOptions;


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
            // Album picking runs only once the permission is granted.
            StkPermissionHelper.permission("stark.permission.ACCESS_IMAGE_VIDEO")
                    .reqPermissionDesc(getString(R.string.select_pic_req_camera_tips))
                    .callback(new StkPermissionHelper.ACallback() {
                        @Override
                        public void onGranted() {
                            u4.a configHolder = new u4.a(AddCameraActivity.this);
                            x4.b builder = new x4.b(1, configHolder);
                            x4.a pickerOptions = builder.a_4;
                            pickerOptions.c = 1;
                            pickerOptions.b = 1;
                            builder.a(new y4.b() {
                                @Override
                                public void onResult(Object result) {
                                    List<SelectMediaEntity> resultData = (List<SelectMediaEntity>) result;
                                    // A cancelled or empty pick leaves this screen as it is; only
                                    // the first item is used.
                                    if (resultData == null || resultData.size() == 0) return;
                                    DocScanResultActivity.start(AddCameraActivity.this, t_2.f(resultData.get(0).getPath()), 220);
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
        // Any flash mode other than OFF switches to OFF, so the toggle only ever sets OFF or
        // TORCH.
        if (mDataBinding.cameraView.getFlash() == f_2.OFF) {
            mDataBinding.cameraView.setFlash(f_2.TORCH);
            mDataBinding.tvLight.setSelected(true);
            mDataBinding.tvLight.setText(R.string.light_on_text);
        } else {
            mDataBinding.cameraView.setFlash(f_2.OFF);
            mDataBinding.tvLight.setSelected(false);
            mDataBinding.tvLight.setText(R.string.light_off_text);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtil flags as too fast are dropped; back is handled here, other views
        // go to the base class.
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

    public void takePic() {
        // Nothing is shot unless the camera is in PICTURE mode.
        if (mDataBinding.cameraView.getMode() == a3.i_2.PICTURE) {
            if (mDataBinding.cameraView.e())
                return;
            mDataBinding.cameraView.i();
        }
    }

}
