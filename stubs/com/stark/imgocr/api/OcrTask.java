// Stand-in for the maker's OCR library (com.stark.imgocr, not served): a background job (for RxUtil.create) that reads a bitmap's text and answers through Messages.
package com.stark.imgocr.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.stark.imgocr.api.bean.OcrRetBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.ObservableEmitter;
import stark.common.basic.utils.RxUtil;

public class OcrTask implements RxUtil.Callback<List<OcrRetBean.Word>> {

    private final OcrClient mClient;
    private final Bitmap mBitmap;
    private final Context mContext;
    private final Messages<List<OcrRetBean.Word>> mMessages;
    private volatile String mError;

    /**
     * @param context the screen that waits; no answer once it is finishing
     */
    public OcrTask(OcrClient client, Bitmap bitmap, Context context, Messages<List<OcrRetBean.Word>> messages) {
        mClient = client;
        mBitmap = bitmap;
        mContext = context;
        mMessages = messages;
    }

    @Override
    public void doBackground(ObservableEmitter<List<OcrRetBean.Word>> emitter) {
        List<OcrRetBean.Word> words;
        try {
            words = mClient.recognize(mBitmap);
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
        if (mMessages == null) return;
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) return;
        if (words == null || words.isEmpty()) {
            mMessages.onResult("-1", mError == null ? OcrClient.MSG_NO_TEXT : mError, null);
        } else {
            mMessages.onResult("0", "success", words);
        }
    }
}
