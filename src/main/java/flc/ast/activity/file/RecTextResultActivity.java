/*
 * Shows a picture and the text passed with it in an editable field, and lets the user copy the
 * text or send it to TransferActivity. start() passes the path and text as Intent extras, and
 * initView loads the image and fills the field. Going back also finishes ScanImgActivity and
 * RecTextCameraActivity when they are on the stack, so the whole capture flow closes at once.
 */
package flc.ast.activity.file;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import util.ClipboardUtil;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityRecTextResultBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.IntentUtil;

public class RecTextResultActivity extends BaseAc<ActivityRecTextResultBinding> {

    private String mImgPath;
    private String mContent;

    public static void start(Context context, String path, String content) {
        Intent intent = IntentUtil.getIntent(context, RecTextResultActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mImgPath = getIntent().getStringExtra("path");
        mContent = getIntent().getStringExtra("content");
        // Glide loads the picture from the path in the background; the text is set right away.
        Glide.with(this).load(mImgPath).into(mDataBinding.image);
        mDataBinding.resultEdit.setText(mContent);
        mDataBinding.backText.setOnClickListener(this);
        mDataBinding.copyText.setOnClickListener(this);
        mDataBinding.transferText.setOnClickListener(this);
        mDataBinding.showImage.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Each screen is finished only when it is found in the activity stack.
        if (com.blankj.utilcode.util.ActivityUtils.isActivityExistsInStack(ScanImgActivity.class)) {
            com.blankj.utilcode.util.ActivityUtils.finishActivity(ScanImgActivity.class);
        }
        if (com.blankj.utilcode.util.ActivityUtils.isActivityExistsInStack(RecTextCameraActivity.class)) {
            com.blankj.utilcode.util.ActivityUtils.finishActivity(RecTextCameraActivity.class);
        }
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;
        int id = v.getId();
        if (id == R.id.tvBack) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        if (id == R.id.ivShow) {
            // Only hides the image; nothing in this class shows it again.
            mDataBinding.image.setVisibility(View.GONE);
        } else if (id == R.id.tvCopy) {
            // Copies the field's current content, including any user edits, rather than the
            // original mContent. Empty text copies nothing and shows no toast.
            String copyContent = mDataBinding.resultEdit.getText().toString();
            if (!TextUtils.isEmpty(copyContent)) {
                ClipboardUtil.copyText(copyContent);
                ToastUtils.showShort(R.string.copy_success_tips);
            }
        } else if (id == R.id.tvTransfer) {
            // Sends the edited text on, then closes this screen and the scan screens through
            // onBackPressed.
            TransferActivity.start(mContext, mDataBinding.resultEdit.getText().toString());
            onBackPressed();
            if (com.blankj.utilcode.util.ActivityUtils.isActivityExistsInStack(RecTextCameraActivity.class)) {
                com.blankj.utilcode.util.ActivityUtils.finishActivity(RecTextCameraActivity.class);
            }
        }
    }


    @Override
    public int onCreate() {
        return R.layout.activity_rec_text_result;
    }
}
