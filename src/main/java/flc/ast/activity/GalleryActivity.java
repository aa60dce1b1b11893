/*
 * Shows the saved gallery as a two-column grid and lets the user add, view and delete entries. The
 * list is read from preferences under key_gallery_list in initData and written back through
 * AppDataStore.saveGalleryList after every add and every confirmed delete. The field flag holds
 * the screen mode: 1 is browse, where tapping an item opens SeePicActivity, and 2 is edit, where
 * tapping toggles the item's selection. Each change to flag is copied into the adapter's
 * selectMode. New entries come from AddActivity, started with request code 100, whose result
 * supplies a name and a path.
 */
package flc.ast.activity;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import flc.ast.BaseAc;
import flc.ast.adapter.GalleryAdapter;
import flc.ast.bean.GalleryBean;
import flc.ast.databinding.ActivityGalleryBinding;
import flc.ast.dialog.DeleteDialog;

import gzry.qnsmj.juhns.R;

import java.util.List;

import util.JsonUtil;
import appdata.AppDataStore;
import appdata.GalleryListTypeToken;

public class GalleryActivity extends BaseAc<ActivityGalleryBinding> {

    /**
     * Screen mode: 1 for browsing, 2 for marking items to delete. It is set to 1 in initView and
     * changed by the edit button and by deleting the last item.
     */
    private int flag;
    private GalleryAdapter mGalleryAdapter;

