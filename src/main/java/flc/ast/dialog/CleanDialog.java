/*
 * Bottom-anchored confirmation dialog for cleaning. Cancel only dismisses it; confirm dismisses it
 * and then calls the CleanConfirmListener given to setListener, if one is set.
 */
package flc.ast.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import flc.ast.databinding.DialogCleanBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.base.BaseSmartDialog;

public class CleanDialog extends BaseSmartDialog<DialogCleanBinding> implements View.OnClickListener {
    /**
     * Optional; when it is null, confirm only closes the dialog.
     */
    private CleanConfirmListener listener;

    public CleanDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_clean;
    }

    @Override
    public void initView(View contentView) {
        // Both buttons share this dialog's onClick, which tells them apart by view id.
        this.mDataBinding.confirmButton.setOnClickListener(this);
        this.mDataBinding.cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCleanCancel:
                dismiss();
                return;
            // Dismissal happens before the callback, so the listener runs regardless of the
            // dialog's state.
            case R.id.tvCleanConfirm:
                dismiss();
                CleanConfirmListener cleanConfirmListener = this.listener;
                if (cleanConfirmListener != null) {
                    cleanConfirmListener.onConfirm();
                    return;
                }
                return;
            // Ids other than the two buttons fall through here and are ignored.
            default:
                return;
        }
    }

    public void setListener(CleanConfirmListener listener) {
        this.listener = listener;
    }

    public interface CleanConfirmListener {
        void onConfirm();
    }
}
