/*
 * Lets the user either set a security question and answer or answer the stored question, depending
 * on hasQuestion, which must be set before initView runs. In set mode the question comes from the
 * question_arr resource and cycles with the change icon; the trimmed answer is passed with the
 * shown question to onQuestionSaved. In verify mode the stored question is shown and the trimmed
 * answer is compared with the stored "answer" preference, calling onAnswerVerified only on a
 * match.
 */
package flc.ast.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;

import flc.ast.databinding.DialogInputQuestionStyleBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.base.BaseSmartDialog;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.SPUtil;

public class InputQuestionDialog extends BaseSmartDialog<DialogInputQuestionStyleBinding>
        implements View.OnClickListener {
    private Listener listener;
    /**
     * True selects verify mode: the stored question is shown and the change icon is hidden.
     */
    public boolean hasQuestion;
    /**
     * Position in question_arr of the shown question; starts at the first entry.
     */
    private int index = 0;

    public InputQuestionDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean canceledOnTouchOutside() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_input_question_style;
    }

    @Override
    public void initView(View view) {
        mDataBinding.questionText.setSelected(true);
        mDataBinding.nextButton.setOnClickListener(this);
        if (hasQuestion) {
            mDataBinding.tipsText.setText(R.string.verify_answer_title);
            mDataBinding.questionText.setText(SPUtil.getString(getContext(), "question", ""));
            mDataBinding.changeIcon.setVisibility(View.GONE);
        } else {
            mDataBinding.questionText.setText(getContext().getResources().getStringArray(R.array.question_arr)[index]);
            mDataBinding.changeIcon.setVisibility(View.VISIBLE);
        }
        mDataBinding.changeIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ivChange:
                String[] questionArr =
                        getContext().getResources().getStringArray(R.array.question_arr);

                // Each tap advances the index and wraps it back to 0 past the last question.
                index++;
                if (index == questionArr.length) {
                    index = 0;
                }
                mDataBinding.questionText.setText(questionArr[index]);

                break;

            case R.id.tvCancel:
                dismiss();
                break;

            case R.id.tvNext:
                // Empty input shows a toast and keeps the dialog open; any other input closes it
                // first, so a wrong answer in verify mode leaves the dialog closed with only a
                // toast.
                if (!TextUtils.isEmpty(mDataBinding.questionInput.getText().toString())) {
                    dismiss();
                    if (!hasQuestion) {
                        if (listener != null) {
                            // The saved question is the visible text, so it reflects the last
                            // change-icon tap.
                            listener.onQuestionSaved(mDataBinding.questionText.getText().toString(),
                                    mDataBinding.questionInput.getText().toString().trim());
                        }
                    } else {
                        if (mDataBinding.questionInput.getText().toString().trim()
                                .equals(SPUtil.getString(getContext(), "answer", ""))) {
                            if (listener != null) {
                                listener.onAnswerVerified();
                            }
                        } else {
                            ToastUtils.showShort(R.string.answer_no_equals_tips);
                        }
                    }
                } else {
                    ToastUtils.showShort(R.string.not_input_answer_tip);
                }
                break;
            default:
                break;
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onAnswerVerified();

        void onQuestionSaved(String question, String answer);
    }
}
