/*
 * Edits an ordered list of photo paths passed in the "path" extra and returns the edited list to
 * the caller. mAddPaths copies the incoming paths plus a trailing empty-string entry, and
 * onItemClickCallback treats the last index as the add slot: tapping it opens AddCameraActivity,
 * tapping any other item opens DocScanResultActivity. onActivityResult re-saves the returned image
 * as a fresh JPEG under /tmp and either replaces the edited slot or inserts it before the add
 * slot. Save drops the trailing entry and sets a result only if the list differs from the
 * original; back always goes through NotSaveDialog.
 */
package flc.ast.activity.doc;

import android.app.Activity;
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

import flc.ast.BaseAc;
import flc.ast.adapter.MulEditAdapter;
import flc.ast.databinding.ActivityMultiplyPhotoEditBinding;
import flc.ast.dialog.NotSaveDialog;

import gzry.qnsmj.juhns.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import collection.CollectionUtil;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.IntentUtil;

public class MultiplyPhotoEditActivity extends BaseAc<ActivityMultiplyPhotoEditBinding> {
    private MulEditAdapter mMulEditAdapter;
    /**
     * Incoming paths, kept unchanged so save can tell whether anything was edited.
     */
    private List<String> mPhotoPaths;
    /**
     * Working list shown in the grid; its last entry is the add slot, not a photo.
     */
    private List<String> mAddPaths;
    /**
     * Index sent off for editing with request 1011, read back when that result arrives.
     */
    private int mCurrentIndex;

    @Override
    public int onCreate() {
        return R.layout.activity_multiply_photo_edit;
    }

    @Override
    public void initView() {
        mPhotoPaths = getIntent().getStringArrayListExtra("path");
        mAddPaths = new ArrayList<>();
        // Precondition: the "path" extra must be present, since addAll runs on it before the
        // emptiness check below.
        mAddPaths.addAll(mPhotoPaths);
        mAddPaths.add("");
        mDataBinding.rvList.setLayoutManager(new GridLayoutManager(mContext, 2));
        mMulEditAdapter = new MulEditAdapter();
        mDataBinding.rvList.setAdapter(mMulEditAdapter);
        mMulEditAdapter.setOnItemClickListener(this);
        // Back, save and delete handlers are only registered when at least one photo was passed
        // in.
        if (!CollectionUtil.isEmpty(mPhotoPaths)) {
            mMulEditAdapter.setOnItemClickListener(this);
            // currentPosition is set to the add slot's index and is recomputed after each delete
            // and add.
            mMulEditAdapter.currentPosition = mAddPaths.size()-1;
            mMulEditAdapter.setList(mAddPaths);
            mMulEditAdapter.addChildClickViewIds(R.id.ivDelete);
            mMulEditAdapter.setOnItemChildClickListener(this);
            mDataBinding.tvBack.setOnClickListener(this);
            mDataBinding.tvSave.setOnClickListener(this);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;
        if (v.getId() == R.id.tvBack) {
            onBackPressed();
        }else {
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.tvSave) {
            // More than one entry means at least one real photo besides the add slot.
            if (mAddPaths.size()>1){
                // The add slot is dropped before comparing and returning, so the caller receives
                // only photo paths.
                mAddPaths.remove(mAddPaths.size() - 1);
                // An unchanged list finishes without setResult, so the caller sees Android's
                // default RESULT_CANCELED.
                if (!areListsEqual(mPhotoPaths, mAddPaths)){
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("path", (ArrayList<String>) mAddPaths);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }else {
                ToastUtils.showShort(R.string.no_add_file_pic_tips);
            }
        }
    }

    private void showNoSaveDialog() {
        NotSaveDialog notSaveDialog = new NotSaveDialog(mContext);
        notSaveDialog.setListener(new NotSaveDialog.Listener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
        notSaveDialog.show();
    }

    @Override
    public void onBackPressed() {
        showNoSaveDialog();
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (FastClickUtil.isFastClick()) return;
        if (view.getId() == R.id.ivDelete) {
            new XPopup.Builder(mContext)
                    .asConfirm(getString(R.string.prompt_tip), getString(R.string.confirm_delete_tips), new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // After removal the add slot index is recomputed and checked is reset
                            // to false.
                            mAddPaths.remove(position);
                            mMulEditAdapter.checked = false;
                            mMulEditAdapter.currentPosition = mAddPaths.size() - 1;
                            mMulEditAdapter.setList(mAddPaths);
                            mMulEditAdapter.notifyDataSetChanged();
                        }
                    }).show();
        } else {
            // The last index is the add slot, e.g. with [a, b, ""] position 2 opens the camera.
            if (position == mAddPaths.size() - 1) {
                AddCameraActivity.start(this, 230);
            } else {
                mCurrentIndex = position;
                // The photo is decoded from its path and passed as a bitmap under request code
                // 1011.
                DocScanResultActivity.start(this, BitmapSaveUtil.getBitmap(mMulEditAdapter.getItem(position)), 1011);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1011 && resultCode == RESULT_OK) {
            // The "data" extra carries an image file path; a missing path leaves the list
            // untouched.
            String picPath = data.getStringExtra("data");
            if (picPath == null) return;
            Bitmap bitmap = BitmapFactory.decodeFile(picPath);
            // The image is re-encoded as JPEG into a newly generated /tmp path; if saving fails
            // the method returns before changing the list.
            String path = FileUtil.generateFilePath("/tmp", ".jpg");
            if (!BitmapSaveUtil.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG))return;
            // An edited photo replaces its original in place, keeping the order.
            mAddPaths.set(mCurrentIndex, path);
        } else if (requestCode == 230 && resultCode == RESULT_OK) {
            String picPath = data.getStringExtra("data");
            if (picPath == null) return;
            Bitmap bitmap = BitmapFactory.decodeFile(picPath);
            String path = FileUtil.generateFilePath("/tmp", ".jpg");
            if (!BitmapSaveUtil.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG))return;
            if (mAddPaths.size()<1)return;
            // The new photo goes just before the add slot: [a, b, ""] becomes [a, b, new, ""].
            mAddPaths.remove(mAddPaths.size() - 1);
            mAddPaths.add(path);
            mAddPaths.add("");
            // checked becomes true only when the list holds 10 photos plus the add slot; every
            // other size resets it.
            if (mAddPaths.size()==11){
                mMulEditAdapter.checked = true;
            }else {
                mMulEditAdapter.checked = false;
            }
            mMulEditAdapter.currentPosition = mAddPaths.size()-1;
        } else {
            // Other request codes and cancelled results return before the grid refresh shared by
            // both branches.
            return;
        }
        mMulEditAdapter.setList(mAddPaths);
        mMulEditAdapter.notifyDataSetChanged();
    }

    /**
     * paths must actually be an ArrayList, since it is cast before being put in the intent.
     */
    public static void start(Activity activity, List<String> paths, int requestCode){
        Intent intent = IntentUtil.getIntent(activity, MultiplyPhotoEditActivity.class);
        intent.putStringArrayListExtra("path", (ArrayList<String>) paths);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Order-sensitive, element-wise comparison; Objects.equals lets null entries compare, and e.g.
     * [a, b] against [b, a] gives false.
     */
    public <T> boolean areListsEqual(List<T> list1, List<T> list2) {
        if (list1.size() != list2.size()) {
            return false;
        }
        for (int i = 0; i < list1.size(); i++) {
            if (!Objects.equals(list1.get(i), list2.get(i))) {
                return false;
            }
        }
        return true;
    }
}
