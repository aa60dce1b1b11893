/*
 * Shows a batch of scanned pages in a two-column grid and saves them together as one document.
 * start() hands the pages over through a static field, and initView copies them into mAddBitmap
 * with a trailing null that the adapter shows as the add tile. Tapping the add tile opens the
 * camera with request 230. Tapping a page opens the single-page editor with request 1011.
 * onActivityResult decodes the returned file path and either appends the new page or replaces the
 * edited one. Saving writes each page as a PNG into a new timestamped folder on a background
 * thread, then records the folder as one ScanFileBean.
 */
package flc.ast.activity.doc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import util.BitmapSaveUtil;
import util.DateFormatUtil;
import util.FileUtil2;
import utils.StorageDirUtil;

import flc.ast.BaseAc;
import flc.ast.bean.ScanFileBean;
import flc.ast.adapter.MulScanAdapter;
import flc.ast.databinding.ActivityDocScanMulResultBinding;
import flc.ast.dialog.NotSaveDialog;

import gzry.qnsmj.juhns.R;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import collection.CollectionUtil;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.IntentUtil;
import stark.common.basic.utils.RxUtil;

import data.DocScanFileRepository;
import data.ScanFileCache;

public class DocScanMulResultActivity extends BaseAc<ActivityDocScanMulResultBinding> {
    /**
     * Set in the background during saving and read afterwards in accept to build the record. The
     * name is the file_text string followed by a 14-digit yyyyMMddHHmmss timestamp.
     */
    String mFolderName;
    String mFolderPath;
    /**
     * Real pages, followed by one null entry that stands for the add tile. The add path removes
     * that null and appends it again, so it stays last.
     */
    private List<Bitmap> mAddBitmap;
    private MulScanAdapter mMulScanAdapter;

    /**
     * Static hand-off from start(). It must be assigned before the activity is created, because
     * initView copies it with addAll, which throws on null.
     */
    private static List<Bitmap> sBitmap;

    /**
     * Position of the page sent to the editor, so that a 1011 result replaces that same entry.
     */
    private int mCurrentIndex;

    @Override
    public int onCreate() {
        return R.layout.activity_doc_scan_mul_result;
    }

    @Override
    public void initView() {
        mAddBitmap = new ArrayList<>();
        mAddBitmap.addAll(sBitmap);
        mAddBitmap.add(null);
        mDataBinding.rvList.setLayoutManager(new GridLayoutManager(mContext, 2));
        mMulScanAdapter = new MulScanAdapter();
        mDataBinding.rvList.setAdapter(mMulScanAdapter);
        mMulScanAdapter.setOnItemClickListener(this);
        // Points the adapter at the placeholder's index. For example, three pages give a size of 4
        // and an index of 3.
        mMulScanAdapter.currentPosition = mAddBitmap.size() - 1;
        mMulScanAdapter.setList(mAddBitmap);
        mMulScanAdapter.addChildClickViewIds(R.id.ivDelete);
        mMulScanAdapter.setOnItemChildClickListener(this);
        mDataBinding.tvBack.setOnClickListener(this);
        mDataBinding.tvSave.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An edited page comes back as a file path. The decoded bitmap overwrites the entry at
        // mCurrentIndex, so the page order stays the same.
        if (requestCode == 1011 && resultCode == RESULT_OK) {
            String picPath = data.getStringExtra("data");
            if (picPath == null) {
                return;
            }
            Bitmap bmp = BitmapFactory.decodeFile(picPath);
            mAddBitmap.set(mCurrentIndex, bmp);
            mMulScanAdapter.setList(mAddBitmap);
            mMulScanAdapter.notifyDataSetChanged();
        } else if (requestCode == 230 && resultCode == RESULT_OK) {
            String picPath = data.getStringExtra("data");
            if (picPath == null) {
                return;
            }
            Bitmap bmp = BitmapFactory.decodeFile(picPath);
            if (mAddBitmap.size() < 1) {
                return;
            }
            mAddBitmap.remove(mAddBitmap.size() - 1);//移除最后一个添加按钮
            mAddBitmap.add(bmp);
            mAddBitmap.add(null);//添加最后的添加按钮
            // A size of 11 means 10 real pages plus the placeholder. At that size the adapter's
            // checked flag is raised, and it is lowered for any other size.
            if (mAddBitmap.size() == 11) {
                mMulScanAdapter.checked = true;
            } else {
                mMulScanAdapter.checked = false;
            }
            mMulScanAdapter.currentPosition = mAddBitmap.size() - 1;
            mMulScanAdapter.setList(mAddBitmap);
            mMulScanAdapter.notifyDataSetChanged();
        }
    }

