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

/**
 * Security question dialog. When hasQuestion is false the user picks and answers a question. When
 * true, the stored answer is verified.
 */
public class InputQuestionDialog extends BaseSmartDialog<DialogInputQuestionStyleBinding>
        implements View.OnClickListener {
    private Listener listener;
    /**
     * Read in initView, so set it before the dialog is shown.
     */
    public boolean hasQuestion;
    /**
     * Position in question_arr of the question shown after the last change tap.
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
        mDataBinding.tvQuestion.setSelected(true);
        mDataBinding.tvCancel.setOnClickListener(this);
        if (hasQuestion) {
            mDataBinding.tvTitle.setText(R.string.verify_answer_title);
            mDataBinding.tvQuestion.setText(SPUtil.getString(getContext(), "question", ""));
            mDataBinding.ivChange.setVisibility(View.GONE);
        } else {
            mDataBinding.ivChange.setVisibility(View.VISIBLE);
        }
        mDataBinding.ivChange.setOnClickListener(this);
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

                // Each tap advances the index and wraps it back to 0 at length - 1.
                index++;
                if (index == questionArr.length - 1) {
                    index = 0;
                }
                mDataBinding.tvQuestion.setText(questionArr[index]);

                break;

            case R.id.tvCancel:
                dismiss();
                break;

            case R.id.tvNext:
                // The emptiness check uses the untrimmed text, so an answer of only spaces passes
                // and is then trimmed.
                if (!TextUtils.isEmpty(mDataBinding.etAnswer.getText().toString())) {
                    dismiss();
                    // Setup mode saves the displayed question with the trimmed answer.
                    if (!hasQuestion) {
                        if (listener != null) {
                            listener.onQuestionSaved(mDataBinding.tvQuestion.getText().toString(),
                                    mDataBinding.etAnswer.getText().toString().trim());
                        }
                    } else {
                        // dismiss has already run, so a wrong answer closes the dialog as well as
                        // showing the toast.
                        if (mDataBinding.etAnswer.getText().toString().trim()
                                .equals(SPUtil.getString(getContext(), "answer", ""))) {
                            if (listener != null) {
                                listener.onAnswerVerified();
                            }
                        } else {
                            ToastUtils.b(R.string.answer_no_equals_tips);
                        }
                    }
                } else {
                    ToastUtils.b(R.string.not_input_answer_tip);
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

        void onQuestionSaved(String s, String s1);
    }
}
