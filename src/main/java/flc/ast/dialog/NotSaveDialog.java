/*
 * Shows a two-choice confirmation; confirming dismisses and calls onConfirm, cancelling only
 * dismisses.
 */
package flc.ast.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import flc.ast.databinding.DialogNoSaveStyleBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.base.BaseSmartDialog;

public class NotSaveDialog extends BaseSmartDialog<DialogNoSaveStyleBinding>
        implements View.OnClickListener {
    private Listener listener;

    public NotSaveDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_no_save_style;
    }

    @Override
    public void initView(View view) {
        mDataBinding.cancelButton.setOnClickListener(this);
        mDataBinding.confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id: tvCancel closes silently, tvConfirm closes and then notifies the
        // listener, and any other id does nothing.
        switch (v.getId()) {
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvConfirm:
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
                return;
            default:
                return;
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onConfirm();
    }
}
