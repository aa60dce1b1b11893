/*
 * Asks for a new name, using the dialog_rename_style layout. initView applies any preset title and
 * sends the clear, cancel and confirm views to onClick, which branches on the view ids tvClear,
 * tvCancel and tvConfirm. Confirm reads and trims the input. Blank text keeps the dialog open with
 * a tip. Otherwise the dialog closes and the name goes to RenameListener.onRename, if a listener
 * is set.
 */
package flc.ast.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;

import flc.ast.databinding.DialogRenameStyleBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.base.BaseSmartDialog;

/**
 * Asks for a name. The title, when set before show, replaces the layout's text. Confirm with an
 * empty (or blank) name only shows a tip; otherwise the dialog closes and the trimmed name goes to
 * the listener.
 */
public class RenameDialog extends BaseSmartDialog<DialogRenameStyleBinding> implements View.OnClickListener {
    /**
     * Used only by initView; null or empty keeps the layout's title.
     */
    public String title;
    private RenameListener listener;

    public RenameDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_rename_style;
    }

    @Override
    public void initView(View view) {
        if (!TextUtils.isEmpty(title)) {
            mDataBinding.titleText.setText(title);
        }
        mDataBinding.clearIcon.setOnClickListener(this);
        mDataBinding.cancelButton.setOnClickListener(this);
        mDataBinding.confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clearing empties the input but leaves the dialog open.
        if (id == R.id.tvClear) {
            mDataBinding.nameInput.setText("");
        } else if (id == R.id.tvCancel) {
            dismiss();
        } else if (id == R.id.tvConfirm) {
            // Trimming means "  Report  " arrives as "Report", and "   " becomes "", which takes
            // the tip branch and returns without closing.
            String name = mDataBinding.nameInput.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShort(R.string.please_input_name_tips);
                return;
            }
            // Dismissed before the listener runs, so the callback sees the dialog already closing.
            dismiss();
            if (listener != null) {
                listener.onRename(name);
            }
        }
    }

    public void setListener(RenameListener listener) {
        this.listener = listener;
    }

    public interface RenameListener {
        void onRename(String name);
    }
}
