/*
 * Runs OCR on a bitmap passed in through static fields and forwards the recognised text. initView
 * shows the picture. initData starts a spinning loading icon, builds the OCR config, client and
 * task, and runs the task through RxUtil. The result callback stops the spinner and joins the
 * recognised words. It then routes them by textIdentificationType: 8 goes to
 * IdentificationResultActivity and 9 to TranslateActivity. It finishes this screen whatever the
 * outcome.
 */
package flc.ast.activity;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.stark.imgocr.api.Messages;
import com.stark.imgocr.api.OcrClient;
import com.stark.imgocr.api.OcrConfig;
import com.stark.imgocr.api.OcrTask;
import com.stark.imgocr.api.bean.OcrRetBean;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityTextIdentificationBinding;

import gzry.qnsmj.juhns.R;

import java.util.List;

import stark.common.basic.utils.AssertUtil;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.StatusBarUtils;

public class TextIdentificationActivity extends BaseAc<ActivityTextIdentificationBinding> {

    /**
     * Set by the caller before start; the same bitmap is shown in the picture view and sent to
     * OCR.
     */
    public static Bitmap textIdentificationBitmap;

    /**
     * Expected to be 8 or 9; any other value makes a successful result finish this screen without
     * opening another.
     */
    public static int textIdentificationType;

    @Override
    public int onCreate() {
        return R.layout.activity_text_identification;
    }

    @Override
    public void initData() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mDataBinding.ivTextIdentificationLoading, "rotation", 0, 360);
        // A repeat count of -1 repeats forever, so only the cancel in onResult stops the spinning.
        animator.setRepeatCount(-1);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(1000);
        animator.start();

        //创建配置类，并初始化
        String appKey = "YOUR_APP_KEY";
        String appSecret = "YOUR_APP_SECRET";
        AssertUtil.assertForEmpty(appKey, "The param appKey can not be empty.");
        AssertUtil.assertForEmpty(appSecret, "The param appSecret can not be empty.");
        OcrConfig config = new OcrConfig(1, appKey, appSecret);
        //创建客户端
        OcrClient ocrClient = new OcrClient(config);
        //创建识别接口Task
        OcrTask ocrTask = new OcrTask(ocrClient, textIdentificationBitmap, this,
                //识别结果回调
                new Messages<List<OcrRetBean.Word>>() {
                    @Override
                    public void onResult(String msg, String retMsg, @Nullable List<OcrRetBean.Word> data) {
                        animator.cancel();
                        // Null data means recognition failed: retMsg is shown as a toast and the
                        // screen still finishes below.
                        if (data == null) {
                            ToastUtils.showShort(retMsg);
                        } else {
                            // Words are joined with a newline between them and none after the
                            // last, for example "ab" and "cd" give "ab\ncd". An empty list gives
                            // an empty string, which is still forwarded.
                            StringBuilder ocrWords = new StringBuilder();
                            for (int i = 0; i < data.size(); i++) {
                                ocrWords.append(data.get(i).getWords());
                                if (i != data.size() - 1)
                                    ocrWords.append("\n");
                            }
                            switch (textIdentificationType) {
                                case 8://文字识别
                                    IdentificationResultActivity.identificationResultContent = ocrWords.toString();
                                    IdentificationResultActivity.identificationResultBitmap = textIdentificationBitmap;
                                    startActivity(IdentificationResultActivity.class);
                                    break;
                                case 9://翻译
                                    TranslateActivity.translateTargetContent = ocrWords.toString();
                                    startActivity(TranslateActivity.class);
                                    break;
                            }
                        }
                        //执行完结束本界面
                        finish();
                    }
                });
        // The task is handed to RxUtil together with this activity, and its outcome arrives in
        // onResult above.
        RxUtil.create(this, ocrTask);
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.container);
        // Loads the same bitmap that the OCR task reads, so the user sees what is being
        // recognised.
        Glide.with(mContext).load(textIdentificationBitmap).into(mDataBinding.ivTextIdentificationPicture);
        mDataBinding.tvTextIdentificationBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvTextIdentificationBack) {
            finish();
        }
    }

    @Override
    public void setStatusBar() {
        // Replaces the base status bar styling with a black bar for this screen.
        StatusBarUtils.with(this)
                .setColor(getResources().getColor(R.color.black))
                .init();
        StatusBarUtils.setSystemStatusTextColor(false, this);
    }
}
