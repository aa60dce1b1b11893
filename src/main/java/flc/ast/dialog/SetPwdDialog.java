/*
 * Shows a PIN-entry dialog whose indicator dots track the typed digits. When a full PIN is
 * entered, the dialog closes itself and hands the PIN to a SetPwdListener. The public hasModify
 * flag picks both the title and the callback: onPasswordModified when it is true, onPasswordSet
 * otherwise.
 */
package flc.ast.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.andrognito.pinlockview.PinLockListener;

import util.SizeUtil;

import flc.ast.databinding.DialogSetPwdStyleBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.base.BaseSmartDialog;

public class SetPwdDialog extends BaseSmartDialog<DialogSetPwdStyleBinding> {
    private SetPwdListener listener;
    public boolean hasModify;   // 用于区分是否是修改密码

    public SetPwdDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean canceledOnTouchOutside() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_set_pwd_style;
    }

    @Override
    public void initView(View view) {
        mDataBinding.pinLockView.setDeleteButtonDrawable(getContext().getDrawable(R.drawable.aqinchujian));
        mDataBinding.pinLockView.setDeleteButtonSize(SizeUtil.dp2px(27.0F));
        // The title is fixed here from hasModify, so set the flag before the view is built.
        // Changing it later leaves the title as it was, but it still switches the callback chosen
        // in onComplete.
        mDataBinding.tvTitle.setText(hasModify ? getContext().getString(R.string.pass_reset_title) : getContext().getString(R.string.set_pwd_title));

        // 关联小圆点指示器
        mDataBinding.pinLockView.attachIndicatorDots(mDataBinding.indicatorDots);

        // 设置 PinLock 监听器
        mDataBinding.pinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(String pin) {
                // The dialog is dismissed before notifying, so the listener always runs with the
                // dialog already closed.
                dismiss(); // 关闭弹窗

                // The flag and the listener are read when the PIN completes, not when the dialog
                // was built; with no listener set, the entered PIN is simply dropped.
                boolean currentHasModify = hasModify;
                SetPwdListener currentListener = listener;

                if (currentHasModify) {
                    // 修改密码
                    if (currentListener != null) {
                        listener.onPasswordModified(pin); // 调用外部监听器
                    }
                } else {
                    // 设置密码
                    if (currentListener != null) {
                        listener.onPasswordSet(pin); // 调用外部监听器
                    }
                }
            }

            // Clearing or partial input needs no handling; only a completed PIN is acted on.
            @Override
            public void onEmpty() {

            }

            @Override
            public void onPinChange(int pinLength, String intermediatePin) {

            }
        });
    }

    /**
     * 设置监听器
     */
    public void setListener(SetPwdListener listener) {
        this.listener = listener;
    }

    /**
     * 设置密码的监听器
     */
    public interface SetPwdListener {
        /**
         * Receives the entered PIN when hasModify is false.
         */
        void onPasswordSet(String newPassword);

        /**
         * Receives the entered PIN when hasModify is true.
         */
        void onPasswordModified(String modifiedPassword);
    }
}
