/*
 * Lists PDF documents found on the device, lets the user mark one, and converts its pages into
 * images. getData loads the list on a background thread. Item taps move a single selection,
 * tracked by mCurrentIndex for the highlight and mChoosePath for the file. Confirm runs pdf2Img
 * behind a progress dialog, and then opens Pdf2ImgResultActivity with the image paths, or shows a
 * toast if there are none.
 */
package flc.ast.activity.file;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.stark.pdf.lib.model.IPdf2ImgListener;
import com.stark.pdf.lib.model.PdfUtil;

import flc.ast.BaseAc;
import flc.ast.adapter.PdfAdapter;
import flc.ast.databinding.ActivityPdf2ImgBinding;
import flc.ast.dialog.ProgressDialog;

import gzry.qnsmj.juhns.R;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import collection.CollectionUtil;

import stark.common.basic.media.MediaLoader;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.RxUtil;

public class Pdf2ImgActivity extends BaseAc<ActivityPdf2ImgBinding> {
    /**
     * Index of the highlighted row. It starts at 0, so the first tap clears row 0's flag, which
     * has no effect if that row was not set.
     */
    private int mCurrentIndex = 0;
    private PdfAdapter mPdfAdapter;
    private ProgressDialog mProgressDialog;
    /**
     * Stays null until a row is tapped. Confirm checks it with TextUtils.isEmpty before
     * converting.
     */
    private String mChoosePath;

    private void getData() {
        showDialog(getString(R.string.load_ing_text));
        List<String> mimeTypes = new ArrayList<>();
        // Restricts the document query to the PDF MIME type only.
        mimeTypes.add("application/pdf");
        RxUtil.create(new RxUtil.Callback<List>() {
            @Override
            public void doBackground(ObservableEmitter<List> emitter) {
                List docMediaList = MediaLoader.loadDoc(mimeTypes);
                emitter.onNext(docMediaList);
            }

            @Override
            public void accept(List docMedias) {
                // When nothing is found, the list is hidden and the empty image shown. The adapter
                // keeps whatever data it held before.
                if (!CollectionUtil.isEmpty(docMedias)) {
                    mDataBinding.rvList.setVisibility(View.VISIBLE);
                    mDataBinding.ivNotData.setVisibility(View.GONE);
                    mPdfAdapter.setList(docMedias);
                } else {
                    mDataBinding.rvList.setVisibility(View.GONE);
                    mDataBinding.ivNotData.setVisibility(View.VISIBLE);
                }
                dismissDialog(500L);
            }
        });
    }

    private void pdf2Img(String path) {
        // The bar is reset to 0 of 100 so a repeated conversion starts from empty.
        mProgressDialog.show();
        mProgressDialog.sbProgress.setMax(100);
        mProgressDialog.sbProgress.setProgress(0);
        PdfUtil.pdf2Img(path, new IPdf2ImgListener() {

            @Override
            public void onStart() {
                Random random = new Random();
                // A random value from 0 to 50 fills part of the bar at the start; it does not
                // reflect real page progress.
                int progress = random.nextInt(51);
                mProgressDialog.sbProgress.setProgress(progress);
            }

            @Override
            public void onEnd(int page, List<String> imgList) {
                // The bar is shown full for 800 ms before the dialog closes and the result is
                // acted on.
                dismissDialog();
                mProgressDialog.sbProgress.setProgress(100);
                mProgressDialog.sbProgress.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss();
                        // A null or empty image list leads to a toast instead of the result
                        // screen.
                        if (!CollectionUtil.isEmpty(imgList)) {
                            Pdf2ImgResultActivity.start(mContext, (ArrayList<String>) imgList);
                        } else {
                            ToastUtils.showShort(R.string.pdf_no_photo_hint);
                        }
                    }
                }, 800);
            }
        });
    }

    @Override
    public void initData() {
        getData();
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.rlEv1Container);
        getStartEvent5(mDataBinding.rlEv5Container);
        mDataBinding.tvTitle.setOnClickListener(this);
        mProgressDialog = new ProgressDialog(mContext);
        mDataBinding.rvList.setLayoutManager(new LinearLayoutManager(mContext));
        mPdfAdapter = new PdfAdapter();
        mDataBinding.rvList.setAdapter(mPdfAdapter);
        mPdfAdapter.setOnItemClickListener(this);
        mDataBinding.tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;
        if (v.getId() == R.id.tvTitle) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_pdf2_img;
    }

    @Override
    public void onClickCallback(View view) {
        if (view.getId() == R.id.tvConfirm) {
            if (!TextUtils.isEmpty(mChoosePath)) {
                pdf2Img(mChoosePath);
            } else {
                ToastUtils.showShort(R.string.please_choose_file_first_hint);
            }
        }
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Clears the previous row's flag before setting the tapped one, so at most one row shows
        // as selected. Tapping the same row again leaves it selected.
        mPdfAdapter.getItem(mCurrentIndex).setSelected(false);
        mPdfAdapter.getItem(position).setSelected(true);
        mPdfAdapter.notifyDataSetChanged();
        mCurrentIndex = position;
        String path = mPdfAdapter.getItem(position).getPath();
        mChoosePath = path;
    }
}
