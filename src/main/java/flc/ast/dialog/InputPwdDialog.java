/*
 * Shows a PIN pad that checks the entered PIN against the value stored under the "password"
 * preference key. On a match the dialog closes and onPinCorrect runs; on a mismatch the title
 * shows an error until the next digit change; the forget link closes the dialog and calls
 * onForget.
 */
package flc.ast.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.andrognito.pinlockview.PinLockListener;

import util.SizeUtil;

import flc.ast.databinding.DialogInputPwdStyleBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.base.BaseSmartDialog;
import stark.common.basic.utils.SPUtil;

public class InputPwdDialog extends BaseSmartDialog<DialogInputPwdStyleBinding>
        implements View.OnClickListener {
    private Listener listener;

    @Override
    public void initView(View view) {
        mDataBinding.tvForget.setOnClickListener(this);
        mDataBinding.pinLockView.setDeleteButtonDrawable(getContext().getDrawable(R.drawable.aqinchujian));
        mDataBinding.pinLockView.setDeleteButtonSize(SizeUtil.dp2px(27f));
        // attach the indicator dots to the pin pad
        mDataBinding.pinLockView.attachIndicatorDots(mDataBinding.indicatorDots);
        mDataBinding.pinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onPinChange(int len, String s) {
                // Any digit change restores the prompt title, so an earlier error message
                // disappears as soon as the user types again.
                mDataBinding.tvTitle.setText(R.string.input_pwd_title);
            }

            @Override
            public void onEmpty() {
            }

            @Override
            public void onComplete(String s) {
                // The entry is trimmed before the comparison, so leading or trailing spaces do not
                // count.
                if (s.trim().equals(SPUtil.getString(getContext(), "password", ""))) {
                    dismiss();
                    if (listener != null) {
                        listener.onPinCorrect();
                    }
                } else {
                    mDataBinding.tvTitle.setText(R.string.pwd_error_please_again_tips);
                }
            }
        });
    }

    public InputPwdDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Tapping outside cancels the dialog without calling either listener method.
     */
    @Override
    public boolean canceledOnTouchOutside() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_input_pwd_style;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvForget) {
            dismiss();
            if (listener != null) {
                listener.onForget();
            }
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onForget();

        void onPinCorrect();
    }
}
