/*
 * Shows scanned document images handed over through two static fields, saves them, and offers
 * printing. documentScanResultType picks the layout: types 11, 12 and 13 show a two-image view
 * with front and back labels, and type 14 shows a single-image view. When the screen is created,
 * every bitmap is saved as a PNG under /appScan. Printing converts the bitmaps to a PDF through
 * PNG files in /MyTemporary for types other than 14, or prints the first bitmap directly for type
 * 14. That temporary folder is deleted when the activity is destroyed.
 */
package flc.ast.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.Glide;
import com.stark.pdf.lib.model.PdfUtil;
import com.stark.print.lib.Printer;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityDocumentScanResultBinding;

import gzry.qnsmj.juhns.R;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import utils.StorageDirUtil;
import util.FileUtil2;
import util.BitmapSaveUtil;

import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.RxUtil;

public class DocumentScanResultActivity extends BaseAc<ActivityDocumentScanResultBinding> {

    /**
     * Must be set before this activity starts, with at least two bitmaps for types 11 to 13 and at
     * least one for type 14.
     */
    public static List<Bitmap> documentScanResultBitmapList;
    /**
     * A value outside 11 to 14 matches no case, so both layouts keep the visibility given in the
     * layout file.
     */
    public static int documentScanResultType;

    @Override
    public int onCreate() {
        return R.layout.activity_document_scan_result;
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.container);
        getStartEvent5(mDataBinding.container5);

        // Types 11 to 13 differ only in their label strings; each puts bitmap 0 in the front view
        // and bitmap 1 in the back view.
        switch (documentScanResultType) {
            case 11:
                mDataBinding.llDocumentScanResultOther.setVisibility(View.VISIBLE);
                mDataBinding.llDocumentScanResultBusiness.setVisibility(View.GONE);
                mDataBinding.tvDocumentScanResultFront.setText(R.string.id_card_front_name);
                Glide.with(mContext).load(documentScanResultBitmapList.get(0)).into(mDataBinding.ivDocumentScanResultFront);
                mDataBinding.tvDocumentScanResultVerso.setText(R.string.id_card_verso_name);
                Glide.with(mContext).load(documentScanResultBitmapList.get(1)).into(mDataBinding.ivDocumentScanResultVerso);
                break;
            case 12:
                mDataBinding.llDocumentScanResultOther.setVisibility(View.VISIBLE);
                mDataBinding.llDocumentScanResultBusiness.setVisibility(View.GONE);
                mDataBinding.tvDocumentScanResultFront.setText(R.string.bank_front_name);
                Glide.with(mContext).load(documentScanResultBitmapList.get(0)).into(mDataBinding.ivDocumentScanResultFront);
                mDataBinding.tvDocumentScanResultVerso.setText(R.string.bank_verso_name);
                Glide.with(mContext).load(documentScanResultBitmapList.get(1)).into(mDataBinding.ivDocumentScanResultVerso);
                break;
            case 13:
                mDataBinding.llDocumentScanResultOther.setVisibility(View.VISIBLE);
                mDataBinding.llDocumentScanResultBusiness.setVisibility(View.GONE);
                mDataBinding.tvDocumentScanResultFront.setText(R.string.driver_first_name);
                Glide.with(mContext).load(documentScanResultBitmapList.get(0)).into(mDataBinding.ivDocumentScanResultFront);
                mDataBinding.tvDocumentScanResultVerso.setText(R.string.driver_two_name);
                Glide.with(mContext).load(documentScanResultBitmapList.get(1)).into(mDataBinding.ivDocumentScanResultVerso);
                break;
            // Type 14 uses only the first bitmap, shown in the single-image view.
            case 14:
                mDataBinding.llDocumentScanResultOther.setVisibility(View.GONE);
                mDataBinding.llDocumentScanResultBusiness.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(documentScanResultBitmapList.get(0)).into(mDataBinding.ivDocumentScanResultBusinessImage);
                break;
        }

        mDataBinding.ivDocumentScanResultBack.setOnClickListener(this);
        mDataBinding.tvDocumentScanResultPrint.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Every bitmap in the list is saved, even for type 14, where only the first one is
        // displayed.
        for (Bitmap bitmap : documentScanResultBitmapList) {
            BitmapSaveUtil.saveBitmap(bitmap, FileUtil.generateFilePath("/appScan", ".png"), Bitmap.CompressFormat.PNG);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivDocumentScanResultBack) {
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        if (id == R.id.tvDocumentScanResultPrint) {
            // Every type except 14 goes through the PDF path, which prints all bitmaps rather than
            // just the first.
            if (documentScanResultType != 14) {
                // Saves the images to a temporary folder and converts them to a PDF for printing
                RxUtil.create(new RxUtil.Callback<List<String>>() {
                    @Override
                    public void doBackground(ObservableEmitter<List<String>> emitter) {
                        // Paths are collected in list order, so img2Pdf receives the images in the
                        // same order as documentScanResultBitmapList.
                        List<String> imgPaths = new ArrayList<>();
                        for (Bitmap bitmap : documentScanResultBitmapList) {
                            String path = FileUtil.generateFilePath("/MyTemporary", ".png");
                            BitmapSaveUtil.saveBitmap(bitmap, path, Bitmap.CompressFormat.PNG);
                            imgPaths.add(path);
                        }
                        emitter.onNext(imgPaths);
                    }

                    @Override
                    public void accept(List<String> list) {
                        // The callback is given this activity to act on the PDF result.
                        PdfUtil.img2Pdf(list, new PdfResultCallback(DocumentScanResultActivity.this));
                    }
                });
            } else {
                // Type 14 skips the file step and prints the first bitmap under the business
                // license title.
                Printer.printBitmap(this, getString(R.string.business_license_name), documentScanResultBitmapList.get(0));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the PNGs written for printing; the copies saved under /appScan in initData are
        // not touched.
        FileUtil2.delete(StorageDirUtil.getDir() + "/MyTemporary");
    }
}
