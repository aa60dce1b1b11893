/*
 * Shows ten fields read from a business licence photo, either by an OCR call on a fresh bitmap or
 * from a saved scan record, and lets each field, or all of them, be copied with a label.
 * start(Context, Bitmap) stores the bitmap in a static field. initView reads the optional "data"
 * record, shows its image or the bitmap, and registers the copy buttons. initData then sets mRet
 * from the record, or from a successful lookup that also saves a new record. The text views and
 * the clipboard text are both built from that same result's words_result fields.
 */
package flc.ast.activity.scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import util.BitmapSaveUtil;
import util.ClipboardUtil;
import f1.TextFormatUtil;

import flc.ast.BaseAc;
import flc.ast.bean.ScanBean;
import flc.ast.databinding.ActivityBusinessResultBinding;

import gzry.qnsmj.juhns.R;


import stark.common.apis.ApiManager;
import stark.common.apis.base.OcrBusinessLicenseRet;
import stark.common.basic.collect.BaseCollectManager;
import stark.common.basic.utils.BitmapUtil;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.IntentUtil;

import x5.CollectManagerHolder;

import cb.ResultCallback;

public class BusinessResultActivity extends BaseAc<ActivityBusinessResultBinding> {

    /**
     * This is static so start(Context, Bitmap) can pass the bitmap without putting it in the
     * Intent. onDestroy, unless for a rotation, passes it to BitmapUtil.recycle.
     */
    private static Bitmap sCurBitmap;
    /**
     * Non-null when the screen is opened with start(Context, ScanBean). It then supplies both the
     * image path and the result, and no API call is made.
     */
    private ScanBean mCurBean;

    /**
     * This is the result the copy buttons read. It stays null until initData loads a saved record
     * or a lookup succeeds; copy clicks do nothing while it is null.
     */
    private OcrBusinessLicenseRet mRet;

    /**
     * Saves sCurBitmap as a JPEG at a newly generated path under /ScanImg. It then adds a ScanBean
     * with 5 as its first argument, that path, the result and the current time.
     */
    private void addRecord(@NonNull OcrBusinessLicenseRet ret) {
        String savePath = FileUtil.generateFilePath("/ScanImg", ".jpg");
        BitmapSaveUtil.saveBitmap(sCurBitmap, savePath, Bitmap.CompressFormat.JPEG);
        BaseCollectManager manager = CollectManagerHolder.getInstance();
        manager.add(new ScanBean(5, savePath, ret, System.currentTimeMillis()));
    }

    private void getBusinessData() {
        showDialog(getString(R.string.loading_text));
        ApiManager.ocrApi().identifyBusinessLicense(this, sCurBitmap, new ResultCallback<OcrBusinessLicenseRet>() {
            @Override
            public void onResult(boolean success, String msg, @Nullable OcrBusinessLicenseRet data) {
                // dismissDialog runs on every callback. On success with data, mRet is set before
                // the record is saved and shown, so the copy buttons work as soon as the fields
                // appear. With null data, mRet stays null and nothing is shown; a failure toasts
                // msg.
                dismissDialog();
                if (success) {
                    if (data != null) {
                        mRet = data;
                        addRecord(data);

                        getInfoDetail(data);
                    }
                } else {
                    ToastUtils.showShort(msg);
                }
            }
        });
    }

