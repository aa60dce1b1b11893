/*
 * Shows the bank name and card number read from a card photo, either by an OCR call on a fresh
 * bitmap or from a saved scan record. start(Context, Bitmap) places the bitmap in a static field.
 * initView reads the optional "data" record and shows the matching image. initData then fills the
 * two text views from the record, or calls the OCR API, saves the photo and result as a record and
 * shows it. The three copy buttons read the text views back, so they copy whatever is currently
 * displayed.
 */
package flc.ast.activity.scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import util.BitmapSaveUtil;
import util.ClipboardUtil;

import flc.ast.BaseAc;
import flc.ast.bean.ScanBean;
import flc.ast.databinding.ActivityBankResultBinding;

import gzry.qnsmj.juhns.R;


import stark.common.apis.ApiManager;
import stark.common.apis.base.OcrBankCardRet;
import stark.common.basic.collect.BaseCollectManager;
import stark.common.basic.utils.BitmapUtil;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.IntentUtil;

import x5.CollectManagerHolder;

import cb.ResultCallback;

public class BankResultActivity extends BaseAc<ActivityBankResultBinding> {

    /**
     * This is static so start(Context, Bitmap) can pass the bitmap without putting it in the
     * Intent. onDestroy, unless for a rotation, passes it to BitmapUtil.recycle.
     */
    private static Bitmap sCurBitmap;
    /**
     * Non-null only when the screen is opened with start(Context, ScanBean). In that case initData
     * shows the stored result instead of calling the API.
     */
    private ScanBean mCurBean;

    /**
     * Saves sCurBitmap as a JPEG at a new path under /ScanImg. It then adds a ScanBean with 3 as
     * its first argument, the path, the result and the current time.
     */
    private void addRecord(@NonNull OcrBankCardRet ret) {
        String savePath = FileUtil.generateFilePath("/ScanImg", ".jpg");
        BitmapSaveUtil.saveBitmap(sCurBitmap, savePath, Bitmap.CompressFormat.JPEG);
        BaseCollectManager manager = CollectManagerHolder.getInstance();
        manager.add(new ScanBean(3, savePath, ret, System.currentTimeMillis()));
    }

    private void getBankData() {
        showDialog(getString(R.string.loading_text));
        ApiManager.ocrApi().identifyBankCard(this, sCurBitmap, new ResultCallback<OcrBankCardRet>() {
            @Override
            public void onResult(boolean success, String msg, @Nullable OcrBankCardRet data) {
                // Every callback dismisses the dialog first. Success with null data changes
                // nothing on screen, and a failure toasts msg.
                dismissDialog();
                if (success) {
                    if (data != null) {
                        addRecord(data);
                        getInfoDetail(data);
                    }
                } else {
                    ToastUtils.showShort(msg);
                }
            }
        });
    }

    private void getInfoDetail(@NonNull OcrBankCardRet ret) {
        mDataBinding.tvName.setText(ret.bank_name);
        mDataBinding.tvNum.setText(ret.bank_card_number);
    }

    public static void start(Context context, Bitmap bitmap) {
        Intent intent = IntentUtil.getIntent(context, BankResultActivity.class);
        BankResultActivity.sCurBitmap = bitmap;
        context.startActivity(intent);
    }

    public static void start(Context context, ScanBean bean) {
        Intent intent = IntentUtil.getIntent(context, BankResultActivity.class);
        intent.putExtra("data", bean);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // Must run after initView, which sets mCurBean; otherwise a saved record would trigger a
        // new lookup.
        if (mCurBean != null) {
            getInfoDetail(mCurBean.getBankRet());
        } else {
            getBankData();
        }
    }

    @Override
    public void initView() {
        mDataBinding.tvBack.setOnClickListener(this);

        mCurBean = (ScanBean) getIntent().getSerializableExtra("data");
        if (mCurBean != null) {
            Glide.with(this).load(mCurBean.getImgPath()).into(mDataBinding.ivImg);
        } else {
            Glide.with(this).load(sCurBitmap).into(mDataBinding.ivImg);
        }

        mDataBinding.ivCopy.setOnClickListener(this);
        mDataBinding.ivCopyName.setOnClickListener(this);
        mDataBinding.ivCopyNum.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closing ScanCameraActivity as well means going back also leaves the camera screen.
        com.blankj.utilcode.util.ActivityUtils.finishActivity(ScanCameraActivity.class);
    }

    @Override
    public void onClick(View v) {
        // Drops clicks flagged by FastClickUtil.isFastClick. Only tvBack is handled here; other
        // ids go to BaseAc.onClick.
        if (!FastClickUtil.isFastClick()) {
            if (v.getId() == R.id.tvBack) {
                onBackPressed();
            } else {
                super.onClick(v);
            }
        }
    }

    /**
     * Reads the text views rather than a stored result. Before a lookup fills them they are empty,
     * so each button toasts no_content_copy_tips.
     */
    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            case R.id.ivCopy:
                // Copies unless both fields are empty; if only one is empty, its line keeps just
                // its label. For example, name "X" and number "123" give bank_text + "X", a
                // newline, then bank_num_text + "123".
                if (TextUtils.isEmpty(mDataBinding.tvNum.getText()) && TextUtils.isEmpty(mDataBinding.tvName.getText())) {
                    ToastUtils.showShort(R.string.no_content_copy_tips);
                } else {
                    ClipboardUtil.copyText(getString(R.string.bank_text) + mDataBinding.tvName.getText().toString() + "\n" + getString(R.string.bank_num_text) + mDataBinding.tvNum.getText().toString());
                    ToastUtils.showShort(R.string.copy_success_tips);
                }
                break;
            case R.id.ivCopyName:
                // This button and ivCopyNum each check only their own view, so each copies a
                // single labelled line.
                if (TextUtils.isEmpty(mDataBinding.tvName.getText())) {
                    ToastUtils.showShort(R.string.no_content_copy_tips);
                } else {
                    ClipboardUtil.copyText(getString(R.string.bank_text) + mDataBinding.tvName.getText().toString());
                    ToastUtils.showShort(R.string.copy_success_tips);
                }
                break;
            case R.id.ivCopyNum:
                if (TextUtils.isEmpty(mDataBinding.tvNum.getText())) {
                    ToastUtils.showShort(R.string.no_content_copy_tips);
                } else {
                    ClipboardUtil.copyText(getString(R.string.bank_num_text) + mDataBinding.tvNum.getText().toString());
                    ToastUtils.showShort(R.string.copy_success_tips);
                }
                break;
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_bank_result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A rotation skips the recycle so that the recreated instance can still show and read the
        // same bitmap.
        if (sCurBitmap != null && !isChangingConfigurations()) {
            BitmapUtil.recycle(sCurBitmap);
        }
    }
}
