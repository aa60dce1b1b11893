/*
 * Bottom-anchored dialog showing a file's path, size and, when it has one, its duration. The
 * caller passes in a FileManageBean through setBean before the dialog is shown; initView reads
 * that bean to fill the texts and toggle the duration row. Tapping the cancel icon dismisses the
 * dialog.
 */
package flc.ast.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import flc.ast.bean.FileManageBean;
import flc.ast.databinding.DialogAttributeBinding;

import gzry.qnsmj.juhns.R;

import util.DateFormatUtil;

import stark.common.basic.base.BaseSmartDialog;

public class AttributeDialog extends BaseSmartDialog<DialogAttributeBinding> implements View.OnClickListener {
    /**
     * Must be set before the view is built, because initView reads it without a null check.
     */
    private FileManageBean fileManageBean;

    public AttributeDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_attribute;
    }

    @Override
    public void initView(View contentView) {
        this.mDataBinding.cancelIcon.setOnClickListener(this);
        this.mDataBinding.pathText.setText(this.fileManageBean.getPath());
        this.mDataBinding.sizeText.setText(this.fileManageBean.getSize());
        // A duration of 0 hides the whole row and returns early, so durationText is left unset.
        if (this.fileManageBean.getDuration() == 0) {
            this.mDataBinding.durationRow.setVisibility(View.GONE);
            return;
        }
        this.mDataBinding.durationRow.setVisibility(View.VISIBLE);
        this.mDataBinding.durationText.setText(DateFormatUtil.formatDuration(this.fileManageBean.getDuration(), "mm:ss"));
    }

    @Override
    public void onClick(View v) {
        // Only this id dismisses; clicks from any other view are ignored.
        if (v.getId() == R.id.ivAttributeCancel) {
            dismiss();
        }
    }

    public void setBean(FileManageBean fileManageBean) {
        this.fileManageBean = fileManageBean;
    }
}
