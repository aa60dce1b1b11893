// Stand-in for the maker's framework (not served): the loading dialog behind showDialog/dismissDialog.
package stark.common.basic.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small non-cancelable dialog with a spinner and a message, built in code so that it needs no
 * layout resource.
 */
final class LoadingDialog {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mDismiss = this::dismiss;
    private Dialog mDialog;
    private TextView mMessage;

    LoadingDialog(Context context) {
        mContext = context;
    }

    void show(CharSequence message) {
        mHandler.removeCallbacks(mDismiss);
        if (mDialog == null) {
            float density = mContext.getResources().getDisplayMetrics().density;
            int pad = (int) (20 * density);
            LinearLayout box = new LinearLayout(mContext);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            box.setPadding(pad, pad, pad, pad);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xCC000000);
            bg.setCornerRadius(8 * density);
            box.setBackground(bg);
            box.addView(new ProgressBar(mContext));
            mMessage = new TextView(mContext);
            mMessage.setTextColor(Color.WHITE);
            mMessage.setGravity(Gravity.CENTER);
            mMessage.setPadding(0, pad / 2, 0, 0);
            box.addView(mMessage);
            mDialog = new Dialog(mContext);
            mDialog.setContentView(box);
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            if (mDialog.getWindow() != null) {
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        mMessage.setText(message);
        mMessage.setVisibility(message == null || message.length() == 0 ? TextView.GONE : TextView.VISIBLE);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    void dismiss() {
        mHandler.removeCallbacks(mDismiss);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    void dismiss(long delayMillis) {
        mHandler.removeCallbacks(mDismiss);
        mHandler.postDelayed(mDismiss, delayMillis);
    }
}
