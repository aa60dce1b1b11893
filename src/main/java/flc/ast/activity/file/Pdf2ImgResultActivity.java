/*
 * Shows a list of image paths in a swipeable pager with a page counter, then saves them under a
 * name the user enters, either as copies in a new folder or as one tall PNG stitched from all the
 * images. The list arrives through start() under the extra "path" and is read once in initView.
 * After that, mPhotoList is the shared source for the pager, the counter, the folder copy and the
 * background stitching. Both save routes record a ScanFileBean in DocScanFileRepository and in
 * ScanFileCache. Only the folder route closes this screen and Pdf2ImgActivity.
 */
package flc.ast.activity.file;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.ToastUtils;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.constants.PageStyle;

import util.BitmapSaveUtil;
import util.FileUtil2;
import utils.StorageDirUtil;

import flc.ast.BaseAc;
import flc.ast.adapter.ImgResultAdapter;
import flc.ast.bean.ScanFileBean;
import flc.ast.databinding.ActivityPdf2ImgResultBinding;
import flc.ast.dialog.RenameDialog;

import gzry.qnsmj.juhns.R;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.IntentUtil;
import stark.common.basic.utils.RxUtil;

import data.DocScanFileRepository;
import data.ScanFileCache;

public class Pdf2ImgResultActivity extends BaseAc<ActivityPdf2ImgResultBinding> {

    /**
     * Image paths from the intent, in display and save order; if the extra is missing this is null
     * and the size() call in initView throws.
     */
    private List<String> mPhotoList;

    private void save2Folder(String name) {
        String path = StorageDirUtil.getDir() + "/myFileRecent/" + name;
        // The folder is made when missing. Only if it cannot be made is nothing copied or recorded,
        // and the screen stays open.
        if (FileUtil2.createDir(path)) {
            ArrayList<String> paths = new ArrayList<>();
            for (String p : mPhotoList) {
                // Each copy keeps its source file name, so two sources with the same name map to
                // the same target and paths lists that target twice.
                String outPath = path + "/" + FileUtil2.getFileName(p);
                paths.add(outPath);
                FileUtil2.copy(p, outPath);
            }
            ScanFileBean scanFileBean = new ScanFileBean(name, null, paths, path, true, System.currentTimeMillis());
            scanFileBean.setFolderPath(path);
            DocScanFileRepository.getInstance().add(scanFileBean);
            ScanFileCache.getInstance().add(scanFileBean);
            ToastUtils.showShort(R.string.save_success);
            // Leaves this screen and also finishes Pdf2ImgActivity, so the user goes back past
            // both.
            onBackPressed();
            com.blankj.utilcode.util.ActivityUtils.finishActivity(Pdf2ImgActivity.class);
        }
    }

