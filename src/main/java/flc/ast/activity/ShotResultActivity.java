/*
 * Shows a captured bitmap in a crop view, lets the user rotate it in quarter turns, then saves the
 * cropped image as a PNG and hands it to the next screen. Callers set the static shotResultBitmap
 * and shotResultType before starting it. The type picks the title in initData and the destination
 * after saving. Loading and saving both go through RxUtil callbacks: doBackground produces the
 * value, and accept applies it to the views.
 */
package flc.ast.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.Glide;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityShotResultBinding;

import gzry.qnsmj.juhns.R;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.concurrent.ExecutionException;

import util.BitmapSaveUtil;

import stark.common.basic.utils.DensityUtil;
import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.RxUtil;

public class ShotResultActivity extends BaseAc<ActivityShotResultBinding> {
    /**
     * Input image, set by the caller before this screen starts and read once in initView.
     */
    public static Bitmap shotResultBitmap;

    /**
     * 7:文件扫描
     * 8:文字识别
     * 9:翻译
     * 10:文档扫描
     */
    public static int shotResultType;

    /**
     * Degrees passed to cropImageView on each rotate click; reset to 0 in initView.
     */
    private int currentAngle;

    @Override
    public int onCreate() {
        return R.layout.activity_shot_result;
    }

    @Override
    public void initData() {
        // Types outside 7 to 10 match no case, so the title keeps whatever the layout gives it.
        switch (shotResultType) {
            case 7://文件扫描
                mDataBinding.tvShotResultTitle.setText(R.string.file_scan_name);
                break;
            case 8://文字识别
                mDataBinding.tvShotResultTitle.setText(R.string.text_identification_name);
                break;
            case 9://翻译
                mDataBinding.tvShotResultTitle.setText(R.string.shot_translate_name);
                break;
            case 10://文档扫描
                mDataBinding.tvShotResultTitle.setText(R.string.document_scan_name);
                break;
        }
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.container);
        currentAngle = 0;
        RxUtil.create(new RxUtil.Callback<Bitmap>() {
            @Override
            public void doBackground(ObservableEmitter<Bitmap> emitter) {
                // Glide loads the bitmap with a target of half the screen's width and height, so
                // the crop view gets a smaller copy.
                int with = DensityUtil.getWith(mContext) / 2;
                int height = DensityUtil.getHeight(mContext) / 2;
                try {
                    // get() blocks until Glide finishes, which is why it runs in doBackground; on
                    // an exception nothing is emitted and the crop view stays empty.
                    Bitmap bitmap = Glide.with(mContext)
                            .asBitmap()
                            .load(shotResultBitmap)
                            .submit(with, height)
                            .get();
                    emitter.onNext(bitmap);
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void accept(Bitmap bitmap) {
                if (bitmap != null) {
                    mDataBinding.cropImageView.setImageBitmap(bitmap);
                }
            }
        });
        mDataBinding.ivShotResultBack.setOnClickListener(this);
        mDataBinding.ivShotResultLeft.setOnClickListener(this);
        mDataBinding.ivShotResultRight.setOnClickListener(this);
        mDataBinding.ivShotResultConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivShotResultBack:
                finish();
                break;
            case R.id.ivShotResultLeft:
                currentAngle -= 90;
                // Worked example: from 90 a left turn gives 0, which is stored as 360, so the next
                // left turn gives 270.
                if (currentAngle == 0) {
                    currentAngle = 360;
                }
                mDataBinding.cropImageView.setRotatedDegrees(currentAngle);
                break;
            case R.id.ivShotResultRight:
                currentAngle += 90;
                // Worked example: from 270 a right turn gives 360, which is stored as 0.
                if (currentAngle == 360) {
                    currentAngle = 0;
                }
                mDataBinding.cropImageView.setRotatedDegrees(currentAngle);
                break;
            // Confirm has no case here and goes on to the base class's onClick; onClickCallback
            // handles it.
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.ivShotResultConfirm) {
            showDialog(getString(R.string.save_loading));
            RxUtil.create(new RxUtil.Callback<Boolean>() {
                // Written in doBackground and read in accept, which is how the new file's path
                // reaches the next screen.
                public String savedPath;

                @Override
                public void doBackground(ObservableEmitter<Boolean> emitter) {
                    // A new .png path under an appScan folder is generated for every save, so
                    // earlier saves are not overwritten by this path.
                    savedPath = FileUtil.generateFilePath("/" + "appScan", ".png");
                    // The saved PNG comes from getCroppedImage, so it carries the current crop and
                    // rotation rather than the untouched shotResultBitmap.
                    boolean res = BitmapSaveUtil.saveBitmap(mDataBinding.cropImageView.getCroppedImage(),
                            savedPath, Bitmap.CompressFormat.PNG);
                    emitter.onNext(res);
                }

                @Override
                public void accept(Boolean res) {
                    dismissDialog();
                    // Type 7 passes the file path on. Types 8 and 9 reload the saved file as a
                    // bitmap and pass the type along, so the next screen can choose between
                    // showing text and translating it. Type 10 stays on this screen.
                    switch (shotResultType) {
                        case 7://文件扫描
                            FileScanActivity.fileScanPath = savedPath;
                            startActivity(FileScanActivity.class);
                            break;
                        case 8://文字识别
                        case 9://翻译
                            TextIdentificationActivity.textIdentificationBitmap = BitmapSaveUtil.getBitmap(savedPath);
                            TextIdentificationActivity.textIdentificationType = shotResultType;
                            startActivity(TextIdentificationActivity.class);
                            break;
                        case 10://文档扫描
                            mDataBinding.tvShotResultTitle.setText(R.string.document_scan_name);
                            break;
                    }
                }
            });
        }
    }
}