    public static void start(Context context, List<Bitmap> bitmap) {
        Intent intent = IntentUtil.getIntent(context, DocScanMulResultActivity.class);
        sBitmap = bitmap;
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        showNoSaveDialog();
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;
        if (v.getId() == R.id.tvBack) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.tvSave){
            // Any size above 1 means at least one real page exists besides the placeholder.
            if (mAddBitmap.size() > 1){
                saveBit2File();
            }else {
                ToastUtils.showShort(R.string.no_add_file_pic_tips);
            }
        }
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (FastClickUtil.isFastClick()) return;
        if (view.getId() == R.id.ivDelete) {
            new XPopup.Builder(mContext).asConfirm(getString(R.string.prompt_tip), getString(R.string.confirm_delete_tips), new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // Removes the entry at the position captured when the delete icon was tapped.
                    // The placeholder index is then recomputed from the new size.
                    mAddBitmap.remove(position);
                    mMulScanAdapter.checked = false;
                    mMulScanAdapter.currentPosition = mAddBitmap.size() - 1;
                    mMulScanAdapter.setList(mAddBitmap);
                    mMulScanAdapter.notifyDataSetChanged();
                }
            }).show();
        } else {
            // The last position is the placeholder, so it opens the camera. Any other position
            // sends that page to the editor.
            if (position == mAddBitmap.size() - 1){
                AddCameraActivity.start(this, 230);
            }else {
                mCurrentIndex = position;
                DocScanResultActivity.start(this, mMulScanAdapter.getItem(position), 1011);
            }
        }
    }

    private void saveBit2File(){
        showDialog(R.string.load_ing_text);
        // Copies every page except the placeholder, here on the main thread that edits the list, so
        // the background loop only sees real pages. mAddBitmap itself still ends with null.
        List<Bitmap> pages = new ArrayList<>(mAddBitmap.subList(0, mAddBitmap.size() - 1));
        RxUtil.create(new RxUtil.Callback<List<String>>() {

            @Override
            public void doBackground(ObservableEmitter<List<String>> emitter) {
                List<String> filePaths = new ArrayList<>(); //保存的图片路径集合

                // The folder name and path are built here, on the background thread, and reused by
                // accept after onNext.
                mFolderName = getString(R.string.file_text) + DateFormatUtil.formatMillis(System.currentTimeMillis(), "yyyyMMddHHmmss");
                mFolderPath = StorageDirUtil.getDir() + "/myFileRecent/" + mFolderName;
                boolean isSuccess = FileUtil2.createDir(mFolderPath);
                if (isSuccess) {
                    // One new PNG path is generated inside the folder for each page, and the paths
                    // are collected in page order.
                    for (Bitmap bitmap : pages) {
                        String filePath = FileUtil.generateFilePath("/myFileRecent/" + mFolderName, ".png");
                        BitmapSaveUtil.saveBitmap(bitmap, filePath, Bitmap.CompressFormat.PNG);
                        filePaths.add(filePath);
                    }
                } else {
                    // Null reports that the folder could not be created. accept records and
                    // finishes only for a non-empty list.
                    filePaths = null;
                }
                emitter.onNext(filePaths);
            }

            @Override
            public void accept(List<String> filePaths) {
                dismissDialog();
                // A null or empty list only dismisses the dialog, and the screen stays open so the
                // user can try again.
                if (!CollectionUtil.isEmpty(filePaths)) {
                    // The pages are recorded as one document: the folder that holds them.
                    ScanFileBean scanFileBean = new ScanFileBean(mFolderName, null, filePaths, mFolderPath, true, System.currentTimeMillis());
                    scanFileBean.setFolderPath(mFolderPath);
                    DocScanFileRepository.getInstance().add(scanFileBean);
                    ScanFileCache.getInstance().add(scanFileBean);
                    // The toast and finish are posted to the UI thread after the page list has
                    // been saved in both the repository and the cache.
                    runOnUiThread(() -> {
                        ToastUtils.showShort(R.string.save_success_tips);
                        finish();
                    });
                }
            }
        });
    }

    /**
     * 显示未保存提示弹窗
     */
    private void showNoSaveDialog() {
        // Back and tvBack both end here. The activity closes only when the user confirms, and any
        // unsaved pages are dropped.
        NotSaveDialog dialog = new NotSaveDialog(mContext);
        dialog.setListener(new NotSaveDialog.Listener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
        dialog.show();
    }
}
