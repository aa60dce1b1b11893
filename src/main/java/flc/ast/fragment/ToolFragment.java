/*
 * Serves the tools page. initView routes eight entry views to onClickCallback, which picks a
 * target by view id. The document and text cameras open only after the CAMERA permission is
 * granted. PDF to pictures opens at once. Every other entry becomes an album mode from 1 to 5 and
 * opens ChooseAlbumActivity once image access is granted.
 */
package flc.ast.fragment;

import android.Manifest;
import android.view.View;

import flc.ast.activity.doc.DocScanCameraActivity;
import flc.ast.activity.file.ChooseAlbumActivity;
import flc.ast.activity.file.Pdf2ImgActivity;
import flc.ast.activity.file.RecTextCameraActivity;
import flc.ast.databinding.FragmentToolBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.base.BaseNoModelFragment;
import stark.common.basic.utils.StkPermissionHelper;

/**
 * The tools page: the only starter of the document camera, the album modes (1 pictures to PDF,
 * 2 repair an old photo, 3 long picture, 4 enhance a photo, 5 watermark), PDF to pictures and
 * text recognition.
 */
public class ToolFragment extends BaseNoModelFragment<FragmentToolBinding> {
    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The fragment itself is the click listener for each entry; clicks are handled in
        // onClickCallback.
        for (View entry : new View[]{mDataBinding.tvScanDoc, mDataBinding.tvImg2Pdf, mDataBinding.tvPdf2Img,
                mDataBinding.tvLongImg, mDataBinding.tvRepair, mDataBinding.tvIntensify,
                mDataBinding.tvWaterMark, mDataBinding.tvRecText}) {
            entry.setOnClickListener(this);
        }
    }

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (id == R.id.tvScanDoc || id == R.id.tvRecText) {
            // Chosen before the request so the callback, which runs later, starts the camera that
            // matches the tapped entry.
            Class<?> camera = id == R.id.tvScanDoc ? DocScanCameraActivity.class : RecTextCameraActivity.class;
            // startActivity runs only from onGranted; if the permission is refused, nothing opens.
            StkPermissionHelper.permission(Manifest.permission.CAMERA).reqPermissionDesc(getString(R.string.camera_rec_req_tips)).callback(new StkPermissionHelper.ACallback() {
                @Override
                public void onGranted() {
                    startActivity(camera);
                }
            }).request();
        } else if (id == R.id.tvPdf2Img) {
            startActivity(Pdf2ImgActivity.class);
        } else {
            // Any id not matched earlier falls through to 5. For example, tvLongImg gives 3, and
            // tvWaterMark, like any id not listed, gives 5.
            int mode = id == R.id.tvImg2Pdf ? 1 : id == R.id.tvRepair ? 2 : id == R.id.tvLongImg ? 3 : id == R.id.tvIntensify ? 4 : 5;
            StkPermissionHelper.permission("stark.permission.ACCESS_IMAGE_VIDEO").reqPermissionDesc(getString(R.string.select_pic_req_tips)).callback(new StkPermissionHelper.ACallback() {
                @Override
                public void onGranted() {
                    // Modes 1 and 3 allow picking up to 9 pictures; modes 2, 4 and 5 allow exactly
                    // 1. For example, tvLongImg gives mode 3 and a limit of 9.
                    ChooseAlbumActivity.start(mContext, false, mode, mode == 1 || mode == 3 ? 9 : 1);
                }
            }).request();
        }
    }

    @Override
    public int getPageType() {
        return 1;
    }

    @Override
    public int onCreate() {
        // Returns the layout this fragment inflates, which the shared mapper resolves to
        // FragmentToolBindingImpl.
        return R.layout.fragment_tool;
    }
}
