/*
 * Shows a progress dialog with an optional title and exposes its SeekBar so the caller can update
 * progress.
 */
package flc.ast.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import flc.ast.databinding.DialogProgressStyleBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.base.BaseSmartDialog;

public class ProgressDialog extends BaseSmartDialog<DialogProgressStyleBinding> {
    /**
     * Stays null until initView runs.
     */
    public SeekBar sbProgress;

    /**
     * Applied only when non-empty and set before initView; otherwise the layout's own title stays.
     */
    public String title;

    public ProgressDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_progress_style;
    }

    @Override
    public void initView(View view) {
        if (!TextUtils.isEmpty(title)) {
            mDataBinding.tvTitle.setText(title);
        }
        sbProgress = mDataBinding.sbProgress;
    }
}
