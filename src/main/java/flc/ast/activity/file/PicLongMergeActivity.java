/*
 * Stitches a list of image files into one long picture, top to bottom or side by side, and shows
 * it in a zoomable view that can be saved. The path list arrives as an Intent extra from start(),
 * initView reads it, and initData starts the first merge in vertical mode. getLongFigureImage
 * decodes each file in the background, turns it upright, and folds it into the running result with
 * pintu or horizontalPintu. The result lands in mBitmap, which tvSave writes to disk and records
 * in the repository and the cache. ivChange flips the direction and merges all files again.
 */
package flc.ast.activity.file;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.davemorrissey.labs.subscaleview.ImageSource;

import util.BitmapSaveUtil;
import util.FileUtil2;

import flc.ast.BaseAc;
import flc.ast.bean.ScanFileBean;
import flc.ast.databinding.ActivityPicLongMergeBinding;

import gzry.qnsmj.juhns.R;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import stark.common.basic.utils.BitmapUtil;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.IntentUtil;
import stark.common.basic.utils.RxUtil;

import data.DocScanFileRepository;
import data.ScanFileCache;

public class PicLongMergeActivity extends BaseAc<ActivityPicLongMergeBinding> {

    /**
     * Paths of the images to merge, in order; the first entry is the base every later image is
     * joined to.
     */
    private List<String> mPicSplitList;
    /**
     * Latest merged image, null until a merge returns a bitmap; tvSave writes it and onDestroy
     * recycles it.
     */
    private Bitmap mBitmap;
    private boolean mVerticalType = true;//false为横向

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (id == R.id.ivChange) {
            // Each toggle redoes the whole merge from the files, with the loading dialog, rather
            // than reworking mBitmap.
            mVerticalType = !mVerticalType;
            mDataBinding.ivChange.setImageResource(mVerticalType ? R.drawable.aqiehuanhentu : R.drawable.aqiehuanshut);
            getLongFigureImage(mVerticalType);
        } else if (id == R.id.tvSave) {
            // Nothing is saved until a merge has produced a bitmap.
            if (mBitmap != null) {
                // The file name joins the current time in milliseconds with "Long.png", giving a
                // name of the form Tmp_<millis>Long.png under /myFileRecent.
                String path = FileUtil.generateFilePathByName("/myFileRecent", "Tmp_" + System.currentTimeMillis() + "Long.png");
                // If the write fails, nothing else happens: no toast, and the screen stays open.
                if (BitmapSaveUtil.saveBitmap(mBitmap, path, Bitmap.CompressFormat.JPEG)) {
                    ScanFileBean scanFileBean = new ScanFileBean(
                        FileUtil2.getFileName(path),
                        path,
                        true,
                        System.currentTimeMillis()
                    );
                    DocScanFileRepository.getInstance().add(scanFileBean);
                    ScanFileCache.getInstance().add(scanFileBean);
                    ToastUtils.showShort(R.string.save_success);
                    // The album picker is closed, then this screen, so a save returns past the
                    // selection step.
                    com.blankj.utilcode.util.ActivityUtils.finishActivity(ChooseAlbumActivity.class);
                    onBackPressed();
                }
            }
        }
    }

    /**
     * Shows the loading dialog, then merges in the background. accept dismisses the dialog whether
     * or not a bitmap came back, and a null result leaves the view and mBitmap as they were.
     */
    private void getLongFigureImage(boolean vertical) {
        showDialog(getString(R.string.loading_text));
        RxUtil.create(new RxUtil.Callback<Bitmap>() {

            @Override
            public void accept(Bitmap bitmap) {
                if (bitmap != null) {
                    mDataBinding.scaleImgView.setImage(ImageSource.bitmap(bitmap));
                    mBitmap = bitmap;
                }
                dismissDialog();
            }

            @Override
            public void doBackground(ObservableEmitter<Bitmap> emitter) {
                Bitmap bitMap1 = null;
                try {
                    // The list must hold at least one path; get(0) on an empty list throws
                    // IndexOutOfBoundsException.
                    bitMap1 = BitmapFactory.decodeFile(mPicSplitList.get(0));
                    // If the first file cannot be decoded, nothing is merged and null is emitted.
                    if (bitMap1 == null) {
                        emitter.onNext(null);
                        return;
                    }
                    // The angle comes from the file through getRotateDegree and is applied around
                    // the centre, so each image is upright before its size is used for stitching.
                    bitMap1 = BitmapSaveUtil.rotateBitmap(bitMap1, BitmapSaveUtil.getRotateDegree(mPicSplitList.get(0)), bitMap1.getWidth() / 2, bitMap1.getHeight() / 2, true);
                    for (int i = 1; i < mPicSplitList.size(); i++) {
                        Bitmap nextBitmap = BitmapFactory.decodeFile(mPicSplitList.get(i));
                        // A file that fails to decode is skipped, so the result holds only the
                        // readable images, in list order.
                        if (nextBitmap == null) {
                            continue;
                        }
                        Bitmap rotated = BitmapSaveUtil.rotateBitmap(nextBitmap, BitmapSaveUtil.getRotateDegree(mPicSplitList.get(i)), nextBitmap.getWidth() / 2, nextBitmap.getHeight() / 2, true);
                        // The running result is always the first argument, so the list folds left
                        // to right: ((a+b)+c)+... After the first step the running width
                        // (vertical) or height (horizontal) is already at most 1024, so later
                        // steps only rescale the incoming image.
                        if (vertical) {
                            bitMap1 = pintu(bitMap1, rotated);
                        } else {
                            bitMap1 = horizontalPintu(bitMap1, rotated);
                        }
                    }
                } catch (OutOfMemoryError e) {

                }
                // After an OutOfMemoryError the loop stops early and whatever was merged so far is
                // emitted. bitMap1 is null here only if decoding the first file threw.
                emitter.onNext(bitMap1);
            }
        });
    }

    /**
     * Places bitmap2 to the right of bitmap1 at a shared height. That height is bitmap1's, capped
     * at 1024 by scaling bitmap1 down with its aspect ratio kept, and bitmap2 is scaled to it.
     * Example: with 800x2048 and 600x900, bitmap1 becomes 400x1024 and bitmap2 becomes 682x1024
     * (614400/900 truncated), giving a 1082x1024 result.
     */
    private Bitmap horizontalPintu(Bitmap bitmap1, Bitmap bitmap2) {

        int distinationHeight;

        if (bitmap1.getHeight() > 1024) {

            // Multiplying before dividing keeps integer precision: 800*1024/2048 = 400.
            int scaleWidth = bitmap1.getWidth() * 1024 / bitmap1.getHeight();

            distinationHeight = 1024;
            bitmap1 = BitmapSaveUtil.scaleBitmap(bitmap1, scaleWidth, distinationHeight, true);
        } else {
            distinationHeight = bitmap1.getHeight();
        }


        Bitmap resultBitmap;

        // When the heights already match, nothing is scaled. Both branches draw bitmap1 at x=0 and
        // bitmap2 at x = bitmap1's width.
        if (bitmap2.getHeight() != distinationHeight) {

            int scaleWidth = bitmap2.getWidth() * distinationHeight / bitmap2.getHeight();

            resultBitmap = Bitmap.createBitmap(bitmap1.getWidth() + scaleWidth, distinationHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            bitmap2 = BitmapSaveUtil.scaleBitmap(bitmap2, scaleWidth, distinationHeight, true);
            canvas.drawBitmap(bitmap1, 0, 0, null);
            canvas.drawBitmap(bitmap2, bitmap1.getWidth(), 0, null);
        } else {
            int width = bitmap1.getWidth() + bitmap2.getWidth();
            resultBitmap = Bitmap.createBitmap(width, distinationHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            canvas.drawBitmap(bitmap1, 0, 0, null);
            canvas.drawBitmap(bitmap2, bitmap1.getWidth(), 0, null);
        }
        return resultBitmap;

    }


    /**
     * Places bitmap2 below bitmap1 at a shared width: bitmap1's width, capped at 1024, with
     * bitmap2 scaled to it. Example: with 2048x1000 and 512x300, bitmap1 becomes 1024x500 and
     * bitmap2 becomes 1024x600 (300*1024/512), giving a 1024x1100 result.
     */
    private Bitmap pintu(Bitmap bitmap1, Bitmap bitmap2) {

        int distinationWidth;

        if (bitmap1.getWidth() > 1024) {
            int scaleWidth = 1024;
            int scaleHeight = bitmap1.getHeight() * scaleWidth / bitmap1.getWidth();

            distinationWidth = scaleWidth;
            bitmap1 = BitmapSaveUtil.scaleBitmap(bitmap1, scaleWidth, scaleHeight, true);
        } else {
            distinationWidth = bitmap1.getWidth();
        }


        Bitmap resultBitmap;

        if (bitmap2.getWidth() != distinationWidth) {
            int scaleHeight = bitmap2.getHeight() * distinationWidth / bitmap2.getWidth();

            // The canvas height uses bitmap2's scaled height, so the sum matches what is drawn
            // below bitmap1.
            resultBitmap = Bitmap.createBitmap(distinationWidth, bitmap1.getHeight() + scaleHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            bitmap2 = BitmapSaveUtil.scaleBitmap(bitmap2, distinationWidth, scaleHeight, true);
            canvas.drawBitmap(bitmap1, 0, 0, null);
            canvas.drawBitmap(bitmap2, 0, bitmap1.getHeight(), null);
        } else {
            int height = bitmap1.getHeight() + bitmap2.getHeight();
            resultBitmap = Bitmap.createBitmap(distinationWidth, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            canvas.drawBitmap(bitmap1, 0, 0, null);
            canvas.drawBitmap(bitmap2, 0, bitmap1.getHeight(), null);
        }
        return resultBitmap;

    }

    /**
     * The list is cast to ArrayList, so a caller passing any other List type gets a
     * ClassCastException here.
     */
    public static void start(Context context, List<String> list) {
        Intent intent = IntentUtil.getIntent(context, PicLongMergeActivity.class);
        intent.putStringArrayListExtra("data", (ArrayList<String>) list);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // Starts the first merge with the default vertical direction. It reads mPicSplitList,
        // which initView fills from the Intent.
        getLongFigureImage(mVerticalType);
    }

    @Override
    public void initView() {
        mPicSplitList = getIntent().getStringArrayListExtra("data");
        mDataBinding.ivChange.setOnClickListener(this);
        mDataBinding.tvSave.setOnClickListener(this);
        // tvBack is handled directly in onClick, not in onClickCallback.
        mDataBinding.tvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;
        int id = v.getId();
        if (id == R.id.tvBack) {
            // Going back also closes ChooseAlbumActivity, the same as after a save.
            com.blankj.utilcode.util.ActivityUtils.finishActivity(ChooseAlbumActivity.class);
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_pic_long_merge;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the last merged bitmap when the screen is destroyed.
        BitmapUtil.recycle(mBitmap);
    }
}