    /**
     * Each of the ten words_result fields passes through TextFormatUtil.safeText into its own
     * view. Note that tvYyDate shows validStartDate and tvCreateTime shows dateOfEstablishment.
     */
    private void getInfoDetail(@NonNull OcrBusinessLicenseRet ret) {
        mDataBinding.tvName.setText(TextFormatUtil.safeText(ret.words_result.companyName.words));
        mDataBinding.tvNation.setText(TextFormatUtil.safeText(ret.words_result.legalPerson.words));
        mDataBinding.tvClassify.setText(TextFormatUtil.safeText(ret.words_result.type.words));
        mDataBinding.tvRegister.setText(TextFormatUtil.safeText(ret.words_result.registeredCapital.words));
        mDataBinding.tvYyDate.setText(TextFormatUtil.safeText(ret.words_result.validStartDate.words));
        mDataBinding.tvCreateTime.setText(TextFormatUtil.safeText(ret.words_result.dateOfEstablishment.words));
        mDataBinding.tvAddress.setText(TextFormatUtil.safeText(ret.words_result.address.words));
        mDataBinding.tvRange.setText(TextFormatUtil.safeText(ret.words_result.businessScope.words));
        mDataBinding.tvSocialCode.setText(TextFormatUtil.safeText(ret.words_result.socialCode.words));
        mDataBinding.tvIdCode.setText(TextFormatUtil.safeText(ret.words_result.idNumber.words));
    }

    public static void start(Context context, Bitmap bitmap) {
        Intent intent = IntentUtil.getIntent(context, BusinessResultActivity.class);
        BusinessResultActivity.sCurBitmap = bitmap;
        context.startActivity(intent);
    }

    public static void start(Context context, ScanBean bean) {
        Intent intent = IntentUtil.getIntent(context, BusinessResultActivity.class);
        intent.putExtra("data", bean);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // Requires initView to have run first, since it sets mCurBean. Both branches end with mRet
        // set; here it comes straight from the record.
        if (mCurBean != null) {
            mRet = mCurBean.getBusinessRet();
            getInfoDetail(mCurBean.getBusinessRet());
        } else {
            getBusinessData();
        }
    }

    @Override
    public void initView() {
        getStartEvent5(mDataBinding.rlEv5Container);
        mDataBinding.tvBack.setOnClickListener(this);

        mCurBean = (ScanBean) getIntent().getSerializableExtra("data");
        // The record and sCurBitmap are alternatives: with a record, its saved image path is
        // loaded and sCurBitmap is not read.
        if (mCurBean != null) {
            Glide.with(this).load(mCurBean.getImgPath()).into(mDataBinding.ivImg);
        } else {
            Glide.with(this).load(sCurBitmap).into(mDataBinding.ivImg);
        }

        // All eleven copy buttons go through onClick, which passes every click except tvBack to
        // BaseAc.onClick.
        mDataBinding.ivCopy.setOnClickListener(this);
        mDataBinding.ivCopyRange.setOnClickListener(this);
        mDataBinding.ivCopyDate.setOnClickListener(this);
        mDataBinding.ivCopyName.setOnClickListener(this);
        mDataBinding.ivCopyClassify.setOnClickListener(this);
        mDataBinding.ivCopyTime.setOnClickListener(this);
        mDataBinding.ivCopyIdCode.setOnClickListener(this);
        mDataBinding.ivCopyAddress.setOnClickListener(this);
        mDataBinding.ivCopySocialCode.setOnClickListener(this);
        mDataBinding.ivCopyLegal.setOnClickListener(this);
        mDataBinding.ivCopyCapital.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        com.blankj.utilcode.util.ActivityUtils.finishActivity(ScanCameraActivity.class);
    }

    @Override
    public void onClick(View v) {
        // Clicks that FastClickUtil.isFastClick flags are dropped before any id is checked.
        if (!FastClickUtil.isFastClick()) {
            if (v.getId() == R.id.tvBack) {
                onBackPressed();
            } else {
                super.onClick(v);
            }
        }
    }