    private void setBanner() {
        mDataBinding.bvpBanner.setCanLoop(false);
        mDataBinding.bvpBanner.setAutoPlay(false);
        mDataBinding.bvpBanner.setPageMargin(0);
        mDataBinding.bvpBanner.setPageStyle(PageStyle.MULTI_PAGE_OVERLAP, 0.85f);
        ImgResultAdapter bannerAdapter = new ImgResultAdapter();
        mDataBinding.bvpBanner.setAdapter(bannerAdapter);

        // The counter is 1-based over the whole list; for example, the third page of five shows
        // "3/5".
        mDataBinding.bvpBanner.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                ((ActivityPdf2ImgResultBinding) Pdf2ImgResultActivity.this.mDataBinding).tvPage
                        .setText((position + 1) + "/" + mPhotoList.size());

            }
        });
        mDataBinding.bvpBanner.create(mPhotoList);
    }

    /**
     * Stacks bmp2 under bmp1 in a new ARGB_8888 bitmap. bmp1 is first capped at 1024 wide, keeping
     * its aspect: 2048x1000 becomes 1024x500. bmp2 is then scaled to that width, with integer
     * division: a 512x300 image becomes 1024x600, giving a 1024x1100 result.
     */
    private Bitmap pintu(Bitmap bmp1, Bitmap bmp2) {
        int width1 = bmp1.getWidth();
        int width2 = bmp2.getWidth();
        int width;
        if (width1 > 1024) {
            bmp1 = BitmapSaveUtil.scaleBitmap(bmp1, 1024, 1024 * bmp1.getHeight() / bmp1.getWidth(), true);
            width = 1024;
        } else {
            width = width1;
        }
        int width3;
        Bitmap dest;
        // Scaling happens only when the widths differ; at equal width bmp2 is drawn as it is.
        if (width2 != width) {
            width3 = bmp2.getHeight() * width / bmp2.getWidth();
            dest = Bitmap.createBitmap(width, bmp1.getHeight() + width3, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(dest);
            Bitmap scaleBit = BitmapSaveUtil.scaleBitmap(bmp2, width, width3, true);
            canvas.drawBitmap(bmp1, 0, 0, null);
            canvas.drawBitmap(scaleBit, 0, bmp1.getHeight(), null);
        } else {
            width3 = bmp1.getHeight();
            dest = Bitmap.createBitmap(width, width3 + bmp2.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(dest);
            canvas.drawBitmap(bmp1, 0, 0, null);
            canvas.drawBitmap(bmp2, 0, bmp1.getHeight(), null);
        }
        return dest;
    }

    private void saveLongFigureImage(String name) {
        showDialog(getString(R.string.save_ing));
        RxUtil.create(new RxUtil.Callback<Bitmap>() {
            @Override
            public void doBackground(ObservableEmitter<Bitmap> emitter) {
                Bitmap b = null;
                try {
                    b = BitmapFactory.decodeFile(mPhotoList.get(0));
                    b = BitmapSaveUtil.rotateBitmap(b, BitmapSaveUtil.getRotateDegree(mPhotoList.get(0)), b.getWidth() / 2, b.getHeight() / 2, true);
                    for (int i = 1; i < mPhotoList.size(); i++) {
                        Bitmap resB = BitmapFactory.decodeFile(mPhotoList.get(i));
                        resB = BitmapSaveUtil.rotateBitmap(resB, BitmapSaveUtil.getRotateDegree(mPhotoList.get(i)), resB.getWidth() / 2, resB.getHeight() / 2, true);
                        b = pintu(b, resB);
                    }
                } catch (OutOfMemoryError e) {
                }
                emitter.onNext(b);
            }

            @Override
            public void accept(Bitmap bitmap) {
                // A null bitmap skips the file and its record, but the progress dialog is still
                // dismissed and the screen stays open.
                if (bitmap != null) {
                    // The file name is the entered name plus ".png", placed under /myFileRecent.
                    String path = FileUtil.generateFilePathByName("/myFileRecent", name + ".png");
                    BitmapSaveUtil.saveBitmap(bitmap, path, Bitmap.CompressFormat.PNG);
                    String fileName = FileUtil2.getFileName(path);
                    ScanFileBean scanFileBean = new ScanFileBean(fileName, path, false, System.currentTimeMillis());
                    DocScanFileRepository.getInstance().add(scanFileBean);
                    ScanFileCache.getInstance().add(scanFileBean);
                    ToastUtils.showShort(R.string.save_success);
                }
                dismissDialog();
            }
        });
    }

    /**
     * One naming dialog serves both saves; longFigure picks which save runs once a name is
     * entered.
     */
    private void showRenameDialog(boolean longFigure) {
        RenameDialog renameDialog = new RenameDialog(mContext);
        renameDialog.setListener(new RenameDialog.RenameListener() {
            @Override
            public void onRename(String name) {
                if (longFigure) {
                    saveLongFigureImage(name);
                } else {
                    save2Folder(name);
                }
            }
        });
        renameDialog.show();
    }

    public static void start(Context context, ArrayList<String> photos) {
        Intent intent = IntentUtil.getIntent(context, Pdf2ImgResultActivity.class);
        intent.putExtra("path", photos);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        setBanner();
    }

    @Override
    public void initView() {
        mPhotoList = getIntent().getStringArrayListExtra("path");
        // Sets the counter before any page-change callback fires, so one page shows "1/1".
        mDataBinding.tvPage.setText("1/" + mPhotoList.size());
        mDataBinding.flSaveImg.setOnClickListener(this);
        mDataBinding.flSaveLong.setOnClickListener(this);
        mDataBinding.tvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any handling; views other than back go to the base
        // class.
        if (FastClickUtil.isFastClick()) return;
        if (v.getId() == R.id.tvBack) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            case R.id.flSaveImg:
                showRenameDialog(false);
                break;
            case R.id.flSaveLong:
                showRenameDialog(true);
                break;
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_pdf_2_img_result;
    }
}
