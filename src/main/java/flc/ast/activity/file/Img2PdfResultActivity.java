package flc.ast.activity.file;

import pdfsource.FileDataSource;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.github.barteksc.pdfviewer.PDFView;

import utils.FileUtil2;
import utils.StorageDirUtil;

import flc.ast.BaseAc;
import flc.ast.bean.ScanFileBean;
import flc.ast.databinding.ActivityImg2PdfResultBinding;
import flc.ast.dialog.RenameDialog;

import gzry.qnsmj.juhns.R;

import java.io.File;

import pdfgesture.PdfGestureHandler;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.IntentUtil;

import scanfile.DocScanFileRepository;
import scanfile.ScanFileCache;

/**
 * Shows a preview of a newly made PDF and lets the user save it under a name of their choice.
 */
public class Img2PdfResultActivity extends BaseAc<ActivityImg2PdfResultBinding> {
    private String mPdfPath;

    private void savePdfFile(String name) {
        // The target keeps the source extension. For example, the name "report" with a source
        // ending in .pdf gives <save dir>/report.pdf.
        String desPdfPath = StorageDirUtil.getSaveDir() + "/" + name + "." + FileUtil2.getFileExtension(mPdfPath);
        FileUtil2.moveFile(mPdfPath, desPdfPath);
        String fileName = FileUtil2.getFileName(desPdfPath);
        ScanFileBean bean = new ScanFileBean(fileName, desPdfPath, false, System.currentTimeMillis());
        DocScanFileRepository.getFileList().add(bean);
        ScanFileCache.getFileList().add(bean);
        ToastUtils.b(R.string.save_success);
        onBackPressed();
        com.blankj.utilcode.util.a.a(ChooseAlbumActivity.class);
    }

    public static void start(Context context, String pdfPath) {
        Intent intent = IntentUtil.getIntent(context, Img2PdfResultActivity.class);
        intent.putExtra("path", pdfPath);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs on every close, whether or not the file was saved. A saved copy survives only
        // because savePdfFile moved the file away from mPdfPath first.
        FileUtil2.delete(mPdfPath);
    }

    @Override
    public void initView() {
        mPdfPath = getIntent().getStringExtra("path");
        mDataBinding.tvBack.setOnClickListener(this);
        PDFView pdfView = mDataBinding.pdfView;
        File file = FileUtil2.getFileByPath(mPdfPath);
        // Configure and load the document: vertical swiping, double tap enabled
        PDFView.b configurator = pdfView.new b(new FileDataSource(file), null);
        // This is set to false, so setSwipeVertical below receives true and pages scroll
        // vertically.
        configurator.b = false;
        pdfView.v();
        PDFView.a(pdfView, null);
        PDFView.d(pdfView, null);
        PDFView.e(pdfView, null);
        PDFView.f(pdfView, null);
        PDFView.g(pdfView, null);
        PDFView.h(pdfView, null);
        PDFView.i(pdfView, null);
        PdfGestureHandler gestureHandler = pdfView.g;
        gestureHandler.doubleTapEnabled = true;
        gestureHandler.gestureDetector.setOnDoubleTapListener(gestureHandler);
        PDFView.j(pdfView, 0);
        pdfView.setSwipeVertical(!configurator.b);
        pdfView.Q = false;
        PDFView.k(pdfView, null);
        pdfView.R = true;
        PDFView.b(pdfView, 0);
        PDFView.c(pdfView, -1);
        // Loading is queued with post, so it runs after initView has returned.
        pdfView.post(new com.github.barteksc.pdfviewer.a(configurator));
        mDataBinding.tvSave.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public int onCreate() {
        return R.layout.activity_img2_pdf_result;
    }

    @Override
    public void onClick(View view) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.tvBack) {
            onBackPressed();
        } else {
            super.onClick(view);
        }
    }

    private void showRenameDialog() {
        RenameDialog renameDialog = new RenameDialog(mContext);
        renameDialog.setListener(new RenameDialog.RenameListener() {
            @Override
            public void onRename(String name) {
                savePdfFile(name);
            }
        });
        renameDialog.show();
    }

    @Override
    public void onClickCallback(View view) {
        if (view.getId() == R.id.tvSave) {
            showRenameDialog();
        }
    }
}
