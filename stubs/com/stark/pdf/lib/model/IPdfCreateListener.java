// Stand-in for the maker's PDF library (com.stark.pdf, not served): progress of PdfUtil.img2Pdf, on the main thread.
package com.stark.pdf.lib.model;

public interface IPdfCreateListener {

    void onStart();

    /**
     * @param pdfPath the written PDF; null on failure
     */
    void onEnd(boolean success, String pdfPath);
}
