/*
 * Shows the fields of a recognized identity card and lets the user copy them. It opens in one of
 * two ways. With a saved ScanBean in the "data" extra, its stored result and image are shown
 * directly. Otherwise it takes a static list of bitmaps and sends them to the OCR service, first
 * stacking a pair vertically on a background thread. A new successful recognition is saved as a
 * JPEG and added to the collection before getInfo fills the text views, and the copy buttons read
 * those text views back once mIdCardRet is set.
 */
package flc.ast.activity.scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import cb.ResultCallback;

import util.BitmapSaveUtil;
import util.ClipboardUtil;

import flc.ast.BaseAc;
import flc.ast.bean.ScanBean;
import flc.ast.databinding.ActivityIdResultBinding;

import gzry.qnsmj.juhns.R;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.List;

import stark.common.apis.ApiManager;
import stark.common.apis.base.OcrIdCardRet;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.IntentUtil;
import stark.common.basic.utils.RxUtil;

import x5.CollectManagerHolder;

public class IdResultActivity extends BaseAc<ActivityIdResultBinding> {

    private ScanBean mCurBean;
    /**
     * Held statically because the bitmaps are not put in the Intent; start(Context, List) must set
     * it before launch, and initData reads it only when no saved bean came in.
     */
    private static List<Bitmap> sCurBitmaps;
    /**
     * Last result shown on screen; it stays null until getInfo runs, and onClickCallback refuses
     * to copy while it is null.
     */
    private OcrIdCardRet mIdCardRet;

    public static void start(Context context, ScanBean bean) {
        Intent intent = IntentUtil.getIntent(context, IdResultActivity.class);
        intent.putExtra("data", bean);
        context.startActivity(intent);
    }

    /**
     * Leaves the "data" extra empty so that initData takes the bitmap path; the caller's list is
     * kept by reference.
     */
    public static void start(Context context, List<Bitmap> bitmaps) {
        Intent intent = IntentUtil.getIntent(context, IdResultActivity.class);
        sCurBitmaps = bitmaps;
        context.startActivity(intent);
    }

    @Override
    public int onCreate() {
        return R.layout.activity_id_result;
    }

    @Override
    public void initView() {
        // Read here, before initData runs, so initData can choose between the stored-result path
        // and the live recognition path.
        mCurBean = (ScanBean) getIntent().getSerializableExtra("data");
        mDataBinding.tvBack.setOnClickListener(this);
        mDataBinding.ivCopy.setOnClickListener(this);
        mDataBinding.ivCopyName.setOnClickListener(this);
        mDataBinding.ivCopyGender.setOnClickListener(this);
        mDataBinding.ivCopyNation.setOnClickListener(this);
        mDataBinding.ivCopyBirth.setOnClickListener(this);
        mDataBinding.ivCopyAddress.setOnClickListener(this);
        mDataBinding.ivCopyId.setOnClickListener(this);
        mDataBinding.ivCopyPart.setOnClickListener(this);
        mDataBinding.ivCopyDate.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (mCurBean != null) {
            getInfo(mCurBean.getIdRet());
            Glide.with(mContext).load(mCurBean.getImgPath()).into(mDataBinding.ivImg);
        } else {
            // Exactly two bitmaps are merged into one image for a single OCR call; any other count
            // uses only the first, so the list must hold at least one bitmap.
            if (sCurBitmaps.size() == 2) {
                getTwoBitmapData();
            } else {
                getIdData(sCurBitmaps.get(0));
                Glide.with(mContext).load(sCurBitmaps.get(0)).into(mDataBinding.ivImg);
            }
        }
    }

