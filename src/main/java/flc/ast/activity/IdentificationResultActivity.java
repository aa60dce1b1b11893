/*
 * Shows a recognised image and its recognition text, both read from static fields that must be set
 * before this screen starts, and lets the user copy the text or send it to TranslateActivity.
 */
package flc.ast.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityIdentificationResultBinding;

import gzry.qnsmj.juhns.R;

import util.ClipboardUtil;

public class IdentificationResultActivity extends BaseAc<ActivityIdentificationResultBinding> {

    /**
     * Set by the launching code; the same text is used for display, copying and translation.
     */
    public static String identificationResultContent;//识别结果
    /**
     * Loaded into image view c with Glide in initView.
     */
    public static Bitmap identificationResultBitmap;//识别的图片

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.a);
        //显示图片
        Glide.with(mContext).load(identificationResultBitmap).into(mDataBinding.c);
        //显示识别结果
        mDataBinding.d.setText(identificationResultContent);
        //监听事件
        mDataBinding.b.setOnClickListener(this);
        mDataBinding.e.setOnClickListener(this);
        mDataBinding.f.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivIdentificationResultBack){
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View view) {
        //复制图片识别结果文本 跳转到翻译界面 翻译目标为识别结果文本
        switch (view.getId()) {
            // Copy puts the text on the clipboard. Translate passes the same text to
            // TranslateActivity through its static field before starting it.
            case R.id.tvIdentificationResultCopy:
                ClipboardUtil.copyText(identificationResultContent);
                ToastUtils.showShort(R.string.copy_success);
                break;
            case R.id.tvIdentificationResultTranslate:
                TranslateActivity.translateTargetContent = identificationResultContent;
                startActivity(TranslateActivity.class);
                break;
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_identification_result;
    }
}
