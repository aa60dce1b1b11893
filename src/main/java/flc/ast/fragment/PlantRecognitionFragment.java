/*
 * Shows the saved plant entries in a list and starts new recognitions from the gallery or the
 * camera. Four category buttons share one gallery path and a shot button opens the camera screen,
 * each only after its own runtime permission is granted, with the target screen configured through
 * static fields before it starts. Every onResume reloads the list from AppDataStore and switches
 * visibility between two bound views, and a clean button deletes the stored files and the saved
 * list after confirmation.
 */
package flc.ast.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import flc.ast.activity.SeePicActivity;
import flc.ast.activity.SelectPicActivity;
import flc.ast.activity.ShotActivity;
import flc.ast.adapter.PlantAdapter;
import flc.ast.bean.PlantBean;
import flc.ast.databinding.FragmentPlantRecognitionBinding;
import flc.ast.dialog.CleanDialog;

import gzry.qnsmj.juhns.R;

import java.util.Collections;
import java.util.List;

import utils.StorageDirUtil;
import util.FileUtil2;

import appdata.AppDataStore;

import stark.common.basic.base.BaseNoModelFragment;
import stark.common.basic.event.EventStatProxy;
import stark.common.basic.utils.StkPermissionHelper;

public class PlantRecognitionFragment extends BaseNoModelFragment<FragmentPlantRecognitionBinding> {

    private PlantAdapter mPlantAdapter;

    @Override
    public int getPageType() {
        return 2;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(getActivity(), mDataBinding.a);
        EventStatProxy.getInstance().statEvent5(getActivity(), mDataBinding.b);
        mDataBinding.g.setOnClickListener(this);
        mDataBinding.i.setOnClickListener(this);
        mDataBinding.h.setOnClickListener(this);
        mDataBinding.e.setOnClickListener(this);
        mDataBinding.f.setOnClickListener(this);
        mDataBinding.d.setOnClickListener(this);
        mDataBinding.j.setLayoutManager(new LinearLayoutManager(this.mContext));
        mPlantAdapter = new PlantAdapter();
        mDataBinding.j.setAdapter(mPlantAdapter);
        mPlantAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClickCallback(View v) {
        // helper and callback stay null on the clean and default branches, which return before
        // reaching the shared request call at the end.
        StkPermissionHelper.ACallback callback = null;
        StkPermissionHelper helper = null;
        switch (v.getId()) {
            case R.id.ivPlantRecognitionClean:
                // With nothing to clean, a toast is shown and no dialog opens.
                if (mPlantAdapter.getData().size() == 0) {
                    ToastUtils.showShort(R.string.clean_tips3);
                    return;
                }
                CleanDialog dialog = new CleanDialog(mContext);
                dialog.setListener(new CleanDialog.CleanConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Deletes the appPlant directory under StorageDirUtil.getDir(), then
                        // clears the adapter's list and saves that now empty list, so both the
                        // files and the stored list are emptied before c is shown and j hidden.
                        FileUtil2.delete(StorageDirUtil.getDir() + "/appPlant");
                        mPlantAdapter.getData().clear();
                        AppDataStore.savePlantList(mPlantAdapter.getData());
                        ToastUtils.showShort(R.string.clean_success);
                        mDataBinding.c.setVisibility(View.VISIBLE);
                        mDataBinding.j.setVisibility(View.GONE);
                    }
                });
                dialog.show();
                return;
            case R.id.ivPlantRecognitionVegetation:
            case R.id.ivPlantRecognitionFlower:
            case R.id.ivPlantRecognitionFruit:
            case R.id.ivPlantRecognitionVegetable:
                // All four category buttons fall through to the same gallery request; which button
                // was pressed is not recorded, so each opens SelectPicActivity with the same type
                // value.
                helper = StkPermissionHelper.permission("stark.permission.ACCESS_IMAGE_VIDEO")
                    .reqPermissionDesc(getString(R.string.get_permission_tips3));
                callback = new StkPermissionHelper.ACallback() {
                    @Override
                    public void onGranted() {
                        SelectPicActivity.selectPicType = 15;
                        startActivity(SelectPicActivity.class);
                    }
                };
                break;
            case R.id.ivPlantRecognitionShot:
                helper = StkPermissionHelper.permission("android.permission.CAMERA")
                    .reqPermissionDesc(getString(R.string.get_permission_tips4));
                callback = new StkPermissionHelper.ACallback() {
                    @Override
                    public void onGranted() {
                        // As on the gallery path, the mode is set in a static field just before
                        // the screen starts.
                        ShotActivity.shotType = 15;
                        startActivity(ShotActivity.class);
                    }
                };
                break;
            default:
                return;
        }
        // Only reached from the gallery or camera branches, so helper is non-null here; the next
        // screen opens only if the permission is granted.
        helper.callback(callback).request();
    }

    @Override
    public int onCreate() {
        return R.layout.fragment_plant_recognition;
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The tapped entry's name and path reach SeePicActivity through static fields set just
        // before it starts.
        SeePicActivity.seePicTitle = mPlantAdapter.getItem(position).getName();
        SeePicActivity.seePicUrl = mPlantAdapter.getItem(position).getPath();
        startActivity(SeePicActivity.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        List<PlantBean> loadData = AppDataStore.getPlantList();
        // A null or empty store makes c visible and hides j without updating the adapter.
        if (loadData == null || loadData.size() == 0) {
            mDataBinding.c.setVisibility(View.VISIBLE);
            mDataBinding.j.setVisibility(View.GONE);
            return;
        }
        mDataBinding.c.setVisibility(View.GONE);
        mDataBinding.j.setVisibility(View.VISIBLE);
        // The reversed list is handed to the adapter, so entries appear in the reverse of their
        // saved order.
        Collections.reverse(loadData);
        mPlantAdapter.setNewInstance(loadData);
    }
}
