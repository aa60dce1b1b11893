/*
 * Translates text between two languages with the shared Translator and shows the result under the
 * editable input. The text arrives through the static translateTargetContent and starts out as
 * AUTO to EN. It is translated once in initData. Tapping either language label opens
 * TranslationDialog through changeSpeech, while swap, confirm and copy act on the two text views.
 * Each translation shows a loading dialog that the callback dismisses on success and on failure.
 */
package flc.ast.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;

import cb.ResultCallback;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityTranslateBinding;
import flc.ast.dialog.TranslationDialog;

import gzry.qnsmj.juhns.R;

import translation.Translator;

import util.ClipboardUtil;

import stark.common.other.LanCode;
import stark.common.other.bean.TranslateRet;

/**
 * Translates etTranslateContent using mSourceLanCode, shown on tvTranslateTargetSpeech, and
 * mCurSelLanCode, shown on tvTranslateResultSpeech. Swapping exchanges both codes and both texts.
 */
public class TranslateActivity extends BaseAc<ActivityTranslateBinding> {
    /**
     * Text from the previous screen, such as joined OCR words from TextIdentificationActivity;
     * initView puts it into etTranslateContent.
     */
    public static String translateTargetContent;

    /**
     * Starts as AUTO, and the swap button refuses to act while it stays AUTO.
     */
    public LanCode mSourceLanCode;

    /**
     * Starts as EN.
     */
    public LanCode mCurSelLanCode;

    @Override
    public int onCreate() {
        return R.layout.activity_translate;
    }

    @Override
    public void initData() {
        // Translates the passed-in text straight away; unlike confirm, this path does not check
        // for empty input first.
        startTranslate();
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.container);
        mDataBinding.etTranslateContent.setText(translateTargetContent);
        mSourceLanCode = LanCode.AUTO;
        mDataBinding.tvTranslateTargetSpeech.setText(mSourceLanCode.getName());
        mCurSelLanCode = LanCode.EN;
        mDataBinding.tvTranslateResultSpeech.setText(mCurSelLanCode.getName());
        mDataBinding.ivTranslateBack.setOnClickListener(this);
        mDataBinding.tvTranslateTargetSpeech.setOnClickListener(this);
        mDataBinding.tvTranslateResultSpeech.setOnClickListener(this);
        mDataBinding.ivTranslateChange.setOnClickListener(this);
        mDataBinding.tvTranslateCopy.setOnClickListener(this);
        mDataBinding.tvTranslateConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvTranslateTargetSpeech:
                changeSpeech(1);
                break;
            case R.id.tvTranslateResultSpeech:
                changeSpeech(2);
                break;
            case R.id.ivTranslateChange:
                // AUTO would become the target language after a swap, so swapping is refused with
                // a tip until a concrete source language is picked.
                if (mSourceLanCode == LanCode.AUTO) {
                    ToastUtils.showShort(R.string.translate_fail_tips);
                } else {
                    LanCode lanCode = mCurSelLanCode;
                    mCurSelLanCode = mSourceLanCode;
                    mSourceLanCode = lanCode;
                    mDataBinding.tvTranslateTargetSpeech.setText(mSourceLanCode.getName());
                    mDataBinding.tvTranslateResultSpeech.setText(mCurSelLanCode.getName());
                    // The texts are swapped too: the old result becomes the input and the old
                    // input the result. The new input is then translated in the new direction,
                    // replacing the swapped-in result.
                    String preContent = mDataBinding.tvTranslateResult.getText().toString();
                    mDataBinding.tvTranslateResult.setText(mDataBinding.etTranslateContent.getText().toString());
                    mDataBinding.etTranslateContent.setText(preContent);
                    startTranslate();
                }
                break;
            case R.id.ivTranslateBack:
                finish();
                break;
            // Copy and confirm reach the base class here and are handled in onClickCallback.
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            case R.id.tvTranslateConfirm:
                if (TextUtils.isEmpty(mDataBinding.etTranslateContent.getText().toString())) {
                    ToastUtils.showShort(R.string.et_translate_tips);
                } else {
                    startTranslate();
                }
                break;
            case R.id.tvTranslateCopy:
                // Copies whatever the result view holds, even an empty string, and shows the
                // success toast in every case.
                ClipboardUtil.copyText(mDataBinding.tvTranslateResult.getText().toString());
                ToastUtils.showShort(R.string.copy_success);
                break;
        }
    }

    /**
     * Reads the input text and both language codes at call time, so initView must have set them
     * before the first call.
     */
    public final void startTranslate() {
        showDialog(getString(R.string.translation_loading));
        Translator.getInstance().translate(this,
                mDataBinding.etTranslateContent.getText().toString(),
                mSourceLanCode,
                mCurSelLanCode,
                new ResultCallback<TranslateRet>() {
                    @Override
                    public void onResult(boolean ret, String msg, @Nullable TranslateRet data) {
                        // Only data decides the outcome; on failure msg is shown as a toast and
                        // the previous result text stays.
                        if (data != null) {
                            mDataBinding.tvTranslateResult.setText(data.getResult());
                        } else {
                            ToastUtils.showShort(msg);
                        }
                        // Runs after both branches, so the loading dialog is closed whether the
                        // translation succeeded or not.
                        dismissDialog();
                    }
                });
    }

    /**
     * Type 1 opens the picker for mSourceLanCode, and any other value opens it for mCurSelLanCode.
     * The current name is preselected.
     */
    private void changeSpeech(int type) {
        TranslationDialog dialog = new TranslationDialog(mContext);
        dialog.setListener(new TranslateLanguageListener(this, type));
        LanCode lanCode;
        if (type == 1) {
            lanCode = mSourceLanCode;
        } else {
            lanCode = mCurSelLanCode;
        }
        dialog.setCurrentLanguage(lanCode.getName());
        dialog.show();
    }

    /**
     * The language dialog's listener: targetType 1 picks the target language, any other value the
     * source language of this screen.
     */
    public static class TranslateLanguageListener implements TranslationDialog.LanguageSelectListener {
        /**
         * Activity whose language codes and labels a selection is meant to change.
         */
        public final TranslateActivity activity;
        /**
         * The type given to changeSpeech: 1 when the dialog was opened from
         * tvTranslateTargetSpeech, which shows mSourceLanCode, and 2 from tvTranslateResultSpeech,
         * which shows mCurSelLanCode.
         */
        public final int targetType;

        public TranslateLanguageListener(TranslateActivity activity, int targetType) {
            this.activity = activity;
            this.targetType = targetType;
        }
    }
}
