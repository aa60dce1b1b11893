/*
 * Shows a chosen image under a looping scan animation, then sends it down one of three processing
 * paths picked by the integer type in the launch intent: old-photo repair (2), enhancement (4) or
 * text recognition (6). start packs the path and type as extras. initView reads them back, sets
 * the title and tip text, starts the animations and posts the dispatch 1500 ms later. Repair and
 * enhancement hand the returned bitmap to a result screen. Recognition joins the recognised words
 * and opens a text result screen, or shows a toast when nothing was found.
 */
package flc.ast.activity.file;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.stark.imgocr.api.bean.OcrRetBean;
import com.stark.imgocr.api.OcrConfig;
import com.stark.imgocr.api.OcrCallback;
import com.stark.imgocr.api.OcrRecognizeTask;
import com.stark.imgocr.api.OcrClient;

import util.FileUtil2;
import util.UriUtil;

import cb.ResultCallback;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityScanImgBinding;

import gzry.qnsmj.juhns.R;

import java.util.List;

import collection.CollectionUtil;

import stark.common.apis.ApiManager;
import stark.common.basic.utils.AssertUtil;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.IntentUtil;
import stark.common.basic.utils.RxUtil;

public class ScanImgActivity extends BaseAc<ActivityScanImgBinding> {

    /**
     * Processing mode from the "type" extra. Only 2, 4 and 6 change the labels or start work; any
     * other value leaves the screen animating with no request made.
     */
    private int mType;
    /**
     * Local image path from the "path" extra. Every processing path builds its file Uri from it
     * and also passes it on to the result screen.
     */
    String mScanImgPath;

    /**
     * Runs text recognition on the image in the background through RxUtil and an OcrRecognizeTask,
     * and routes the returned word list to handleRet.
     */
    private void recContentImg() {
        String appId = "YOUR_OCR_API_KEY";
        String appSecret = "YOUR_OCR_SECRET_KEY";
        AssertUtil.assertForEmpty("YOUR_OCR_APP_CODE", "The param appCode can not be empty.");
        OcrConfig ocrConfig = new OcrConfig(1, appId, appSecret);
        OcrClient ocrApi = new OcrClient(ocrConfig);
        Uri uri = UriUtil.fromFile(FileUtil2.getFileByPath(mScanImgPath));
        OcrCallback callback = new OcrCallback() {
            @Override
            public void onResult(String code, String msg, @Nullable Object data) {
                // The result data is cast to the word list. dismissDialog runs before the result
                // is handled, so the progress dialog closes on both outcomes. A null or empty list
                // reaches handleRet as null, which ends in the no-text toast.
                List<OcrRetBean.Word> errWords = (List<OcrRetBean.Word>) data;
                dismissDialog();
                if (!CollectionUtil.isEmpty(errWords)) {
                    handleRet(errWords);
                } else {
                    handleRet(null);
                }
            }
        };
        RxUtil.create(null, new OcrRecognizeTask(ocrApi, uri, null, callback));
    }

