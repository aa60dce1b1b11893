/*
 * Bottom-anchored language picker for the translate screen. initView lists every language from
 * LanguageManager and marks the one named through setCurrentLanguage, so that setter has to run
 * before the view is built. Tapping a row marks it, dismisses the dialog and passes the chosen
 * LanCode to the listener. onItemClick casts that listener to
 * TranslateActivity.TranslateLanguageListener and writes into the activity's fields. The close
 * icon only dismisses.
 */
package flc.ast.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import flc.ast.activity.TranslateActivity;
import flc.ast.adapter.LanguageAdapter;
import flc.ast.databinding.DialogTranslationBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.base.BaseSmartDialog;
import stark.common.other.LanCode;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import language.LanguageManager;

public class TranslationDialog extends BaseSmartDialog<DialogTranslationBinding> implements View.OnClickListener, OnItemClickListener {
    /**
     * Copied into the adapter once in initView; later setCurrentLanguage calls do not reach an
     * adapter that already exists.
     */
    private String currentLanguage;
    /**
     * When it is null, a selection only updates the list and closes the dialog.
     */
    private LanguageSelectListener listener;
    private LanguageAdapter mLanguageAdapter;

    @Override
    public void initView(View contentView) {
        this.mDataBinding.closeIcon.setOnClickListener(this);
        this.mDataBinding.translateList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.mLanguageAdapter = new LanguageAdapter();
        this.mDataBinding.translateList.setAdapter(this.mLanguageAdapter);
        // Assigned before setList, so the first drawing of the rows already sees the current
        // language.
        this.mLanguageAdapter.currentLanguage = this.currentLanguage;
        this.mLanguageAdapter.setList(LanguageManager.getAllLanguageList());
        this.mLanguageAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
        LanCode item = this.mLanguageAdapter.getItem(position);
        // Stores the tapped language's name, and notifyDataSetChanged then redraws every row so
        // the mark moves to the new choice.
        this.mLanguageAdapter.currentLanguage = item.getName();
        this.mLanguageAdapter.notifyDataSetChanged();
        dismiss();
        LanguageSelectListener languageSelectListener = this.listener;
        if (languageSelectListener != null) {
            // The listener is cast to TranslateActivity.TranslateLanguageListener. A targetType of
            // 1 sets the source language, and any other value sets the target language.
            TranslateActivity.TranslateLanguageListener translateLanguageListener = (TranslateActivity.TranslateLanguageListener) languageSelectListener;
            if (translateLanguageListener.targetType == 1) {
                TranslateActivity translateActivity = translateLanguageListener.activity;
                translateActivity.mSourceLanCode = item;
                // The chosen source's name is shown in tvTranslateTargetSpeech.
                translateActivity.mDataBinding.tvTranslateTargetSpeech.setText(translateLanguageListener.activity.mSourceLanCode.getName());
                return;
            }
            TranslateActivity translateActivity = translateLanguageListener.activity;
            // Only a new target language starts a translation. Choosing a source only updates its
            // label.
            translateActivity.mCurSelLanCode = item;
            translateActivity.mDataBinding.tvTranslateResultSpeech.setText(translateLanguageListener.activity.mCurSelLanCode.getName());
            // startTranslate runs after mCurSelLanCode is assigned, so it works with the newly
            // chosen language.
            translateLanguageListener.activity.startTranslate();
        }
    }

    public TranslationDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_translation;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivTranslationClose) {
            dismiss();
        }
    }

    /**
     * Call this before the dialog's view is built; initView reads the value only once.
     */
    public void setCurrentLanguage(String currentLanguage) {
        this.currentLanguage = currentLanguage;
    }

    public void setListener(LanguageSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Declares no methods; onItemClick casts any instance to
     * TranslateActivity.TranslateLanguageListener, so other implementations throw
     * ClassCastException.
     */
    public interface LanguageSelectListener {
    }
}
