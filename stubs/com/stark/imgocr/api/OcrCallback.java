// Stand-in for the maker's OCR library (com.stark.imgocr, not served): the answer of an OcrRecognizeTask.
package com.stark.imgocr.api;

import androidx.annotation.Nullable;

public interface OcrCallback {

    /**
     * @param code "0" on success, "-1" on failure
     * @param msg  what went wrong, or "success"
     * @param data a List of OcrRetBean.Word; null on failure
     */
    void onResult(String code, String msg, @Nullable Object data);
}