    /**
     * Joins each word's text with a newline between entries and none after the last, e.g. words
     * "ab" and "cd" give "ab\ncd". A null list, or words that are all empty, leave an empty
     * string, which shows the no-text toast instead of opening the result screen.
     */
    private void handleRet(@Nullable List<OcrRetBean.Word> errWords) {
        StringBuilder sb = new StringBuilder();
        if (errWords != null) {
            for (int i = 0; i < errWords.size(); i++) {
                OcrRetBean.Word errWord = errWords.get(i);
                sb.append(errWord.getWords());
                if (i != errWords.size() - 1) {
                    sb.append("\n");
                }
            }
        }
        String content = sb.toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(R.string.no_text_content_tips);
        } else {
            RecTextResultActivity.start(mContext, mScanImgPath, sb.toString());
        }
    }

    /**
     * Sends the image to the photo enhancement service. On success the returned bitmap is passed
     * to PhotoIntensifyActivity along with the path; on failure the service message is toasted.
     */
    private void openEnhanceImg() {
        ApiManager.visionAiApi().enhancePhoto(this, UriUtil.fromFile(FileUtil2.getFileByPath(mScanImgPath)), new ResultCallback() {
            @Override
            public void onResult(boolean success, String msg, @Nullable Object data) {
                Bitmap bitmap = (Bitmap) data;
                if (success) {
                    // Starting the result screen is posted to the UI thread so it does not depend
                    // on which thread the callback runs on.
                    runOnUiThread(() -> PhotoIntensifyActivity.start(mContext, mScanImgPath, bitmap));
                } else {
                    ToastUtils.showShort(msg);
                }
            }
        });
    }

    /**
     * Same flow as openEnhanceImg but with old-photo repair, except that a success carrying a null
     * bitmap opens nothing and shows no message.
     */
    private void openSpecialEffect() {
        ApiManager.visionAiApi().repairOldPhoto(this, UriUtil.fromFile(FileUtil2.getFileByPath(mScanImgPath)), new ResultCallback() {
            @Override
            public void onResult(boolean success, String msg, @Nullable Object data) {
                Bitmap bitmap = (Bitmap) data;
                if (success) {
                    if (bitmap != null) {
                        runOnUiThread(() -> PhotoResumeActivity.start(mContext, mScanImgPath, bitmap));
                    }
                } else {
                    ToastUtils.showShort(msg);
                }
            }
        });
    }

    /**
     * Callers should pass one of the type codes handled in initView; both values are read back
     * there from the "type" and "path" extras.
     */
    public static void start(Context context, int type, String imagePath) {
        Intent starter = IntentUtil.getIntent(context, ScanImgActivity.class);
        starter.putExtra("path", imagePath);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    @Override
    public int onCreate() {
        return R.layout.activity_scan_img;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.evContainer);
        mType = getIntent().getIntExtra("type", 0);
        mScanImgPath = getIntent().getStringExtra("path");

        mDataBinding.titleText.setOnClickListener(this);
        Glide.with(this).load(mScanImgPath).into(mDataBinding.image);
        // Any other type keeps the layout's default title and tip text.
        switch (mType) {
            case 2:
                mDataBinding.titleText.setText(R.string.photo_resume_title);
                mDataBinding.tipsText.setText(R.string.resume_ing_tips);
                break;
            case 4:
                mDataBinding.titleText.setText(R.string.photo_strong_title);
                mDataBinding.tipsText.setText(R.string.strong_ing_tips);
                break;
            case 6:
                mDataBinding.titleText.setText(R.string.char_rec_title);
                mDataBinding.tipsText.setText(R.string.rec_ing_tips);
                break;
        }

        // Moves the scan line down 1000 px and back up over 2600 ms, repeating without end. With
        // REVERSE repeat, each following cycle plays the same keyframes backwards.
        ObjectAnimator scanAnim = ObjectAnimator.ofFloat(mDataBinding.topToBottomImage, "translationY", 0, 1000, 0);
        scanAnim.setDuration(2600);
        scanAnim.setRepeatCount(ValueAnimator.INFINITE);
        scanAnim.setRepeatMode(ObjectAnimator.REVERSE);
        scanAnim.setInterpolator(new LinearInterpolator());
        scanAnim.start();

        // Spins the ring one full turn every 1500 ms, repeating without end. The default RESTART
        // mode begins each turn again at 0 degrees.
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(mDataBinding.circleImage, "rotation", 0, 360);
        rotateAnim.setDuration(1500);
        rotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnim.start();

        // 启动之后，要做的动作
        mDataBinding.circleImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs once, 1500 ms after initView, through the view's handler. It dispatches on
                // the same type codes as the label switch, so a new mode needs a case in both
                // places.
                switch (mType) {
                    case 2://照片复原
                        openSpecialEffect();
                        break;
                    case 4://照片增强
                        openEnhanceImg();
                        break;
                    case 6://文字识别
                        recContentImg();
                        break;
                }
            }
        }, 1500);
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat clicks are dropped before any dispatch. The view with id tvTitle closes the
        // screen, and all other ids go to the base class handler.
        if (FastClickUtil.isFastClick()) return;
        if (view.getId() == R.id.tvTitle) {
            onBackPressed();
        } else {
            super.onClick(view);
        }
    }
}
