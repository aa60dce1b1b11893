/*
 * Lets the user pick images or videos from the device in a three-column grid and sends the picked
 * paths to a follow-up screen chosen by the mode extra. start packs the video flag, mode and
 * selection cap into the intent, and initView reads them back and builds both adapters. getData
 * then loads the media on a background thread. Grid taps flip an item's checked flag and add or
 * remove its path in mSelList, delete taps in the horizontal strip undo both, and the bottom bar
 * follows the list size. Mode 1 turns the selection into a PDF on this screen behind a progress
 * dialog.
 */
package flc.ast.activity.file;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.stark.pdf.lib.model.IPdfCreateListener;
import com.stark.pdf.lib.model.PdfUtil;
import com.stark.picselect.entity.SelectMediaEntity;

import util.DateFormatUtil;

import flc.ast.BaseAc;
import flc.ast.adapter.AlbumAdapter;
import flc.ast.adapter.AlbumChildAdapter;
import flc.ast.databinding.ActivitySelectPhotoBinding;
import flc.ast.dialog.ProgressDialog;

import gzry.qnsmj.juhns.R;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import collection.CollectionUtil;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.IntentUtil;
import stark.common.basic.utils.RxUtil;

import com.stark.picselect.utils.MediaEntityLoader;

public class ChooseAlbumActivity extends BaseAc<ActivitySelectPhotoBinding>
{
    private AlbumAdapter mAlbumAdapter;
    /**
     * Mode from the launching intent, -1 when absent; chooseFile2Detail switches on it, and values
     * other than 1 to 5 do nothing on confirm.
     */
    private int mEnterClassify;
    /**
     * Selection cap from the intent. When the extra is missing it is -1, so the check size() >= -1
     * is true even for an empty list and no item can be checked.
     */
    private int mMaxSelNum;
    private ProgressDialog mTransferDialog;
    private boolean mVideoType;
    private AlbumChildAdapter mAlbumChildAdapter;
    /**
     * Picked paths in the order they were tapped. After each change it is handed to the strip
     * adapter with setList so the strip shows the same order.
     */
    private List<String> mSelList;

