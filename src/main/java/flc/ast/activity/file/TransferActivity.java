/*
 * Translates text passed in from another screen into a target language the user picks, with the
 * source language auto-detected. The text arrives as the "content" extra and fills an editable
 * field. translate always reads that field, so any edits the user makes are what gets sent.
 * Picking a language, either through the dialog or through an activity result, stores it, updates
 * the label and retranslates. The translate button retranslates with the current choice.
 */
package flc.ast.activity.file;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;

import cb.ResultCallback;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityTransferBinding;
import flc.ast.dialog.LanguageDialog;

import gzry.qnsmj.juhns.R;

import translation.Translator;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.IntentUtil;
import stark.common.other.LanCode;
import stark.common.other.bean.TranslateRet;

public class TransferActivity extends BaseAc<ActivityTransferBinding> {

    private String mContent;
    /**
     * Target language, English until the user picks another. The dialog, the activity result and
     * translate all share this value.
     */
    private LanCode mCurSelLanCode = LanCode.EN;

    /**
     * Request code that onActivityResult checks for a language pick, which comes back as the
     * "type" extra.
     */
    private static final int REQ_SEL_LANCODE = 1;

    /**
     * Opens the language dialog preset to the current choice. A pick here always retranslates,
     * even when the same language is chosen again, unlike the activity result path.
     */
    private void showLanguageDialog() {
        LanguageDialog languageDialog = new LanguageDialog(mContext);
        languageDialog.setListener(new LanguageSelectListener() {
            @Override
            public void onSelect(LanCode selLanCode) {
                mCurSelLanCode = selLanCode;
                mDataBinding.resultLanguageText.setText(mCurSelLanCode.getName());
                translate();
            }
        });
        languageDialog.mCurSelLanCode = mCurSelLanCode;
        languageDialog.show();
    }

    public static void start(Context context, String contentText) {
        Intent starter = IntentUtil.getIntent(context, TransferActivity.class);
        starter.putExtra("content", contentText);
        context.startActivity(starter);
    }

    @Override
    public int onCreate() {
        return R.layout.activity_transfer;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mContent = getIntent().getStringExtra("content");
        mDataBinding.contentEdit.setText(mContent);

        mDataBinding.backText.setOnClickListener(this);
        mDataBinding.resultLanguageText.setOnClickListener(this);
        mDataBinding.transferImage.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_SEL_LANCODE) {
            if (resultCode == RESULT_OK) {
                LanCode selLanCode = (LanCode) data.getSerializableExtra("type");
                // Picking the same language as before returns without retranslating. A different
                // one updates the label and translates again.
                if (mCurSelLanCode == selLanCode) return;
                mCurSelLanCode = selLanCode;
                mDataBinding.resultLanguageText.setText(mCurSelLanCode.getName());
                translate();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Fast repeat clicks are ignored. The tvBack view closes the screen, and other views go to
        // the base handler.
        if (FastClickUtil.isFastClick()) return;
        if (view.getId() == R.id.tvBack) {
            onBackPressed();
        } else {
            super.onClick(view);
        }
    }

    /**
     * Does nothing for empty text or a null language. Otherwise it shows a progress dialog and
     * asks Translator to go from AUTO to the chosen code. The callback closes the dialog first,
     * then writes the result, or toasts the message when no TranslateRet came back.
     */
    private void translate() {
        String content = mDataBinding.contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) return;
        if (mCurSelLanCode == null) return;
        showDialog(getString(R.string.translating));
        Translator.getInstance().translate(this, content, LanCode.AUTO, mCurSelLanCode, new ResultCallback() {
            @Override
            public void onResult(boolean success, String msg, @Nullable Object data) {
                TranslateRet transRet = (TranslateRet) data;
                dismissDialog();
                if (transRet != null) {
                    mDataBinding.resultEdit.setText(transRet.getResult());
                } else {
                    ToastUtils.showShort(msg);
                }
            }
        });
    }

    /**
     * What the language dialog calls back with the chosen language.
     */
    public interface LanguageSelectListener extends LanguageDialog.Listener {
        void onSelect(LanCode lanCode);
    }

    @Override
    public void onClickCallback(View view) {
        // ivTransfer translates the current field text and tvResultLan opens the language dialog.
        // Any other id is ignored.
        int id = view.getId();
        if (id == R.id.ivTransfer) {
            translate();
        } else if (id == R.id.tvResultLan) {
            showLanguageDialog();
        }
    }
}