    /**
     * Calls setList on mGalleryAdapter, so initView must already have created it. A null or empty
     * parsed list shows the empty-state view g instead of the grid h.
     */
    @Override
    public void initData() {
        //读取图库数据
        List<GalleryBean> galleryBeans = JsonUtil.fromJson(
            AppDataStore.getPreferences().getString("key_gallery_list", ""), new GalleryListTypeToken().getType());
        //列表为空时，显示空界面图
        if (galleryBeans == null || galleryBeans.size() == 0) {
            mDataBinding.g.setVisibility(View.VISIBLE);
            mDataBinding.h.setVisibility(View.GONE);
        } else {
            mDataBinding.g.setVisibility(View.GONE);
            mDataBinding.h.setVisibility(View.VISIBLE);
            mGalleryAdapter.setList(galleryBeans);
        }
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.a);
        flag = 1;
        //监听事件
        mDataBinding.d.setOnClickListener(this);
        mDataBinding.c.setOnClickListener(this);
        mDataBinding.f.setOnClickListener(this);
        mDataBinding.e.setOnClickListener(this);
        //图库界面主要内容
        mDataBinding.h.setLayoutManager(new GridLayoutManager(mContext, 2));
        // The adapter takes the same starting mode as the screen, so rows first draw in browse
        // mode.
        mGalleryAdapter = new GalleryAdapter();
        mGalleryAdapter.selectMode = flag;
        mDataBinding.h.setAdapter(mGalleryAdapter);
        mGalleryAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivGalleryBack) {
            finish();
        } else if (id == R.id.ivGalleryEdit) {
            // Edit mode is refused while the grid has nothing to select.
            if (mGalleryAdapter.getData().size() == 0) {
                ToastUtils.showShort(R.string.no_data_tips);
                return;
            }
            // Entering edit mode shows the delete control b, hides the add control c and relabels
            // f as cancel; leaving edit mode undoes all three.
            if (flag == 1) {
                mDataBinding.b.setVisibility(View.VISIBLE);
                mDataBinding.c.setVisibility(View.GONE);
                mDataBinding.f.setText(R.string.cancel_edit_name);
                flag = 2;
            } else {
                mDataBinding.b.setVisibility(View.GONE);
                mDataBinding.c.setVisibility(View.VISIBLE);
                mDataBinding.f.setText(R.string.edit_name);
                flag = 1;
                // Clearing every selection on exit means the next edit session starts with nothing
                // marked.
                List<GalleryBean> galleryBeans = mGalleryAdapter.getValidData();
                for (GalleryBean bean : galleryBeans) {
                    bean.setSelected(false);//返回时删除键是不被选中的
                }
            }
            // Pushes the new mode to the adapter and redraws every row so each one reflects it.
            mGalleryAdapter.selectMode = flag;
            mGalleryAdapter.notifyDataSetChanged();
        } else {
            super.onClick(v);
        }
    }

    /**
     * The confirmation dialog opens only when at least one item is selected; otherwise a hint
     * toast is shown.
     */
    private void showDeleteDialog() {
        //删除图片
        boolean isDelect = false;
        for (GalleryBean galleryBean : (List<GalleryBean>) mGalleryAdapter.getData()) {
            if (galleryBean.isSelected()) {
                isDelect = true;
                break;
            }
        }
        if (!isDelect) {
            ToastUtils.showShort(R.string.delete_tips);
            return;
        }
        DeleteDialog deleteDialog = new DeleteDialog(mContext);
        deleteDialog.setListener(new DeleteDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // After removeAt, i-- keeps the loop on the element that shifted into the removed
                // slot. With selected items at 0 and 1, removing index 0 moves the old item 1 to
                // index 0, and the next pass checks index 0 again.
                for (int i = 0; i < mGalleryAdapter.getData().size(); i++) {
                    if (mGalleryAdapter.getData().get(i).isSelected()) {
                        mGalleryAdapter.removeAt(i--);
                    }
                }
                ToastUtils.showShort(R.string.delete_success);
                // The remaining list is saved once, after all removals.
                AppDataStore.saveGalleryList(mGalleryAdapter.getData());
                //显示空界面图
                if (mGalleryAdapter.getData().size() == 0) {
                    mDataBinding.g.setVisibility(View.VISIBLE);
                    mDataBinding.h.setVisibility(View.GONE);
                    mDataBinding.f.setText(R.string.edit_name);
                    flag = 1;
                    mGalleryAdapter.selectMode = flag;
                    mGalleryAdapter.notifyDataSetChanged();
                    mDataBinding.b.setVisibility(View.GONE);
                    mDataBinding.c.setVisibility(View.VISIBLE);
                }
            }
        });
        deleteDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the add screen started with request code 100 is handled.
        if (resultCode == RESULT_OK && requestCode == 100) {
            //添加界面返回后刷新列表
            String plantName = data.getStringExtra("plantName");
            String plantPath = data.getStringExtra("plantPath");
            // The first added item must swap the empty view for the grid.
            if (mDataBinding.g.getVisibility() == View.VISIBLE) {
                mDataBinding.g.setVisibility(View.GONE);
                mDataBinding.h.setVisibility(View.VISIBLE);
            }
            mGalleryAdapter.addData(new GalleryBean(plantName, plantPath));
            AppDataStore.saveGalleryList(mGalleryAdapter.getData());
            ToastUtils.showShort(R.string.add_success);
        }
    }

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        // Add waits for a result from AddActivity, which onActivityResult consumes; delete goes
        // through the confirmation dialog.
        if (id == R.id.ivGalleryAdd) {
            startActivityForResult(new Intent(mContext, AddActivity.class), 100);
        } else if (id == R.id.ivGalleryDelete) {
            showDeleteDialog();
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_gallery;
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        //图片管理界面查看图片或图片列表选中状态
        GalleryBean imageBean = mGalleryAdapter.getItem(position);
        // In browse mode the item's path and name are passed to SeePicActivity through its static
        // fields before it starts. In edit mode only that row's selection flips and is redrawn.
        if (flag == 1) {
            SeePicActivity.seePicUrl = imageBean.getPath();
            SeePicActivity.seePicTitle = imageBean.getName();
            startActivity(SeePicActivity.class);
        } else {
            imageBean.setSelected(!imageBean.isSelected());
            mGalleryAdapter.notifyItemChanged(position);
        }
    }
}
