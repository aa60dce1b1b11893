// Stand-in for the maker's PDF library (com.stark.pdf, not served): progress of PdfUtil.pdf2Img, on the main thread.
package com.stark.pdf.lib.model;

import java.util.List;

public interface IPdf2ImgListener {

    void onStart();

    /**
     * @param pageCount the pages written
     * @param imgList   an ArrayList of the page pictures in page order; empty on failure
     */
    void onEnd(int pageCount, List<String> imgList);
}
