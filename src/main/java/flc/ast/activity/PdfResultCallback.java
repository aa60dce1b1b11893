/*
 * Listener given to the PDF maker. Only onEnd acts, so nothing is shown while the PDF is written.
 * It holds the result screen as the context that printing needs.
 */
package flc.ast.activity;

import com.blankj.utilcode.util.ToastUtils;
import com.stark.pdf.lib.model.IPdfCreateListener;
import com.stark.print.lib.Printer;

import gzry.qnsmj.juhns.R;

/**
 * Prints the PDF made from the scanned sides once it is written; a failed conversion only shows a
 * tip.
 */
public class PdfResultCallback implements IPdfCreateListener {
    private final DocumentScanResultActivity activity;

    public PdfResultCallback(DocumentScanResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd(boolean success, String pdfPath) {
        if (success) {
            // The printer receives the path of the finished PDF.
            Printer.printPdf(activity, pdfPath);
        } else {
            ToastUtils.showShort(R.string.change_failure_text);
        }
    }
}