    @Override
    public void onClickCallback(View v) {
        // Until mRet is set, no click copies or toasts, so a tap during the lookup is silently
        // ignored.
        if (mRet == null) {
            return;
        }
        // Each case appends a label string and then the field text. Nothing here checks whether a
        // field is empty; the label is copied with whatever safeText returns.
        StringBuilder sb = new StringBuilder();
        switch (v.getId()) {
            case R.id.ivCopy:
                // Builds ten label-plus-value lines joined by newlines, with none after the last.
                // For example, a name "A" and a type "B" start the text as nickname_text + "A", a
                // newline, then classify_text + "B".
                sb.append(getString(R.string.nickname_text)).append(TextFormatUtil.safeText(mRet.words_result.companyName.words)).append("\n");
                sb.append(getString(R.string.classify_text)).append(TextFormatUtil.safeText(mRet.words_result.type.words)).append("\n");
                sb.append(getString(R.string.layer_text)).append(TextFormatUtil.safeText(mRet.words_result.legalPerson.words)).append("\n");
                sb.append(getString(R.string.register_finance_text)).append(TextFormatUtil.safeText(mRet.words_result.registeredCapital.words)).append("\n");
                sb.append(getString(R.string.start_time)).append(TextFormatUtil.safeText(mRet.words_result.validStartDate.words)).append("\n");
                sb.append(getString(R.string.ex_text)).append(TextFormatUtil.safeText(mRet.words_result.dateOfEstablishment.words)).append("\n");
                sb.append(getString(R.string.live_text1)).append(TextFormatUtil.safeText(mRet.words_result.address.words)).append("\n");
                sb.append(getString(R.string.fanc_text)).append(TextFormatUtil.safeText(mRet.words_result.businessScope.words)).append("\n");
                sb.append(getString(R.string.social_credit_code)).append(TextFormatUtil.safeText(mRet.words_result.socialCode.words)).append("\n");
                sb.append(getString(R.string.id_code_text)).append(TextFormatUtil.safeText(mRet.words_result.idNumber.words));
                break;
            case R.id.ivCopyName:
                sb.append(getString(R.string.nickname_text)).append(TextFormatUtil.safeText(mRet.words_result.companyName.words));
                break;
            case R.id.ivCopyClassify:
                sb.append(getString(R.string.classify_text)).append(TextFormatUtil.safeText(mRet.words_result.type.words));
                break;
            case R.id.ivCopyLegal:
                sb.append(getString(R.string.layer_text)).append(TextFormatUtil.safeText(mRet.words_result.legalPerson.words));
                break;
            case R.id.ivCopyCapital:
                sb.append(getString(R.string.register_finance_text)).append(TextFormatUtil.safeText(mRet.words_result.registeredCapital.words));
                break;
            case R.id.ivCopyDate:
                sb.append(getString(R.string.start_time)).append(TextFormatUtil.safeText(mRet.words_result.validStartDate.words));
                break;
            case R.id.ivCopyTime:
                // This single copy labels dateOfEstablishment with yy_date_time, while the full
                // copy above uses ex_text for the same field.
                sb.append(getString(R.string.yy_date_time)).append(TextFormatUtil.safeText(mRet.words_result.dateOfEstablishment.words));
                break;
            case R.id.ivCopyAddress:
                sb.append(getString(R.string.live_text1)).append(TextFormatUtil.safeText(mRet.words_result.address.words));
                break;
            case R.id.ivCopyRange:
                sb.append(getString(R.string.fanc_text)).append(TextFormatUtil.safeText(mRet.words_result.businessScope.words));
                break;
            case R.id.ivCopySocialCode:
                sb.append(getString(R.string.social_credit_code)).append(TextFormatUtil.safeText(mRet.words_result.socialCode.words));
                break;
            case R.id.ivCopyIdCode:
                sb.append(getString(R.string.id_code_text)).append(TextFormatUtil.safeText(mRet.words_result.idNumber.words));
                break;
            default:
                // Any other id returns before the clipboard and the toast, so only the listed
                // buttons ever copy.
                return;
        }

        // Reached only after one of the cases above has filled sb.
        ClipboardUtil.copyText(sb.toString());
        ToastUtils.showShort(R.string.copy_success_tips);
    }

    @Override
    public int onCreate() {
        return R.layout.activity_business_result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped during a configuration change so that the recreated instance still has
        // sCurBitmap; otherwise sCurBitmap is passed to BitmapUtil.recycle.
        if (!isChangingConfigurations()) {
            BitmapUtil.recycle(sCurBitmap);
        }
    }
}
