/*
 * Bottom-anchored action menu for a file entry, offering attribute, rename and cancel. Each choice
 * dismisses the menu first. Attribute and rename then open a follow-up dialog built from the
 * activity context and file bean carried by the listener given to setListener. The listener type
 * is an empty marker interface, and onClick casts it to FileManageActivity.FileManageMoreListener
 * to reach that data.
 */
package flc.ast.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import flc.ast.activity.FileManageActivity;
import flc.ast.activity.FileManageActivity.FileManageMoreListener;
import flc.ast.activity.FileManageRenameListener;
import flc.ast.databinding.DialogMoreBinding;

import gzry.qnsmj.juhns.R;

import java.util.Objects;

import stark.common.basic.base.BaseSmartDialog;

public class MoreDialog extends BaseSmartDialog<DialogMoreBinding> implements View.OnClickListener {
    /**
     * When it is null, attribute and rename only close the menu.
     */
    private MoreActionListener listener;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvMoreAttribute:
                dismiss();
                MoreActionListener moreActionListener = this.listener;
                if (moreActionListener != null) {
                    // Any MoreActionListener that is not a
                    // FileManageActivity.FileManageMoreListener makes this cast throw
                    // ClassCastException.
                    FileManageActivity.FileManageMoreListener fileManageMoreListener = (FileManageActivity.FileManageMoreListener) moreActionListener;
                    Objects.requireNonNull(fileManageMoreListener);
                    AttributeDialog dialog = new AttributeDialog(fileManageMoreListener.activity.mContext);
                    // setBean runs before show because AttributeDialog reads the bean while
                    // building its view.
                    dialog.setBean(fileManageMoreListener.bean);
                    dialog.show();
                    return;
                }
                return;
            case R.id.tvMoreCancel:
                dismiss();
                return;
            case R.id.tvMoreRename:
                dismiss();
                MoreActionListener moreActionListener2 = this.listener;
                if (moreActionListener2 != null) {
                    // The same cast as in the attribute branch, with the same ClassCastException
                    // for any other listener type.
                    FileManageMoreListener fileManageMoreListener2 = (FileManageMoreListener) moreActionListener2;
                    Objects.requireNonNull(fileManageMoreListener2);
                    RenameDialog dialog2 = new RenameDialog(fileManageMoreListener2.activity.mContext);
                    // The rename dialog reports to a FileManageRenameListener that wraps this same
                    // more-listener.
                    dialog2.setListener(new FileManageRenameListener(fileManageMoreListener2));
                    dialog2.show();
                    return;
                }
                return;
            default:
                return;
        }
    }

    public MoreDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_more;
    }

    @Override
    public void initView(View contentView) {
        // All three entries route to onClick, which branches on their view ids.
        this.mDataBinding.attributeText.setOnClickListener(this);
        this.mDataBinding.cancelText.setOnClickListener(this);
        this.mDataBinding.renameText.setOnClickListener(this);
    }

    public void setListener(MoreActionListener listener) {
        this.listener = listener;
    }

    /**
     * Declares no methods; it only types what setListener accepts before onClick casts it.
     */
    public interface MoreActionListener {
    }
}