    //调用接口
    final void getIdData(Bitmap bitmap) {
        // The callback first closes the loading dialog. On success with data it saves the record
        // and fills the views; success without data shows a no-data toast, and failure shows the
        // service message, leaving mIdCardRet unchanged.
        ApiManager.ocrApi().identifyIdCard(this, bitmap, new ResultCallback() {
            @Override
            public void onResult(boolean isSucc, String msg, @Nullable Object data) {
                OcrIdCardRet idCardRet = (OcrIdCardRet) data;
                dismissDialog();
                if (isSucc) {
                    if (idCardRet != null) {
                        addRecord(idCardRet, bitmap);
                        getInfo(idCardRet);
                    } else {
                        ToastUtils.showShort(R.string.no_rec_data_tips);
                    }
                } else {
                    ToastUtils.showShort(msg);
                }
            }
        });
    }

    /**
     * Writes the bitmap to a newly generated .jpg path under /ScanImg and stores that path, the
     * result and the current time in the collection, so reopening that bean shows the same image
     * and fields without a new call.
     */
    private void addRecord(@NonNull OcrIdCardRet idCardRet, Bitmap bitmap) {
        String path = FileUtil.generateFilePath("/ScanImg", ".jpg");
        BitmapSaveUtil.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG);
        CollectManagerHolder.getInstance().add(new ScanBean(4, path, idCardRet, System.currentTimeMillis()));
    }

    /**
     * Keeps the result for copying and fills each view; null words become empty strings, so a
     * missing field adds only its label to the copied text.
     */
    private void getInfo(OcrIdCardRet idCardRet) {
        mIdCardRet = idCardRet;

        mDataBinding.tvName.setText(null == idCardRet.words_result.name.words ? "" : idCardRet.words_result.name.words);
        mDataBinding.tvGender.setText(null == idCardRet.words_result.gender.words ? "" : idCardRet.words_result.gender.words);
        mDataBinding.tvNation.setText(null == idCardRet.words_result.nation.words ? "" : idCardRet.words_result.nation.words);
        mDataBinding.tvBirth.setText(null == idCardRet.words_result.birthDate.words ? "" : idCardRet.words_result.birthDate.words);
        mDataBinding.tvAddress.setText(null == idCardRet.words_result.address.words ? "" : idCardRet.words_result.address.words);
        mDataBinding.tvSign.setText(null == idCardRet.words_result.signOrg || null == idCardRet.words_result.signOrg.words ? "" : idCardRet.words_result.signOrg.words);
        mDataBinding.tvId.setText(null == idCardRet.words_result.idNumber.words ? "" : idCardRet.words_result.idNumber.words);
        // The issuing-authority view is written a second time here: it is cleared when no start
        // date was read, and otherwise set from signOrg.
        if (idCardRet.words_result.startDate == null) {
            mDataBinding.tvSign.setText("");
        } else {
            mDataBinding.tvSign.setText(idCardRet.words_result.signOrg.words);
        }

        // The validity view joins start and end with a dash, e.g. start 20200101 and end 20300101
        // give "20200101—20300101"; it is cleared when the start date or the end date's words are
        // missing.
        if (idCardRet.words_result.startDate == null || idCardRet.words_result.endDate.words == null) {
            mDataBinding.tvIndate.setText("");
        } else {
            mDataBinding.tvIndate.setText(idCardRet.words_result.startDate.words + "—" + idCardRet.words_result.endDate.words);
        }
    }

    //将传过来的两个bitmap合并成一个处理
    private void getTwoBitmapData() {
        // Opens the loading dialog that getIdData's callback later closes, then merges the two
        // bitmaps off the main thread. The merged image goes to OCR and to the preview on the UI
        // thread; a null merge just closes the dialog without a request.
        showDialog(getString(R.string.loading_text));
        RxUtil.create(new RxUtil.Callback() {
            @Override
            public void doBackground(ObservableEmitter emitter) {
                Bitmap bitmap1 = sCurBitmaps.get(0);
                Bitmap bitmap2 = sCurBitmaps.get(1);
                emitter.onNext(combineBitmaps(bitmap1, bitmap2));
            }

            @Override
            public void accept(Object result) {
                Bitmap bitmap = (Bitmap) result;
                if (null != bitmap) {
                    runOnUiThread(() -> {
                        getIdData(bitmap);
                        mDataBinding.ivImg.setImageBitmap(bitmap);
                    });
                } else {
                    dismissDialog();
                }
            }
        });
    }

    /**
     * Stacks bitmap1 above bitmap2 on a canvas as wide as the wider one. For example, 800x500 and
     * 600x400 give 800x900 with bitmap2 drawn from y=500, and the 200 px strip to the right of
     * bitmap2 stays transparent.
     */
    private Bitmap combineBitmaps(Bitmap bitmap1, Bitmap bitmap2) {
        int width = Math.max(bitmap1.getWidth(), bitmap2.getWidth());
        int height = bitmap1.getHeight() + bitmap2.getHeight();
        Bitmap combinedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combinedBitmap);
        canvas.drawBitmap(bitmap1, 0, 0, null);
        canvas.drawBitmap(bitmap2, 0, bitmap1.getHeight(), null);
        return combinedBitmap;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also closes the camera screen, so back leads past the capture step rather than returning
        // to the camera.
        com.blankj.utilcode.util.ActivityUtils.finishActivity(ScanCameraActivity.class);
    }

    @Override
    public void onClick(View v) {
        // Taps repeated within the fast-click window are dropped; only the back label is handled
        // here, and other views are passed to the base class.
        if (FastClickUtil.isFastClick()) return;
        if (v.getId() == R.id.tvBack) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        // Copying needs a result already shown by getInfo; before that, for example while
        // recognition is still running, only a toast appears.
        if (mIdCardRet == null) {
            ToastUtils.showShort(R.string.no_data_copy);
            return;
        }

        String str;
        switch (v.getId()) {
            // Each case puts its label before the displayed text, so copied values match the
            // screen; the full copy joins all eight lines with newlines and trims only the name.
            case R.id.ivCopy:
                str = getString(R.string.name_text) +
                        mDataBinding.tvName.getText().toString().trim() + "\n" +
                        getString(R.string.gender_text) +
                        mDataBinding.tvGender.getText().toString() + "\n" +
                        getString(R.string.nation_text) +
                        mDataBinding.tvNation.getText().toString() + "\n" +
                        getString(R.string.birth_text) +
                        mDataBinding.tvBirth.getText().toString() + "\n" +
                        getString(R.string.address_text) +
                        mDataBinding.tvAddress.getText().toString() + "\n" +
                        getString(R.string.id_text) +
                        mDataBinding.tvId.getText().toString() + "\n" +
                        getString(R.string.sign_org_text) +
                        mDataBinding.tvSign.getText().toString() + "\n" +
                        getString(R.string.yy_date_time) +
                        mDataBinding.tvIndate.getText().toString();
                break;
            case R.id.ivCopyName:
                str = getString(R.string.name_text) + mDataBinding.tvName.getText().toString();
                break;
            case R.id.ivCopyGender:
                str = getString(R.string.gender_text) + mDataBinding.tvGender.getText().toString();
                break;
            case R.id.ivCopyNation:
                str = getString(R.string.nation_text) + mDataBinding.tvNation.getText().toString();
                break;
            case R.id.ivCopyBirth:
                str = getString(R.string.birth_text) + mDataBinding.tvBirth.getText().toString();
                break;
            case R.id.ivCopyAddress:
                str = getString(R.string.address_text) + mDataBinding.tvAddress.getText().toString();
                break;
            case R.id.ivCopyId:
                str = getString(R.string.id_text) + mDataBinding.tvId.getText().toString();
                break;
            case R.id.ivCopyPart:
                str = getString(R.string.sign_org_text) + mDataBinding.tvSign.getText().toString();
                break;
            case R.id.ivCopyDate:
                str = getString(R.string.yy_date_time) + mDataBinding.tvIndate.getText().toString();
                break;
            // Views without a copy case leave the clipboard untouched and show no toast.
            default:
                return;
        }
        ClipboardUtil.copyText(str);
        ToastUtils.showShort(getString(R.string.copy_success_tips));
    }
}
