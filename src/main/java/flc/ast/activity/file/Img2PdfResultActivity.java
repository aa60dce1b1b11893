/*
 * Previews a generated PDF whose path arrives in the "path" extra, and lets the user keep it under
 * a new name. Save opens RenameDialog, whose callback calls savePdfFile. savePdfFile moves the
 * file into the storage directory, records it in the repository and the cache, then closes this
 * screen and ChooseAlbumActivity. onDestroy deletes the file at the original path, whether or not
 * it was saved.
 */
package flc.ast.activity.file;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.source.FileSource;

import util.FileUtil2;
import utils.StorageDirUtil;

import flc.ast.BaseAc;
import flc.ast.bean.ScanFileBean;
import flc.ast.databinding.ActivityImg2PdfResultBinding;
import flc.ast.dialog.RenameDialog;

import gzry.qnsmj.juhns.R;

import java.io.File;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.IntentUtil;

import data.DocScanFileRepository;
import data.ScanFileCache;

public class Img2PdfResultActivity extends BaseAc<ActivityImg2PdfResultBinding> {
    private String mPdfPath;

    private void savePdfFile(String name) {
        // Keeps the source extension. For example, if mPdfPath ends in .pdf, the name "report"
        // gives <dir>/report.pdf.
        String desPdfPath = StorageDirUtil.getDir() + "/" + name + "." + FileUtil2.getFileExtension(mPdfPath);
        FileUtil2.moveFile(mPdfPath, desPdfPath);
        String fileName = FileUtil2.getFileName(desPdfPath);
        // The bean's name comes from the destination path, with the current time as its timestamp.
        ScanFileBean bean = new ScanFileBean(fileName, desPdfPath, false, System.currentTimeMillis());
        DocScanFileRepository.getInstance().add(bean);
        ScanFileCache.getInstance().add(bean);
        ToastUtils.showShort(R.string.save_success);
        onBackPressed();
        // Also closes the picker, so going back does not return to the selection grid.
        com.blankj.utilcode.util.ActivityUtils.finishActivity(ChooseAlbumActivity.class);
    }

    public static void start(Context context, String pdfPath) {
        Intent intent = IntentUtil.getIntent(context, Img2PdfResultActivity.class);
        intent.putExtra("path", pdfPath);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes the file at the original temporary path when this screen is destroyed.
        FileUtil2.delete(mPdfPath);
    }

    @Override
    public void initView() {
        mPdfPath = getIntent().getStringExtra("path");
        mDataBinding.tvBack.setOnClickListener(this);
        PDFView pdfView = mDataBinding.pdfView;
        File file = FileUtil2.getFileByPath(mPdfPath);
        // Configure and load the document: vertical swiping, double tap enabled
        PDFView.Configurator configurator = pdfView.fromSource(new FileSource(file));
        // Horizontal swiping is off, so pages scroll vertically.
        configurator.swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0);
        configurator.load();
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
