/*
 * Asks the user to confirm a delete, using the dialog_delete_style layout. initView copies any
 * preset title and description into the bound texts and routes both buttons to onClick. onClick
 * closes the dialog on every click and calls ConfirmListener.onConfirm only for the view with id
 * tvDelete while a listener is set.
 */
package flc.ast.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import flc.ast.databinding.DialogDeleteStyleBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.base.BaseSmartDialog;

/**
 * Asks before a delete. Title and description, when set before show, replace the layout's texts.
 * Cancel only closes the dialog; delete closes it and then notifies the listener.
 */
public class DeleteDialog extends BaseSmartDialog<DialogDeleteStyleBinding> implements View.OnClickListener {
    /**
     * Read only by initView; a null or empty value keeps the layout's own text.
     */
    public String title;
    public String desc;
    /**
     * May stay null; onClick checks it before calling.
     */
    private ConfirmListener listener;

    public DeleteDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_delete_style;
    }

    @Override
    public void initView(View view) {
        if (!TextUtils.isEmpty(title)) {
            mDataBinding.titleText.setText(title);
        }
        if (!TextUtils.isEmpty(desc)) {
            mDataBinding.descText.setText(desc);
        }
        mDataBinding.cancelButton.setOnClickListener(this);
        mDataBinding.deleteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the callback for every click, so the listener cannot keep it
        // open.
        dismiss();
        if (v.getId() == R.id.tvDelete && listener != null) {
            listener.onConfirm();
        }
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
