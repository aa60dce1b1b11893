// Stand-in for the maker's OCR library (com.stark.imgocr, not served): the answer of an OcrTask.
package com.stark.imgocr.api;

import androidx.annotation.Nullable;

public interface Messages<T> {

    /**
     * @param code   "0" on success, "-1" on failure
     * @param retMsg what went wrong, or "success"
     * @param data   the result; null on failure
     */
    void onResult(String code, String retMsg, @Nullable T data);
}