    /**
     * Resets the dialog bar to 0 of 100 before the conversion starts, so a second run does not
     * begin from the last value.
     */
    private void img2Pdf() {
        mTransferDialog.title = getString(R.string.transfer_ing_text);
        mTransferDialog.show();
        mTransferDialog.sbProgress.setMax(100);
        mTransferDialog.sbProgress.setProgress(0);

        Random random = new Random();
        // The output name is the current time in the pattern yyyyMMddHHmm, then an underscore, then
        // a random number from 0 to 999. Two conversions in the same minute rarely get the same
        // name.
        String pdfPath = DateFormatUtil.formatMillis(System.currentTimeMillis(), "yyyyMMddHHmm") + "_" + random.nextInt(1000);
        PdfUtil.img2Pdf(mSelList, pdfPath, new IPdfCreateListener() {
            @Override
            public void onStart() {
                // nextInt(51) gives 0 to 50, so the bar jumps to a random point in the first half;
                // it does not track real progress.
                Random mRandom = new Random();
                int progress = mRandom.nextInt(51);
                mTransferDialog.sbProgress.setProgress(progress);
            }

            @Override
            public void onEnd(boolean success, String pdfPath) {
                // On success the bar is filled, and 800 ms later the dialog closes and the result
                // screen opens with the path the listener reports.
                if (success) {
                    mTransferDialog.sbProgress.setProgress(100);
                    mTransferDialog.sbProgress.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTransferDialog.dismiss();
                            Img2PdfResultActivity.start(mContext, pdfPath);
                        }
                    }, 800);
                } else {
                    ToastUtils.showShort(R.string.change_failure_text);
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Only runs when mSelList is non-empty, so get(0) is valid. Modes 2, 4 and 5 use only the
     * first picked path, and mode 3 passes the whole list.
     */
    private void chooseFile2Detail() {
        switch (mEnterClassify) {
            case 1:
                img2Pdf();
                break;
            case 2:
                ScanImgActivity.start(mContext, 2, mSelList.get(0));
                break;
            case 3:
                PicLongMergeActivity.start(mContext, mSelList);
                break;
            case 4:
                ScanImgActivity.start(mContext, 4, mSelList.get(0));
                break;
            case 5:
                WaterMarkActivity.start(mContext, mSelList.get(0));
                break;
            default:
                break;
        }
    }

    /**
     * The loading dialog closes 800 ms after the list arrives. A null or empty result shows the
     * empty image, and the adapter is still set with it.
     */
    private void getData() {
        showDialog(getString(R.string.loading_text));
        mDataBinding.titleText.setText(mVideoType ? R.string.video_choose_text : R.string.pic_selector_text);
        RxUtil.create(new RxUtil.Callback<List<SelectMediaEntity>>() {

            @Override
            public void accept(List<SelectMediaEntity> mediaEntities) {
                if (mediaEntities == null || mediaEntities.size() == 0) {
                    mDataBinding.listView.setVisibility(View.GONE);
                    mDataBinding.emptyImage.setVisibility(View.VISIBLE);
                } else {
                    mDataBinding.listView.setVisibility(View.VISIBLE);
                    mDataBinding.emptyImage.setVisibility(View.GONE);
                }
                mAlbumAdapter.setList(mediaEntities);
                dismissDialog(800L);
            }

            @Override
            public void doBackground(ObservableEmitter<List<SelectMediaEntity>> emitter) {
                // The video flag picks the loader argument: 2 for video, 1 otherwise.
                if (mVideoType) {
                    emitter.onNext(MediaEntityLoader.loadMedia(mContext, 2));
                } else {
                    emitter.onNext(MediaEntityLoader.loadMedia(mContext, 1));
                }
            }
        });
    }

    /**
     * The extra keys "type", "mode" and "count" must match the ones initView reads.
     */
    public static void start(Context context, boolean videoType, int fun, int count) {
        Intent intent = IntentUtil.getIntent(context, ChooseAlbumActivity.class);
        intent.putExtra("type", videoType);
        intent.putExtra("mode", fun);
        intent.putExtra("count", count);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        getData();
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.containerLayout);
        // The extras are read before the adapters are built, because videoType and showDuration
        // are copied from mVideoType. getData also needs mAlbumAdapter, which is created here.
        mVideoType = getIntent().getBooleanExtra("type", false);
        mEnterClassify = getIntent().getIntExtra("mode", -1);
        mMaxSelNum = getIntent().getIntExtra("count", -1);

        mTransferDialog = new ProgressDialog(mContext);
        mDataBinding.titleText.setOnClickListener(this);

        mSelList = new ArrayList<>();

        //album list
        mDataBinding.listView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAlbumAdapter = new AlbumAdapter();
        mAlbumAdapter.videoType = mVideoType;
        mDataBinding.listView.setAdapter(mAlbumAdapter);
        mAlbumAdapter.setOnItemClickListener(this);

        //sel list
        mDataBinding.childList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mAlbumChildAdapter = new AlbumChildAdapter();
        mAlbumChildAdapter.showDuration = mVideoType;
        mDataBinding.childList.setAdapter(mAlbumChildAdapter);
        // Taps on a strip row's delete icon are handled in the AlbumChildAdapter branch of
        // onItemClickCallback.
        mAlbumChildAdapter.addChildClickViewIds(R.id.ivDelete);
        mAlbumChildAdapter.setOnItemChildClickListener(this);
        mAlbumChildAdapter.setList(mSelList);

        mDataBinding.confirmText.setOnClickListener(this);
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
        return R.layout.activity_select_photo;
    }

    @Override
    public void onClickCallback(View view) {
        // Confirming with nothing picked shows a toast instead of moving on.
        if (view.getId() == R.id.tvConfirm) {
            if (!CollectionUtil.isEmpty(mSelList)) {
                chooseFile2Detail();
            } else {
                ToastUtils.showShort(R.string.not_choose_tips);
            }
        }
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (adapter instanceof AlbumAdapter) {
            // A checked item is unchecked and every copy of its path is removed from mSelList. The
            // iterator's remove is used so that deleting during the loop does not throw
            // ConcurrentModificationException.
            if (mAlbumAdapter.getItem(position).isChecked()) {
                mAlbumAdapter.getItem(position).setChecked(false);
                //del path
                for (Iterator<String> iterator = mSelList.iterator(); iterator.hasNext(); ) {
                    String sel_item = iterator.next();
                    if (mAlbumAdapter.getItem(position).getPath().equals(sel_item)) {
                        iterator.remove();
                    }
                }
                mAlbumAdapter.notifyDataSetChanged();
                mAlbumChildAdapter.setList(mSelList);
                mAlbumChildAdapter.notifyDataSetChanged();
            } else {
                // At the cap, for example a cap of 9 with 9 already picked, a toast names the cap
                // and the item stays unchecked.
                if (mSelList.size() >= mMaxSelNum) {
                    ToastUtils.showShort((getString(R.string.only_choose_left_text) + mMaxSelNum + getString(R.string.choose_right_text)));
                } else {
                    mAlbumAdapter.getItem(position).setChecked(true);
                    //add path
                    mSelList.add(mAlbumAdapter.getItem(position).getPath());
                    mAlbumAdapter.notifyDataSetChanged();
                    mAlbumChildAdapter.setList(mSelList);
                    mAlbumChildAdapter.notifyDataSetChanged();
                }
            }
            // The tip shows the cap and the current count. It is refreshed only on grid taps, not
            // on strip deletes.
            mDataBinding.tipsText.setText(getString(R.string.max_sel_left_text) + mMaxSelNum + getString(R.string.file_size_tips) + mSelList.size() + getString(R.string.sel_right_text));
            mDataBinding.bottomLayout.setVisibility(mSelList.size() == 0 ? View.GONE : View.VISIBLE);
        } else if (adapter instanceof AlbumChildAdapter) {
            // Finds the checked grid item whose path equals the strip row at position, unchecks
            // it, and removes the path from both lists. break stops at the first match. If no
            // checked item matches, nothing is removed.
            if (view.getId() == R.id.ivDelete) {
                for (SelectMediaEntity model : mAlbumAdapter.getData()) {
                    if (model.isChecked() && mAlbumChildAdapter.getItem(position).equals(model.getPath())) {
                        model.setChecked(false);
                        if (!mSelList.isEmpty()) {
                            mSelList.remove(model.getPath());
                        }
                        if (!mAlbumChildAdapter.getData().isEmpty()) {
                            mAlbumChildAdapter.remove(position);
                        }
                        mAlbumChildAdapter.notifyItemChanged(position);
                        break;
                    }
                }
                mAlbumAdapter.notifyDataSetChanged();
                mDataBinding.bottomLayout.setVisibility(mSelList.size() == 0 ? View.GONE : View.VISIBLE);
            }
        }
    }
}
