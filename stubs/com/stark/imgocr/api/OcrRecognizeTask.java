// Stand-in for the maker's OCR library (com.stark.imgocr, not served): a background job (for RxUtil.create) that reads the text of a picture file or bitmap and answers through OcrCallback.
package com.stark.imgocr.api;

import android.graphics.Bitmap;
import android.net.Uri;

import com.stark.imgocr.api.bean.OcrRetBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.ObservableEmitter;
import stark.common.basic.utils.RxUtil;

public class OcrRecognizeTask implements RxUtil.Callback<List<OcrRetBean.Word>> {

    private final OcrClient mClient;
    private final Uri mUri;
    private final Bitmap mBitmap;
    private final OcrCallback mCallback;
    private volatile String mError;

    /**
     * Reads {@code uri}, or {@code bitmap} when the uri is null.
     */
    public OcrRecognizeTask(OcrClient client, Uri uri, Bitmap bitmap, OcrCallback callback) {
        mClient = client;
        mUri = uri;
        mBitmap = bitmap;
        mCallback = callback;
    }

    @Override
    public void doBackground(ObservableEmitter<List<OcrRetBean.Word>> emitter) {
        List<OcrRetBean.Word> words;
        try {
            words = mUri != null ? mClient.recognize(mUri) : mClient.recognize(mBitmap);
            if (words.isEmpty()) mError = OcrClient.MSG_NO_TEXT;
        } catch (IOException e) {
            words = new ArrayList<>();
            mError = OcrClient.MSG_FAILED;
        }
        emitter.onNext(words);
    }

    /**
     * An empty list is a failure: the answer then carries null data and the reason.
     */
    @Override
    public void accept(List<OcrRetBean.Word> words) {
        if (mCallback == null) return;
        if (words == null || words.isEmpty()) {
            mCallback.onResult("-1", mError == null ? OcrClient.MSG_NO_TEXT : mError, null);
        } else {
            mCallback.onResult("0", "success", words);
        }
    }
}
