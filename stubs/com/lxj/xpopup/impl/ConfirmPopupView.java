// Stand-in for XPopup (com.github.li-xiaojun:XPopup, not served): impl.ConfirmPopupView.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * A centred prompt with a title, a text and cancel / confirm buttons. Either button closes it;
 * confirm then calls the listener.
 */
public class ConfirmPopupView extends BasePopupView {

    public TextView tv_title;
    public TextView tv_content;
    public TextView tv_cancel;
    public TextView tv_confirm;
    private final CharSequence mTitle;
    private final CharSequence mContent;
    private final OnConfirmListener mConfirmListener;

    public ConfirmPopupView(@NonNull Context context, CharSequence title, CharSequence content, OnConfirmListener confirmListener) {
        super(context);
        mTitle = title;
        mContent = content;
        mConfirmListener = confirmListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        // The popup is built in code rather than from the library's layout resource; as in the
        // library, tv_title and the other fields stay null until the first show() runs onCreate.
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad / 2);
        box.setMinimumWidth((int) (280 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * density);
        box.setBackground(bg);

        tv_title = new TextView(context);
        tv_title.setTextSize(18);
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        tv_title.setTextColor(Color.parseColor("#333333"));
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setText(mTitle);
        tv_title.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        box.addView(tv_title);

        tv_content = new TextView(context);
        tv_content.setTextSize(15);
        tv_content.setTextColor(Color.parseColor("#666666"));
        tv_content.setGravity(Gravity.CENTER);
        tv_content.setPadding(0, pad / 2, 0, pad / 2);
        tv_content.setText(mContent);
        box.addView(tv_content);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        tv_cancel = button(context, android.R.string.cancel, Color.parseColor("#666666"), pad / 2);
        tv_confirm = button(context, android.R.string.ok, Color.parseColor("#4489FC"), pad / 2);
        buttons.addView(tv_cancel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(tv_confirm, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        box.addView(buttons);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This stub always closes the popup; the library closes it on confirm only when
                // autoDismiss is set.
                dismiss();
                if (mConfirmListener != null) {
                    mConfirmListener.onConfirm();
                }
            }
        });
    }

    private static TextView button(Context context, int text, int color, int pad) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }
}
