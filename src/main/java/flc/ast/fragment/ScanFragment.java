/*
 * Shows a scan screen with two buttons. One asks for camera permission, then passes a paid-use
 * gate, then opens the camera recognition screen. The other opens the record screen directly. Both
 * clicks reach onClickCallback, which the base fragment calls for listeners registered with this
 * fragment.
 */
package flc.ast.fragment;

import android.Manifest;
import android.view.View;

import flc.ast.activity.scan.ScanCameraActivity;
import flc.ast.activity.scan.ScanRecordActivity;
import flc.ast.databinding.FragmentScanBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.base.BaseNoModelFragment;
import stark.common.basic.event.EventStatProxy;
import stark.common.basic.event.usersys.UserSysEventProxy;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.StkPermissionHelper;

public class ScanFragment extends BaseNoModelFragment<FragmentScanBinding> {
    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Hands the host activity and the layout's container view to the shared event-stat proxy
        // once the view is built.
        EventStatProxy.getInstance().statEvent1(getActivity(), mDataBinding.container);
        // Both image views use this fragment as their listener, so their taps arrive in
        // onClickCallback below.
        mDataBinding.ivRec.setOnClickListener(this);
        mDataBinding.ivRecord.setOnClickListener(this);
    }

    @Override
    public void onClickCallback(View view) {
        // Drops taps that come too soon after the previous one, so a double tap cannot start two
        // permission requests or open two screens.
        if (FastClickUtil.isFastClick()) return;
        switch (view.getId()) {
            case R.id.ivRec:
                // Only onGranted is overridden, so a refused camera permission leaves the user on
                // this screen with nothing opened.
                StkPermissionHelper.permission(Manifest.permission.CAMERA).reqPermissionDesc(getString(R.string.camera_rec_req_tips)).callback(new StkPermissionHelper.ACallback() {
                    @Override
                    public void onGranted() {
                        // The first 2 recognitions are free; after them the camera opens only once paid.
                        UserSysEventProxy.getInstance().payEventWithFreeNumOfTimes(getActivity(), "rec", 2, new UserSysEventProxy.IPayEventCallback() {
                            @Override
                            public void onPayEvent(boolean allowed) {
                                // When the gate reports not allowed, nothing is started.
                                if (allowed) {
                                    startActivity(ScanCameraActivity.class);
                                }
                            }
                        });
                    }
                }).request();
                break;
            case R.id.ivRecord:
                startActivity(ScanRecordActivity.class);
                break;
        }
    }

    @Override
    public int getPageType() {
        return 3;
    }

    @Override
    public int onCreate() {
        return R.layout.fragment_scan;
    }
}
