// Stand-in for XPopup (com.github.li-xiaojun:XPopup, not served): core.BasePopupView, shown in a Dialog (centred) or a PopupWindow (attached to a view).
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

/**
 * A popup whose content is {@link #getImplLayoutId()} inflated into this view. The content is made
 * once, on the first {@link #show()}, followed by {@link #onCreate()}.
 */
public class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo = new PopupInfo();
    private boolean mCreated;
    private Dialog mDialog;
    private PopupWindow mPopupWindow;

    public BasePopupView(@NonNull Context context) {
        super(context);
    }

    /** The layout of the popup's content; 0 or less when a subclass builds its own views. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the content is made and before it is first shown. */
    protected void onCreate() {
    }

    /** Where the popup shows itself: attached popups show under {@link PopupInfo#atView}. */
    protected boolean isAttached() {
        return false;
    }

    /**
     * Shows at once, without XPopup's show and dismiss animations or its onShow and onDismiss
     * callbacks.
     */
    public BasePopupView show() {
        if (isShow()) return this;
        if (!mCreated) {
            mCreated = true;
            if (getImplLayoutId() > 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            }
            onCreate();
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        View atView = popupInfo.atView;
        if (isAttached() && atView != null && atView.getWindowToken() != null) {
            mPopupWindow = new PopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.showAsDropDown(atView);
        } else {
            mDialog = new Dialog(getContext());
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(this);
            mDialog.setCanceledOnTouchOutside(true);
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                if (!Boolean.TRUE.equals(popupInfo.hasShadowBg)) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
            }
            mDialog.show();
        }
        return this;
    }

    public boolean isShow() {
        return (mDialog != null && mDialog.isShowing()) || (mPopupWindow != null && mPopupWindow.isShowing());
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        if (mDialog != null) {
            Context context = getContext();
            if (!(context instanceof Activity) || !((Activity) context).isDestroyed()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }
}
